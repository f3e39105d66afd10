package com.lanmenex.smartlife.device.event;

/**
 * EventBus event: a group's devices were saved; count is how many it now holds.
 */
public class CountEvent {
    private final int count;

    public CountEvent(int count) {
        this.count = count;
    }

    public int getCount() {
        return count;
    }
}
