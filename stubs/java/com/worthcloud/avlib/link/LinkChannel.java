// Stand-in for the worthcloud camera SDK's (com.worthcloud) P2P network: cameras attach to it and
// take or refuse the link requests addressed to them.
package com.worthcloud.avlib.link;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.Predicate;

public final class LinkChannel {
    private static final LinkChannel INSTANCE = new LinkChannel();
    private final List<Predicate<String>> mCameras = new CopyOnWriteArrayList<>();
    private final Map<String, LinkDevice> mDevices = new ConcurrentHashMap<>();

    public static LinkChannel getInstance() {
        return INSTANCE;
    }

    /** The link handle of a camera (one per device id). */
    public LinkDevice device(String deviceId) {
        return mDevices.computeIfAbsent(deviceId, LinkDevice::new);
    }

    /** A camera on the network: it answers true to a link request it takes. */
    public void attach(Predicate<String> camera) {
        mCameras.add(camera);
    }

    public void detach(Predicate<String> camera) {
        mCameras.remove(camera);
    }

    boolean link(String deviceId) {
        for (Predicate<String> camera : mCameras) {
            if (camera.test(deviceId)) {
                return true;
            }
        }
        return false;
    }
}
