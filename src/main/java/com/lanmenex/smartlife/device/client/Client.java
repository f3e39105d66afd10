/*
 * Facade that picks a SendClient by connection type and starts it with stored settings. use() must
 * come before send(), otherwise send throws IllegalStateException. Domain, base host and token are
 * only stored until send copies them into the sender. Every sender gets the same inner callback,
 * which logs each event and forwards it to the callback from the latest send. After onDestroy
 * clears that callback, later events are only logged.
 */
package com.lanmenex.smartlife.device.client;

import android.app.Application;

import com.blankj.utilcode.util.LogUtils;
import com.lanmenex.smartlife.device.client.internal.BleLinkerClient;
import com.lanmenex.smartlife.device.client.internal.CommonClient;
import com.lanmenex.smartlife.device.client.internal.SmartBleSetupClient;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class Client {

    public static final int TYPE_SMART    = 1;
    public static final int TYPE_AP       = 2;
    public static final int TYPE_BLE      = 3;
    public static final int TYPE_GATEWAY  = 4;
    public static final int TYPE_ZIG_BEE  = 5;
    public static final int TYPE_QR_CODE  = 6;
    public static final int TYPE_BLE_LINKER = 7;

    private final Application mApplication;

    private SendClient mSendClient;
    private Callback mCallback;

    private String mDomain;
    private String mBaseHost;
    private String mToken;

    private Client(Application application) {
        mApplication = application;
    }

    /**
     * Returns a new instance on every call; nothing is cached.
     */
    public static Client with(Application application) {
        return new Client(application);
    }

    /**
     * Several types share one implementation. Each call builds a new sender and replaces the
     * stored one.
     */
    public SendClient use(@Type int type) {
        switch(type) {
            case TYPE_AP:
            case TYPE_SMART:
            case TYPE_QR_CODE:
                mSendClient = new CommonClient(mApplication, mInnerCallback);
                break;
            case TYPE_BLE:
                mSendClient = new SmartBleSetupClient(mApplication, mInnerCallback);
                break;
            case TYPE_GATEWAY:
            case TYPE_ZIG_BEE:
            case TYPE_BLE_LINKER:
                mSendClient = new BleLinkerClient(mApplication, mInnerCallback);
                break;
            default:
                throw new IllegalArgumentException("not find connect type");
        }
        return mSendClient;
    }

    /**
     * Returns this for chaining; the values are applied only at send time.
     */
    public Client setDomain(String domain, String baseHost) {
        this.mDomain = domain;
        this.mBaseHost = baseHost;
        return this;
    }

    public void setToken(String token) {
        this.mToken = token;
    }

    /**
     * Passed to every sender in place of the caller's callback, so events are always logged and
     * the caller can change with each send.
     */
    private final Callback mInnerCallback = new Callback() {
        @Override
        public void onStart(String step) {
            if (mCallback != null) {
                mCallback.onStart(step);
            }
        }

        @Override
        public void onSuccess(DeviceResultModel model) {
            LogUtils.d(model.toString());
            if (mCallback != null) {
                mCallback.onSuccess(model);
            }
        }

        @Override
        public void onStepNotify(String tag) {
            LogUtils.d(tag);
            if (mCallback != null) {
                mCallback.onStepNotify(tag);
            }
        }

        @Override
        public void onFailed(int code, String msg) {
            LogUtils.d(code, msg);
            if (mCallback != null) {
                mCallback.onFailed(code, msg);
            }
        }
    };

    public void send(String ssid, String password, Callback callback) {
        if (mSendClient == null) {
            throw new IllegalStateException("Must call use(...)");
        }
        // Stored before the sender starts so that even its first event reaches this callback.
        this.mCallback = callback;

        LogUtils.d("ssid = " + ssid
                    , "baseHost = " + mBaseHost
                    , "domain = " + mDomain);

        // Domain and token are copied into the sender right before sending, so earlier
        // setDomain/setToken calls take effect here.
        mSendClient.setDomain(mDomain);
        mSendClient.setToken(mToken);
        mSendClient.send(ssid, password, mBaseHost);
    }

    /**
     * Synchronized. Afterwards send throws until use() is called again.
     */
    public synchronized void onDestroy() {
        if (mSendClient == null) return;
        mSendClient.onDestroy();
        mCallback = null;
        mSendClient = null;
    }

    public static interface Callback {
        void onStart(String step);

        void onSuccess(DeviceResultModel model);

        void onFailed(int code, String msg);

        void onStepNotify(String tag);
    }

    @Retention(RetentionPolicy.SOURCE)
    public @interface Type{}

    /**
     * Constant region codes; the private constructor prevents instances.
     */
    public static class Domain {
        public static final String CN  = "cn";
        public static final String US  = "us";
        public static final String EU  = "eu";
        public static final String ALL = "all";

        private Domain() {}
    }
}
