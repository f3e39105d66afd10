/*
 * Implements RoomDataSource by turning each int id into a string with String.valueOf and passing
 * it, with the caller's callback, to WCloudRoomManager.initialize(); callbacks receive the SDK's
 * results unchanged.
 */
package com.lanmenex.smartlife.data.repository.room.source;

import android.app.Application;

import com.lanmenex.smartlife.sdk.family.WCloudRoomManager;
import com.lanmenex.smartlife.sdk.family.entity.WCloudRoomInfoList;
import com.lanmenex.smartlife.sdk.network.callback.WCloudHttpCallback;

public class RoomDataSourceImpl implements RoomDataSource {
    private final Application mApplication;

    public RoomDataSourceImpl(Application application) {
        mApplication = application;
    }

    @Override
    public void fetchHouseRoomListAndDevices(int houseId, WCloudHttpCallback<WCloudRoomInfoList> callback) {
        // The house id goes over as a string, e.g. 7 becomes "7"; deleteRoom and modifyRoomName do
        // the same with the room id.
        WCloudRoomManager.initialize().fetchHouseRoomListAndDeives(String.valueOf(houseId), callback);
    }

    @Override
    public void createNewRoom(int houseId, String name, WCloudHttpCallback<WCloudRoomInfoList.WCloudRoomInfo> callback) {
        // Argument order is kept here: id first, then name, as the SDK takes it.
        WCloudRoomManager.initialize().createNewRoom(String.valueOf(houseId), name, callback);
    }

    @Override
    public void deleteRoom(int roomId, WCloudHttpCallback<Object> callback) {
        WCloudRoomManager.initialize().deleteRoom(String.valueOf(roomId), callback);
    }

    @Override
    public void modifyRoomName(int roomId, String name, WCloudHttpCallback<Object> callback) {
        WCloudRoomManager.initialize().modifyRoomName(String.valueOf(roomId), name, callback);
    }
}
