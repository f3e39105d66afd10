// Stand-in for the worthcloud camera/IoT SDK's (com.worthcloud) MediaControl: the P2P media
// channel to a camera. The camera is a device: this plain stand-in only keeps, per device,
// whether the talk (intercom) channel is open; no audio is sent.
package com.worthcloud.avlib.basemedia;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class MediaControl {

    private static final MediaControl INSTANCE = new MediaControl();
    private final Map<String, Boolean> mIntercom = new ConcurrentHashMap<>();

    public static MediaControl getInstance() {
        return INSTANCE;
    }

    public void p2pSetIntercom(String deviceId, boolean open) {
        mIntercom.put(deviceId, open);
    }

    public void p2pToDevieCloseVoice(String deviceId, int channel) {
        mIntercom.remove(deviceId);
    }
}
