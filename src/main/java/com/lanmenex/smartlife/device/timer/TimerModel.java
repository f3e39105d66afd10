/*
 * Talks to the device repository for timer data and turns each answer into a ViewState for the
 * caller's callback. fetchTimerList re-reads the untyped response as a typed list and reports an
 * empty list rather than null. handleTimer sends the timer as JSON with the action and device id
 * added. Both methods deliver exactly one success or error per request, in whatever thread the
 * repository's callback uses.
 */
package com.lanmenex.smartlife.device.timer;

import android.app.Application;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.lanmenex.smartlife.common.mvvm.model.BaseModel;
import com.lanmenex.smartlife.data.OnViewStateCallback;
import com.lanmenex.smartlife.data.ViewState;
import com.lanmenex.smartlife.data.database.AppDatabase;
import com.lanmenex.smartlife.data.repository.device.DeviceRepository;
import com.lanmenex.smartlife.data.repository.device.source.DeviceDataSourceImpl;
import com.lanmenex.smartlife.device.data.TimerEntity;
import com.lanmenex.smartlife.sdk.common.entity.WCloudListInfo;
import com.lanmenex.smartlife.sdk.network.WCloudHTTPError;
import com.lanmenex.smartlife.sdk.network.callback.WCloudHttpCallback;

import java.util.ArrayList;
import java.util.List;

/**
 * A device's timers on the message service (thing_time): the list, and one request that adds,
 * edits (also switches on/off) or deletes a timer, told apart by its "action".
 */
public class TimerModel extends BaseModel {
    private final Gson mGson = new Gson();
    private final DeviceRepository mDeviceRepository;

    public TimerModel(Application application) {
        super(application);
        mDeviceRepository = new DeviceRepository(new DeviceDataSourceImpl(application), AppDatabase.getInstance(application));
    }

    public void fetchTimerList(String deviceId, OnViewStateCallback<List<TimerEntity>> callback) {
        mDeviceRepository.fetchTimerList(deviceId, new WCloudHttpCallback<Object>() {
            @Override
            public void argHttpSuccessCallback(Object data) {
                // The response comes in as a plain Object, so it is written back to JSON and
                // parsed again with the generic type; the anonymous TypeToken subclass keeps
                // WCloudListInfo<TimerEntity> available at runtime.
                WCloudListInfo<TimerEntity> info = mGson.fromJson(mGson.toJson(data),
                        new TypeToken<WCloudListInfo<TimerEntity>>() {
                        }.getType());
                // A missing body or list becomes an empty list, so success callers never see null.
                List<TimerEntity> list = info == null || info.getList() == null ? new ArrayList<>() : info.getList();
                callback.onCallback(ViewState.ofSuccess(list));
            }

            @Override
            public void argHttpFailureCallback(WCloudHTTPError error) {
                callback.onCallback(ViewState.ofError(error));
            }
        });
    }

    /** action: "add", "edit" or "delete". */
    public void handleTimer(String action, String deviceId, TimerEntity timer, OnViewStateCallback<Object> callback) {
        // timer must be non-null: Gson turns null into JsonNull, and getAsJsonObject then throws
        // IllegalStateException.
        JsonObject request = mGson.toJsonTree(timer).getAsJsonObject();
        // addProperty replaces any field of the same name that came from the entity, so action and
        // device_id always carry these arguments.
        request.addProperty("action", action);
        request.addProperty("device_id", deviceId);
        mDeviceRepository.handleTimer(request.toString(), new WCloudHttpCallback<Object>() {
            @Override
            public void argHttpSuccessCallback(Object data) {
                callback.onCallback(ViewState.ofSuccess(data));
            }

            @Override
            public void argHttpFailureCallback(WCloudHTTPError error) {
                callback.onCallback(ViewState.ofError(error));
            }
        });
    }
}
