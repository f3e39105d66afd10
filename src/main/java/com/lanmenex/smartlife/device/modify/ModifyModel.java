/*
 * Supplies the device-modify screens with data. Reads for one device and for the current house's
 * rooms come straight from the app database as LiveData. The three write operations are handed to
 * a device repository and a room repository. Their results arrive only through the
 * OnViewStateCallback passed in, so callers react inside that callback rather than through a
 * return value.
 */
package com.lanmenex.smartlife.device.modify;

import android.app.Application;

import androidx.lifecycle.LiveData;

import com.lanmenex.smartlife.common.mvvm.model.BaseModel;
import com.lanmenex.smartlife.data.OnViewStateCallback;
import com.lanmenex.smartlife.data.database.AppDatabase;
import com.lanmenex.smartlife.data.database.entity.DeviceDetail;
import com.lanmenex.smartlife.data.database.entity.RoomDetail;
import com.lanmenex.smartlife.data.repository.device.DeviceRepository;
import com.lanmenex.smartlife.data.repository.device.source.DeviceDataSourceImpl;
import com.lanmenex.smartlife.data.repository.room.RoomRepository;
import com.lanmenex.smartlife.data.repository.room.source.RoomDataSourceImpl;
import com.lanmenex.smartlife.sdk.device.entity.WCloudDeviceBasicInfo;
import com.lanmenex.smartlife.sdk.family.entity.WCloudRoomInfoList;

import java.util.Collections;
import java.util.List;

public class ModifyModel extends BaseModel {

    private final DeviceRepository mDeviceRepository;
    private final RoomRepository mRoomRepository;

    public ModifyModel(Application application) {
        super(application);

        // Both repositories get a remote data source plus the same AppDatabase instance that the
        // two query methods below read.
        mDeviceRepository = new DeviceRepository(
                new DeviceDataSourceImpl(application),
                AppDatabase.getInstance(application));
        mRoomRepository = new RoomRepository(new RoomDataSourceImpl(application),
                AppDatabase.getInstance(application));
    }

    LiveData<DeviceDetail> getDeviceDetail(String deviceId) {
        return AppDatabase.getInstance(mApplication)
                .deviceDao().loadDeviceById(deviceId);
    }

    /**
     * Rooms are filtered by the house id that BaseModel's getHouseId returns at call time; the
     * returned LiveData keeps that id even if the value returned later differs.
     */
    LiveData<List<RoomDetail>> getRoomList() {
        return AppDatabase.getInstance(mApplication)
                .roomDao().loadAllRoomByHouseId(getHouseId());
    }

    public void modifyDeviceRoom(DeviceDetail detail, RoomDetail roomDetail,
                                 OnViewStateCallback<Object> callback) {
        // The repository takes a list, so the one device is wrapped in a single-element immutable
        // list.
        mDeviceRepository.modifyDeviceRoom(Collections.singletonList(detail), roomDetail, callback);
    }

    public void modifyDeviceName(DeviceDetail detail, String newName,
                                 OnViewStateCallback<WCloudDeviceBasicInfo> callback) {
        mDeviceRepository.modifyDeviceName(detail, newName, callback);
    }

    public void createNewRoom(int houseId, String name,
                              OnViewStateCallback<WCloudRoomInfoList.WCloudRoomInfo> callback) {
        mRoomRepository.createNewRoom(houseId, name, callback);
    }
}
