/*
 * Gives the house screens a cached house list and a way to refresh it. getHouseList reads from the
 * local database through the repository. fetchHouseList pulls the list from the cloud and then
 * lets the repository fetch each house's rooms.
 */
package com.lanmenex.smartlife.family.manager;

import android.app.Application;

import androidx.lifecycle.LiveData;

import com.lanmenex.smartlife.common.mvvm.model.BaseModel;
import com.lanmenex.smartlife.data.OnViewStateCallback;
import com.lanmenex.smartlife.data.database.AppDatabase;
import com.lanmenex.smartlife.data.database.entity.HouseDetail;
import com.lanmenex.smartlife.data.repository.house.HouseRepository;
import com.lanmenex.smartlife.data.repository.house.source.HouseDataSourceImpl;

import java.util.List;

/**
 * The user's houses: the cached list, refreshed from the cloud.
 */
public class FamilyManagerModel extends BaseModel {
    private final HouseRepository mHouseRepository;

    public FamilyManagerModel(Application application) {
        super(application);
        mHouseRepository = new HouseRepository(new HouseDataSourceImpl(application), AppDatabase.getInstance(application));
    }

    /**
     * Each call asks the repository for a new LiveData for the user id that BaseModel provides.
     */
    public LiveData<List<HouseDetail>> getHouseList() {
        return mHouseRepository.loadAllHouseDetail(getUserId());
    }

    /** The houses and, for the list's room counts, each house's rooms. */
    public void fetchHouseList(OnViewStateCallback<List<HouseDetail>> callback) {
        // On success the house list is handed to fetchRoomNums before the caller hears back. The
        // caller then receives whatever state.onSuccess returns, and on error nothing but the
        // callback runs.
        mHouseRepository.fetchHouseList(state -> callback.onCallback(state.onSuccess(mHouseRepository::fetchRoomNums)));
    }
}
