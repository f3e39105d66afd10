/*
 * Wraps four message-related requests as RxJava calls on the shared WCloudHTTPClient, each
 * subscribed on the IO scheduler and relayed to a WCloudHttpCallback through a BaseObserver. The
 * user message list goes to the MAIN port and the other three go to the MESSAGE port, so calling
 * them alternately can make userServiceClient rebuild the shared client when those ports have
 * different base URLs. No observeOn is applied, so callbacks are not moved to the main thread.
 * Only the user message list result is kept in a field, which cleanPushMessage clears.
 */
package com.lanmenex.smartlife.sdk.message;

import android.text.TextUtils;

import com.lanmenex.smartlife.sdk.message.entity.WCloudParentPushMessage;
import com.lanmenex.smartlife.sdk.message.entity.WCloudPushSwitchStatus;
import com.lanmenex.smartlife.sdk.message.entity.WCloudTaskLogList;
import com.lanmenex.smartlife.sdk.network.BaseObserver;
import com.lanmenex.smartlife.sdk.network.WCloudHTTPClient;
import com.lanmenex.smartlife.sdk.network.WCloudHTTPError;
import com.lanmenex.smartlife.sdk.network.callback.WCloudHttpCallback;

import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;
import java.util.Map;

public class WCloudMessageManager {

    /**
     * Created lazily on the first sharedInstance call and then reused for every later call.
     */
    private static WCloudMessageManager wCloudMessageManager;
    /**
     * Holds the last successful user message list response; fetchUserMsgList sets it and
     * cleanPushMessage resets it to null.
     */
    private WCloudParentPushMessage WCloudPushMessage;

    public static WCloudMessageManager sharedInstance() {
        if (wCloudMessageManager == null) {
            wCloudMessageManager = new WCloudMessageManager();
        }
        return wCloudMessageManager;
    }


    /**
     * Returns without sending a request or invoking any callback when the callback is null or page
     * or number is zero; negative values are passed through unchanged.
     */
    public void fetchUserMsgList(String even_type, String start_time, String end_time, int page, int number, final WCloudHttpCallback<WCloudParentPushMessage> httpCallback) {
        if (null == httpCallback || page == 0 || number == 0) {
            return;
        }
        Map<String, Object> params = new HashMap<>();
        // Filters that are null or empty are left out of the map, e.g. an empty even_type and a
        // start_time of "x" with page 1 and number 20 give {start_time=x, page=1, number=20}.
        if (!TextUtils.isEmpty(even_type)) {
            params.put("even_type", even_type);
        }
        if (!TextUtils.isEmpty(start_time)) {
            params.put("start_time", start_time);
        }
        if (!TextUtils.isEmpty(end_time)) {
            params.put("end_time", end_time);
        }
        params.put("page", page);
        params.put("number", number);
        // Routed through the MAIN port, so this call can rebuild the shared client when the cached
        // one points at another service's base URL.
        WCloudHTTPClient.userServiceClient(WCloudHTTPClient.ServerPort.MAIN).serverInstance.fetchUserMsgList(params)
                .subscribeOn(Schedulers.io())
                .subscribe(new BaseObserver<WCloudParentPushMessage>() {
                    @Override
                    public void onSuccess(WCloudParentPushMessage message) {
                        // The field is set before the callback runs, so code inside the callback
                        // already sees the new value.
                        WCloudPushMessage = message;
                        httpCallback.argHttpSuccessCallback(message);
                    }

                    @Override
                    public void onFailure(WCloudHTTPError error) {
                        httpCallback.argHttpFailureCallback(error);
                    }
                });
    }

    /**
     * Drops the cached message list; the next successful fetchUserMsgList sets it again.
     */
    public void cleanPushMessage()
    {
        WCloudPushMessage = null;
    }

    /**
     * Passes the caller's map unchanged to the MESSAGE port, with no null or paging checks.
     */
    public void fetchMessageCenterTaskList(Map<String, Object> params, final WCloudHttpCallback<WCloudTaskLogList> httpCallback) {
        WCloudHTTPClient.userServiceClient(WCloudHTTPClient.ServerPort.MESSAGE).serverInstance.fetchMessageCenterTaskList(params)
                .subscribeOn(Schedulers.io())
                .subscribe(new BaseObserver<WCloudTaskLogList>() {
                    @Override
                    public void onSuccess(WCloudTaskLogList taskLogList) {
                        httpCallback.argHttpSuccessCallback(taskLogList);
                    }

                    @Override
                    public void onFailure(WCloudHTTPError error) {
                        httpCallback.argHttpFailureCallback(error);
                    }
                });
    }

    /**
     * Same request pattern as the task list, but on the switch-status endpoint.
     */
    public void fetchMessageCenterPushSwitchStatus(Map<String, Object> params, final WCloudHttpCallback<WCloudPushSwitchStatus> httpCallback) {
        WCloudHTTPClient.userServiceClient(WCloudHTTPClient.ServerPort.MESSAGE).serverInstance.fetchMessageCenterPushSwitchStatus(params)
                .subscribeOn(Schedulers.io())
                .subscribe(new BaseObserver<WCloudPushSwitchStatus>() {
                    @Override
                    public void onSuccess(WCloudPushSwitchStatus data) {
                        httpCallback.argHttpSuccessCallback(data);
                    }

                    @Override
                    public void onFailure(WCloudHTTPError error) {
                        httpCallback.argHttpFailureCallback(error);
                    }
                });
    }

    /**
     * The success payload is a single ControlListBean rather than a whole WCloudPushSwitchStatus.
     */
    public void pushControl(Map<String, Object> params, final WCloudHttpCallback<WCloudPushSwitchStatus.ControlListBean> httpCallback) {
        WCloudHTTPClient.userServiceClient(WCloudHTTPClient.ServerPort.MESSAGE).serverInstance.pushControl(params)
                .subscribeOn(Schedulers.io())
                .subscribe(new BaseObserver<WCloudPushSwitchStatus.ControlListBean>() {
                    @Override
                    public void onSuccess(WCloudPushSwitchStatus.ControlListBean data) {
                        httpCallback.argHttpSuccessCallback(data);
                    }

                    @Override
                    public void onFailure(WCloudHTTPError error) {
                        httpCallback.argHttpFailureCallback(error);
                    }
                });
    }
}
