/*
 * Room manager and room settings share this ViewModel. Each cloud action raises the loading event,
 * and onDone lowers it and posts any error. Lists and rooms are read from the cache, so only a
 * deletion reports success directly.
 */
package com.lanmenex.smartlife.family.room;

import android.app.Application;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.lanmenex.smartlife.common.mvvm.viewmodel.BaseViewModel;
import com.lanmenex.smartlife.data.ViewState;
import com.lanmenex.smartlife.data.database.entity.RoomAndDeviceList;
import com.lanmenex.smartlife.data.database.entity.RoomDetail;

import java.util.List;

/**
 * The rooms of a house (room manager) and one room (room settings): the lists follow the cache,
 * each edit goes to the cloud and the cache is refreshed after it.
 */
public class RoomViewModel extends BaseViewModel<RoomModel> {
    /**
     * The settings screen watches this to close once its room is gone.
     */
    private final MutableLiveData<Object> mRoomDeleted = new MutableLiveData<>();

    public RoomViewModel(Application application, RoomModel model) {
        super(application, model);
    }

    /**
     * Each call gets a new LiveData from the model, so it is meant to be observed once per screen.
     */
    public LiveData<List<RoomAndDeviceList>> getRoomList(int houseId) {
        return mModel.getRoomList(houseId);
    }

    public LiveData<RoomDetail> getRoom(int roomId) {
        return mModel.getRoom(roomId);
    }

    public void loadRooms(int houseId) {
        getShowLoadingViewEvent().setValue(true);
        // Success is not handled here; the list follows the cache.
        mModel.fetchRooms(houseId, this::onDone);
    }

    public void addRoom(int houseId, String name) {
        getShowLoadingViewEvent().setValue(true);
        // The new room shows up only through the cached list, as it does after a fetch.
        mModel.createRoom(houseId, name, this::onDone);
    }

    public void renameRoom(int houseId, int roomId, String name) {
        getShowLoadingViewEvent().setValue(true);
        mModel.modifyRoomName(houseId, roomId, name, this::onDone);
    }

    public void deleteRoom(int houseId, int roomId) {
        getShowLoadingViewEvent().setValue(true);
        // onDone runs first, so loading is lowered and errors shown before a success is posted.
        mModel.deleteRoom(houseId, roomId, state -> {
            onDone(state);
            state.onSuccess(mRoomDeleted::postValue);
        });
    }

    /**
     * Shared by every action: success adds nothing here.
     */
    private void onDone(ViewState<?> state) {
        getShowLoadingViewEvent().postValue(false);
        state.onError(error -> getShowErrorViewEvent().postValue(error));
    }

    public LiveData<Object> getRoomDeleted() {
        return mRoomDeleted;
    }
}
