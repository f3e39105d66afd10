// Stand-in for the worthcloud camera SDK's (com.worthcloud) P2P link to one camera. The camera is
// a device: a link is made when a camera on the link channel (LinkChannel) takes it; the result
// comes back on the main thread to each callback still registered. No stream is opened.
package com.worthcloud.avlib.link;

import android.os.Handler;
import android.os.Looper;

import com.worthcloud.avlib.bean.LinkInfo;
import com.worthcloud.avlib.listener.ValueCallBack;

import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

public class LinkDevice {
    /** fail's code when no camera answers the link request. */
    public static final long LINK_TIMEOUT = 8200;
    private final String mDeviceId;
    private final Set<ValueCallBack<LinkInfo>> mCallbacks = new CopyOnWriteArraySet<>();
    private final Handler mMain = new Handler(Looper.getMainLooper());

    LinkDevice(String deviceId) {
        mDeviceId = deviceId;
    }

    /** Links to the camera (or reuses the link); the callback hears success or fail. */
    public void play(ValueCallBack<LinkInfo> callBack) {
        mCallbacks.add(callBack);
        boolean linked = LinkChannel.getInstance().link(mDeviceId);
        mMain.post(() -> {
            if (!mCallbacks.contains(callBack)) {
                return;
            }
            if (linked) {
                callBack.success(new LinkInfo(mDeviceId));
            } else {
                callBack.fail(LINK_TIMEOUT, "link to " + mDeviceId + " timed out");
            }
        });
    }

    public void removeValueCallback(ValueCallBack<LinkInfo> callBack) {
        mCallbacks.remove(callBack);
    }
}
