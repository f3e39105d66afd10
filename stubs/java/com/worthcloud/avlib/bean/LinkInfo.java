// Stand-in for the worthcloud camera/IoT SDK's (com.worthcloud) LinkInfo: what a P2P link to a
// camera reports when it is up, handed to the player.
package com.worthcloud.avlib.bean;

public class LinkInfo {
    private final String deviceId;

    public LinkInfo(String deviceId) {
        this.deviceId = deviceId;
    }

    public String getDeviceId() {
        return deviceId;
    }
}
