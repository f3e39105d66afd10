package com.lanmenex.smartlife.smart.constant;

/**
 * What a device feature is picked for in a scene: a condition (trigger) or an action (task).
 * The value travels as the "funcType" extra; a missing extra means 1, a condition.
 */
public enum DeviceFuncType {
    CONDITION(1), ACTION(2);

    private final int value;

    DeviceFuncType(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }

    public static DeviceFuncType getByValue(int value) {
        for (DeviceFuncType type : values()) {
            if (type.value == value) {
                return type;
            }
        }
        return CONDITION;
    }
}
