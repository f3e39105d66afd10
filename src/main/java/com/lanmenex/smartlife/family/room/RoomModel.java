/*
 * Links the room screens to RoomRepository, each method passing its arguments and callback
 * straight through. The two getters return cached LiveData from the local database. The other
 * methods call the cloud and report through OnViewStateCallback.
 */
package com.lanmenex.smartlife.family.room;

import android.app.Application;

import androidx.lifecycle.LiveData;

import com.lanmenex.smartlife.common.mvvm.model.BaseModel;
import com.lanmenex.smartlife.data.OnViewStateCallback;
import com.lanmenex.smartlife.data.database.AppDatabase;
import com.lanmenex.smartlife.data.database.entity.RoomAndDeviceList;
import com.lanmenex.smartlife.data.database.entity.RoomDetail;
import com.lanmenex.smartlife.data.repository.room.RoomRepository;
import com.lanmenex.smartlife.data.repository.room.source.RoomDataSourceImpl;
import com.lanmenex.smartlife.sdk.family.entity.WCloudRoomInfoList;

import java.util.List;

/**
 * A house's rooms: the cached list, refreshed from the cloud, and their creation, renaming and
 * deletion.
 */
public class RoomModel extends BaseModel {
    private final RoomRepository mRoomRepository;

    public RoomModel(Application application) {
        super(application);
        mRoomRepository = new RoomRepository(new RoomDataSourceImpl(application), AppDatabase.getInstance(application));
    }

    /**
     * Each room comes with its device list, which the room manager uses for its device counts.
     */
    public LiveData<List<RoomAndDeviceList>> getRoomList(int houseId) {
        return mRoomRepository.getAllRoomAndDeviceList(houseId);
    }

    /**
     * Emits null when no cached room has that id.
     */
    public LiveData<RoomDetail> getRoom(int roomId) {
        return mRoomRepository.getRoomById(roomId);
    }

    /**
     * Refreshes all of the house's rooms and devices, not only the rooms.
     */
    public void fetchRooms(int houseId, OnViewStateCallback<List<RoomDetail>> callback) {
        mRoomRepository.fetchHouseAllRoomAndDevices(houseId, callback);
    }

    /**
     * On success the callback gets the created room's cloud info, not a cached RoomDetail.
     */
    public void createRoom(int houseId, String name, OnViewStateCallback<WCloudRoomInfoList.WCloudRoomInfo> callback) {
        mRoomRepository.createNewRoom(houseId, name, callback);
    }

    /**
     * houseId is passed along with roomId for the cloud call.
     */
    public void modifyRoomName(int houseId, int roomId, String name, OnViewStateCallback<List<RoomDetail>> callback) {
        mRoomRepository.modifyRoomName(houseId, roomId, name, callback);
    }

    /**
     * The house id goes with the room id, as it does for renaming.
     */
    public void deleteRoom(int houseId, int roomId, OnViewStateCallback<List<RoomDetail>> callback) {
        mRoomRepository.deleteRoom(houseId, roomId, callback);
    }
}
