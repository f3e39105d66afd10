package com.lanmenex.smartlife.smart.constant;

/**
 * The type of a scene: run by tap (manual) or by its conditions (auto), and the recommended kinds
 * of each (the list adapters read 4 and 3 for them).
 */
public enum SceneTriggerMode {
    TRIGGER_MANUAL(1), TRIGGER_AUTO(2), TRIGGER_AUTO_RECOMMEND(3), TRIGGER_MANUAL_RECOMMEND(4);

    private final int value;

    SceneTriggerMode(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
