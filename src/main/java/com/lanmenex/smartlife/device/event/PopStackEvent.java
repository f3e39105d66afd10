package com.lanmenex.smartlife.device.event;

/**
 * Closes screens of the add-device flow: state 0 closes all of them (catalogue, Wi-Fi, BLE
 * list), state 1 goes back to the Wi-Fi screen (the screens after it close).
 */
public class PopStackEvent {
    private final int popState;

    private PopStackEvent(int popState) {
        this.popState = popState;
    }

    public static PopStackEvent closeAll() {
        return new PopStackEvent(0);
    }

    public static PopStackEvent popToWifi() {
        return new PopStackEvent(1);
    }

    public int getPopState() {
        return popState;
    }
}
