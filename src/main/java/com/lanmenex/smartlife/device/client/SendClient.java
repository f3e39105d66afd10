/*
 * Base class for senders. It holds the Application and the callback given at construction, plus
 * the domain and token that Client sets before each send. Subclasses implement send and onDestroy.
 */
package com.lanmenex.smartlife.device.client;

import android.app.Application;

public abstract class SendClient {
    protected String mDomain;
    protected String mToken;
    /**
     * Final and set once; from Client, it is always the inner forwarding callback.
     */
    protected final Client.Callback mCallback;
    private final Application mApplication;

    public void setDomain(String domain) {
        this.mDomain = domain;
    }

    public void setToken(String token) {
        this.mToken = token;
    }

    public SendClient(Application application, Client.Callback callback) {
        mApplication = application;
        mCallback = callback;
    }

    protected final Application getApplication() {
        return mApplication;
    }

    public abstract void onDestroy();

    public abstract void send(String ssid, String pwd, String baseHost);
}
