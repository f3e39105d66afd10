/*
 * Holds a DeviceRepository and a UserRepository, each built with the shared AppDatabase instance,
 * and passes camera alarm requests straight to them. Alarm records and daily alarm counts go to
 * the device repository, while the message-center task list goes to the user repository. The query
 * map and callback that CameraWarnViewModel supplies are handed on unchanged. All parameter
 * building therefore happens in the view model, and results reach it only through those callbacks.
 */
package com.lanmenex.smartlife.device.video;

import android.app.Application;

import androidx.annotation.NonNull;

import com.lanmenex.smartlife.common.mvvm.model.BaseModel;
import com.lanmenex.smartlife.data.OnViewStateCallback;
import com.lanmenex.smartlife.data.database.AppDatabase;
import com.lanmenex.smartlife.data.repository.device.DeviceRepository;
import com.lanmenex.smartlife.data.repository.device.source.DeviceDataSourceImpl;
import com.lanmenex.smartlife.data.repository.user.UserRepository;
import com.lanmenex.smartlife.data.repository.user.source.UserDataSourceImpl;
import com.lanmenex.smartlife.sdk.device.entity.WCloudCameraWarnDailyCount;
import com.lanmenex.smartlife.sdk.device.entity.WCloudCameraWarnInfo;
import com.lanmenex.smartlife.sdk.message.entity.WCloudTaskLogList;
import com.lanmenex.smartlife.sdk.network.callback.WCloudHttpCallback;

import java.util.Map;

public class CameraWarnModel extends BaseModel {

    DeviceRepository mDeviceRepository;
    UserRepository mUserRepository;

    public CameraWarnModel(@NonNull Application application) {
        super(application);
        mDeviceRepository =
                new DeviceRepository(new DeviceDataSourceImpl(application),
                        AppDatabase.getInstance(application));
        mUserRepository =
                new UserRepository(new UserDataSourceImpl(),
                        AppDatabase.getInstance(application));
    }

    // 获取摄像头告警数据接口
    public void fetchCameraWarnInfo(String deviceId,
                                    Map<String, Object> map,
                                    OnViewStateCallback<WCloudCameraWarnInfo> callback) {
        // This callback receives a single ViewState, while the daily-count call below uses a
        // WCloudHttpCallback with separate success and failure methods.
        mDeviceRepository.fetchCameraWarnInfo(deviceId, map, callback);
    }
    // 获取摄像头每天告警数量接口
    public void getCameraWarnDailyNum (String deviceId, Map<String, Object> map, WCloudHttpCallback<WCloudCameraWarnDailyCount> callback) {
        mDeviceRepository.getCameraWarnDailyNum(deviceId, map, callback);
    }
    // 获取消息中心数据接口
    public void fetchMessageCenterTaskList(Map<String, Object> map, OnViewStateCallback<WCloudTaskLogList> callback) {
        mUserRepository.fetchMessageCenterTaskList(map, callback);
    }

}
