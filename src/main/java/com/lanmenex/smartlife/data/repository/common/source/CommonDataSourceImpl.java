/*
 * Cloud side of the app-wide calls: each is an RxJava request to the user service, and its outcome
 * is handed to the caller's callback.
 */
package com.lanmenex.smartlife.data.repository.common.source;

import com.lanmenex.smartlife.sdk.common.entity.WCloudUpgradeInfo;
import com.lanmenex.smartlife.sdk.network.BaseObserver;
import com.lanmenex.smartlife.sdk.network.WCloudHTTPClient;
import com.lanmenex.smartlife.sdk.network.WCloudHTTPError;
import com.lanmenex.smartlife.sdk.network.callback.WCloudHttpCallback;

import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;
import java.util.Map;

public class CommonDataSourceImpl implements CommonDataSource {

    /** Asks the user service for the latest Android release of the app. */
    @Override
    public void checkAppUpgradeInfo(WCloudHttpCallback<WCloudUpgradeInfo> callback) {
        Map<String, Object> params = new HashMap<>();
        params.put("mobile_os", 1);
        // The request goes through the main-port user service client and is subscribed on the io
        // scheduler. No observeOn follows, so the callbacks are not switched to the main thread
        // here.
        WCloudHTTPClient.userServiceClient(WCloudHTTPClient.ServerPort.MAIN).serverInstance
                .checkAppUpgradeInfo(params)
                .subscribeOn(Schedulers.io())
                .subscribe(new BaseObserver<WCloudUpgradeInfo>() {
                    @Override
                    public void onSuccess(WCloudUpgradeInfo info) {
                        // The decoded info reaches the caller as is, and a failure is passed on
                        // unchanged below.
                        callback.argHttpSuccessCallback(info);
                    }

                    @Override
                    public void onFailure(WCloudHTTPError error) {
                        callback.argHttpFailureCallback(error);
                    }
                });
    }
}
