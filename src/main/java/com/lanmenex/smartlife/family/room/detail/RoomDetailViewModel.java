package com.lanmenex.smartlife.family.room.detail;

import android.app.Application;
import android.util.SparseArray;

import androidx.lifecycle.LiveData;

import com.lanmenex.smartlife.common.mvvm.viewmodel.BaseViewModel;
import com.lanmenex.smartlife.data.database.entity.DeviceDetail;
import com.lanmenex.smartlife.data.database.entity.RoomAndDeviceList;
import com.lanmenex.smartlife.sdk.device.WCloudDeviceRegistration;

/**
 * A room of the current house with its devices, and their power switch.
 */
public class RoomDetailViewModel extends BaseViewModel<RoomDetailModel> {
    /** The device command that sets data point values (as the device settings screens send it). */
    static final int SET_PROPERTIES = 300013;
    private final SparseArray<LiveData<RoomAndDeviceList>> mRooms = new SparseArray<>();

    public RoomDetailViewModel(Application application, RoomDetailModel model) {
        super(application, model);
    }

    /** The same LiveData for the same room on every call. */
    public LiveData<RoomAndDeviceList> getRoomAndDeviceList(int roomId) {
        LiveData<RoomAndDeviceList> room = mRooms.get(roomId);
        if (room == null) {
            room = mModel.getRoomAndDeviceList(roomId);
            mRooms.put(roomId, room);
        }
        return room;
    }

    /**
     * Sends the power command for the cached device; once the cloud takes it, the device shows the
     * new state.
     */
    public void setDeviceSwitch(String deviceId, boolean on, String online) {
        int value = on ? 1 : 0;
        mModel.getDeviceById(deviceId, found -> found.onSuccess(device -> {
            if (device == null) {
                return;
            }
            WCloudDeviceRegistration.CommandParams params = new WCloudDeviceRegistration.CommandParams(
                    device.getProductKey(), deviceId, SET_PROPERTIES).addProperty("power_switch", value);
            mModel.sendCommand(params, state -> state.onSuccess(o -> {
                device.setSwitchStatus(value);
                mModel.updateDevice(device);
            }).onError(error -> getShowErrorViewEvent().postValue(error)));
        }));
    }
}
