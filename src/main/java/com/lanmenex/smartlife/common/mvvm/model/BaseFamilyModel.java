/*
 * Exposes a house detail stream shared by every model instance, because the MediatorLiveData is
 * static; getHouseDetail hands it out as read-only LiveData.
 */
package com.lanmenex.smartlife.common.mvvm.model;

import android.app.Application;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MediatorLiveData;

import com.lanmenex.smartlife.data.database.entity.HouseDetail;

public class BaseFamilyModel extends BaseModel {
    /**
     * 家庭信息
     */
    protected static MediatorLiveData<HouseDetail> mHouseDetail = new MediatorLiveData<>();

    public BaseFamilyModel(Application application) {
        super(application);
    }

    public LiveData<HouseDetail> getHouseDetail() {
        return mHouseDetail;
    }
}
