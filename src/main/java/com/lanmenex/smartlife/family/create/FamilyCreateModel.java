/*
 * Model that owns a HouseRepository built from HouseDataSourceImpl and the shared AppDatabase
 * instance, and forwards house creation to it.
 */
package com.lanmenex.smartlife.family.create;

import android.app.Application;

import com.lanmenex.smartlife.common.mvvm.model.BaseModel;
import com.lanmenex.smartlife.data.OnViewStateCallback;
import com.lanmenex.smartlife.data.database.AppDatabase;
import com.lanmenex.smartlife.data.database.entity.HouseDetail;
import com.lanmenex.smartlife.data.repository.house.HouseRepository;
import com.lanmenex.smartlife.data.repository.house.source.HouseDataSourceImpl;

import java.util.List;

/**
 * A new house with its first rooms; the cached houses are refreshed after it.
 */
public class FamilyCreateModel extends BaseModel {
    private final HouseRepository mHouseRepository;

    public FamilyCreateModel(Application application) {
        super(application);
        mHouseRepository = new HouseRepository(new HouseDataSourceImpl(application), AppDatabase.getInstance(application));
    }

    public void createHouse(String name, List<String> rooms, OnViewStateCallback<List<HouseDetail>> callback) {
        // Passes an empty string as the repository's second argument. The callback receives the
        // repository's list of houses or an error.
        mHouseRepository.createHouse(name, "", rooms, callback);
    }
}
