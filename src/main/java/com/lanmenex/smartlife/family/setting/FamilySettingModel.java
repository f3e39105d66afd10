/*
 * Gives the house settings screen its data by passing each call to one of two repositories or to
 * the device DAO, all built over the same AppDatabase instance. The three LiveData getters let
 * observers follow changes to the house detail, device count and members. The fetch and modify
 * calls return nothing and report their outcome through the OnViewStateCallback they are given.
 * The model keeps no per-house state, so every method takes the house id.
 */
package com.lanmenex.smartlife.family.setting;

import android.app.Application;

import androidx.lifecycle.LiveData;

import com.lanmenex.smartlife.common.mvvm.model.BaseModel;
import com.lanmenex.smartlife.data.OnViewStateCallback;
import com.lanmenex.smartlife.data.database.AppDatabase;
import com.lanmenex.smartlife.data.database.entity.HouseDetail;
import com.lanmenex.smartlife.data.database.entity.MemberDetail;
import com.lanmenex.smartlife.data.database.entity.RoomDetail;
import com.lanmenex.smartlife.data.repository.house.HouseRepository;
import com.lanmenex.smartlife.data.repository.house.source.HouseDataSourceImpl;
import com.lanmenex.smartlife.data.repository.room.RoomRepository;
import com.lanmenex.smartlife.data.repository.room.source.RoomDataSourceImpl;
import com.lanmenex.smartlife.sdk.family.entity.ArgHouseInfo;

import java.util.List;

/**
 * One house: its cached detail, rooms, device count and members, and its edits.
 */
public class FamilySettingModel extends BaseModel {
    /**
     * Shared by both repositories and read directly by getDeviceCount, so all three work over the
     * same database object.
     */
    private final AppDatabase mDatabase;
    private final HouseRepository mHouseRepository;
    private final RoomRepository mRoomRepository;

    public FamilySettingModel(Application application) {
        super(application);
        mDatabase = AppDatabase.getInstance(application);
        mHouseRepository = new HouseRepository(new HouseDataSourceImpl(application), mDatabase);
        mRoomRepository = new RoomRepository(new RoomDataSourceImpl(application), mDatabase);
    }

    public LiveData<HouseDetail> getHouseDetail(int houseId) {
        return mHouseRepository.loadHouseDetailLiveData(houseId);
    }

    /**
     * Read straight from the DAO rather than through a repository, so the count follows whatever
     * devices are stored locally for the house.
     */
    public LiveData<Integer> getDeviceCount(int houseId) {
        return mDatabase.deviceDao().getDeviceCount(houseId);
    }

    public LiveData<List<MemberDetail>> loadAllMember(int houseId) {
        return mHouseRepository.loadAllMember(houseId);
    }

    /**
     * Rooms come back together with their devices, and the result arrives through the callback,
     * not as a return value.
     */
    public void fetchRooms(int houseId, OnViewStateCallback<List<RoomDetail>> callback) {
        mRoomRepository.fetchHouseAllRoomAndDevices(houseId, callback);
    }

    public void fetchMembers(int houseId, OnViewStateCallback<List<MemberDetail>> callback) {
        mHouseRepository.fetchHouseMembers(houseId, callback);
    }

    public void modifyHouseName(int houseId, String name, OnViewStateCallback<ArgHouseInfo> callback) {
        mHouseRepository.modifyHouseName(houseId, name, callback);
    }

    public void modifyHouseAddress(int houseId, String address, OnViewStateCallback<ArgHouseInfo> callback) {
        mHouseRepository.modifyHouseAddress(houseId, address, callback);
    }

    public void deleteHouse(int houseId, OnViewStateCallback<Object> callback) {
        mHouseRepository.deleteHouse(houseId, callback);
    }
}
