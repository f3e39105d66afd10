/*
 * Keeps a local copy of a house's rooms and devices in step with the cloud and exposes it. Network
 * methods fetch or change rooms through RoomDataSource, then rewrite the rooms and devices tables
 * and the house's room count in one database transaction, and then report a ViewState. Read
 * methods return LiveData queries on the same tables. Delete and rename chain a full refresh
 * through thenFetch, while createNewRoom inserts only the single room the cloud returns.
 */
package com.lanmenex.smartlife.data.repository.room;

import androidx.lifecycle.LiveData;

import com.lanmenex.smartlife.data.OnViewStateCallback;
import com.lanmenex.smartlife.data.ViewState;
import com.lanmenex.smartlife.data.database.AppDatabase;
import com.lanmenex.smartlife.data.database.entity.DeviceDetail;
import com.lanmenex.smartlife.data.database.entity.HouseDetail;
import com.lanmenex.smartlife.data.database.entity.RoomAndDeviceList;
import com.lanmenex.smartlife.data.database.entity.RoomDetail;
import com.lanmenex.smartlife.data.repository.BaseRepository;
import com.lanmenex.smartlife.data.repository.room.source.RoomDataSource;
import com.lanmenex.smartlife.sdk.device.entity.WCloudDevice;
import com.lanmenex.smartlife.sdk.family.entity.WCloudRoomInfoList;
import com.lanmenex.smartlife.sdk.network.WCloudHTTPError;
import com.lanmenex.smartlife.sdk.network.callback.WCloudHttpCallback;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Rooms of a house and the devices in them: fetched from the cloud into the rooms and devices
 * tables (local BLE devices are kept), read from there.
 */
public class RoomRepository extends BaseRepository {
    private final RoomDataSource mDataSource;
    private final AppDatabase mDatabase;

    public RoomRepository(RoomDataSource dataSource, AppDatabase database) {
        mDataSource = dataSource;
        mDatabase = database;
    }

    /**
     * Refreshes the cached rooms and cloud devices of the house and reports its rooms.
     */
    public void fetchHouseAllRoomAndDevices(int houseId, OnViewStateCallback<List<RoomDetail>> callback) {
        mDataSource.fetchHouseRoomListAndDevices(houseId, new WCloudHttpCallback<WCloudRoomInfoList>() {
            @Override
            public void argHttpSuccessCallback(WCloudRoomInfoList info) {
                // The tables are rewritten before the callback fires, so a caller reading the
                // database on success already finds the new rooms.
                callback.onCallback(ViewState.ofSuccess(saveRoomsAndDevices(houseId, info)));
            }

            @Override
            public void argHttpFailureCallback(WCloudHTTPError error) {
                // On failure nothing in the database changes; the cached rooms and devices stay as
                // they were.
                callback.onCallback(ViewState.ofError(error.getErrorCode(), error.getErrorMsg()));
            }
        });
    }

    /**
     * Like fetchHouseAllRoomAndDevices, but reports the cached house with its new room count.
     */
    public void fetchHouseAllRoomAndDevicesConvert(int houseId, OnViewStateCallback<HouseDetail> callback) {
        // The room list itself is dropped; errors pass through with their code and message
        // unchanged.
        fetchHouseAllRoomAndDevices(houseId, state -> state
                .onSuccess(rooms -> callback.onCallback(ViewState.ofSuccess(mDatabase.houseDao().getHouseById(houseId))))
                .onError(error -> callback.onCallback(ViewState.ofError(error.code, error.message))));
    }

    private List<RoomDetail> saveRoomsAndDevices(int houseId, WCloudRoomInfoList info) {
        List<RoomDetail> rooms = new ArrayList<>();
        List<DeviceDetail> devices = new ArrayList<>();
        // A null response or null room list counts as zero rooms, so the transaction still clears
        // the house's rooms and cloud devices and sets its room count to 0.
        List<WCloudRoomInfoList.WCloudRoomInfo> roomList = info == null || info.getRoomList() == null
                ? Collections.emptyList() : info.getRoomList();
        for (WCloudRoomInfoList.WCloudRoomInfo roomInfo : roomList) {
            RoomDetail room = new RoomDetail().convert(houseId, roomInfo);
            rooms.add(room);
            // A room without a device list is still saved, just with no devices.
            if (roomInfo.getDeviceList() == null) continue;
            for (WCloudDevice device : roomInfo.getDeviceList()) {
                DeviceDetail detail = new DeviceDetail().convert(device);
                detail.setHouseId(houseId);
                // Room id and name come from the converted room, so each device row points at a
                // room row written in the same transaction.
                detail.setRoomId(room.getRoomId());
                detail.setRoomName(room.getName());
                devices.add(detail);
            }
        }
        // Clearing and inserting run as one transaction, so readers never see the house emptied
        // but not yet refilled, and an exception rolls back to the old rows. Each clear comes
        // before its insert, so rooms and devices gone from the cloud disappear locally.
        mDatabase.runInTransaction(() -> {
            mDatabase.roomDao().clear(houseId);
            mDatabase.roomDao().insertRooms(rooms);
            mDatabase.deviceDao().clearCloudDevice(houseId);
            mDatabase.deviceDao().insertDevices(devices);
            // The count is the number of rooms just saved, e.g. three rooms in the response set it
            // to 3.
            mDatabase.houseDao().updateRoomNum(houseId, rooms.size());
        });
        return rooms;
    }

    public void createNewRoom(int houseId, String name, OnViewStateCallback<WCloudRoomInfoList.WCloudRoomInfo> callback) {
        mDataSource.createNewRoom(houseId, name, new WCloudHttpCallback<WCloudRoomInfoList.WCloudRoomInfo>() {
            @Override
            public void argHttpSuccessCallback(WCloudRoomInfoList.WCloudRoomInfo roomInfo) {
                // in a transaction, as saveRoomsAndDevices writes the same tables with the same statements
                mDatabase.runInTransaction(() -> {
                    mDatabase.roomDao().insertRoom(new RoomDetail().convert(houseId, roomInfo));
                    // The count comes from counting the house's rows after the insert, so a house
                    // with two cached rooms gets 3 after one is added.
                    mDatabase.houseDao().updateRoomNum(houseId, mDatabase.roomDao().getAllRoomByHouseId(houseId).size());
                });
                callback.onCallback(ViewState.ofSuccess(roomInfo));
            }

            @Override
            public void argHttpFailureCallback(WCloudHTTPError error) {
                callback.onCallback(ViewState.ofError(error.getErrorCode(), error.getErrorMsg()));
            }
        });
    }

    /**
     * These getters only read the database and never touch the network; they return live queries
     * from the DAOs.
     */
    public LiveData<List<RoomDetail>> getAllRoomById(int houseId) {
        return mDatabase.roomDao().loadAllRoomByHouseId(houseId);
    }

    public LiveData<RoomDetail> getRoomById(int roomId) {
        return mDatabase.roomDao().loadRoomById(roomId);
    }

    public LiveData<RoomAndDeviceList> getRoomAndDeviceList(int roomId, int houseId) {
        return mDatabase.roomDao().loadRoomAndDeviceList(roomId, houseId);
    }

    public LiveData<List<RoomAndDeviceList>> getAllRoomAndDeviceList(int houseId) {
        return mDatabase.roomDao().loadAllRoomAndDeviceList(houseId);
    }

    public LiveData<List<DeviceDetail>> getAllDeviceListOrder(int houseId) {
        return mDatabase.deviceDao().loadAllDeviceByRoomIdOrder(houseId);
    }

    /** Deletes the room, then refreshes the house's cached rooms and devices (reported). */
    public void deleteRoom(int houseId, int roomId, OnViewStateCallback<List<RoomDetail>> callback) {
        // The SDK's delete result is ignored; on success fetchHouseAllRoomAndDevices runs, and its
        // outcome is what the callback receives.
        mDataSource.deleteRoom(roomId, thenFetch(houseId, callback));
    }

    /** Renames the room, then refreshes the house's cached rooms and devices (reported). */
    public void modifyRoomName(int houseId, int roomId, String name, OnViewStateCallback<List<RoomDetail>> callback) {
        mDataSource.modifyRoomName(roomId, name, thenFetch(houseId, callback));
    }

    private WCloudHttpCallback<Object> thenFetch(int houseId, OnViewStateCallback<List<RoomDetail>> callback) {
        return new WCloudHttpCallback<Object>() {
            @Override
            public void argHttpSuccessCallback(Object result) {
                // A refresh failure is reported as an error even though the delete or rename
                // itself succeeded.
                fetchHouseAllRoomAndDevices(houseId, callback);
            }

            @Override
            public void argHttpFailureCallback(WCloudHTTPError error) {
                // If the first call fails, no refresh is made and the cache is left unchanged.
                callback.onCallback(ViewState.ofError(error.getErrorCode(), error.getErrorMsg()));
            }
        };
    }
}
