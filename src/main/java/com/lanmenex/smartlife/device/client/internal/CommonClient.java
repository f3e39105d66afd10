/*
 * Client variant with no transport of its own: send ignores the credentials and immediately
 * signals onStart, and onDestroy releases nothing.
 */
package com.lanmenex.smartlife.device.client.internal;

import android.app.Application;

import com.lanmenex.smartlife.device.client.Client;
import com.lanmenex.smartlife.device.client.SendClient;

public class CommonClient extends SendClient {

    public CommonClient(Application application, Client.Callback callback) {
        super(application, callback);
    }

    @Override
    public void send(String ssid, String password, String startApName) {
        mCallback.onStart(null);
    }

    @Override
    public void onDestroy() {
    }
}
