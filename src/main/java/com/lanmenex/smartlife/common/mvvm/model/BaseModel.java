/*
 * Gives each model thin accessors that read and write the stored user name, user id, topic id,
 * house id, server location and token info through AppDataRepository's static methods. Each save
 * method returns this, so calls can be chained, e.g. saveUserId(id).saveHouseId(3). Only the house
 * id reads and writes take a lock. That lock is the BaseModel class object, so those calls are
 * serialized across all model instances.
 */
package com.lanmenex.smartlife.common.mvvm.model;

import android.app.Application;

import com.lanmenex.smartlife.data.repository.data.AppDataRepository;
import com.lanmenex.smartlife.sdk.login.ArgAuthorization;

public abstract class BaseModel {
    protected static final String TAG = BaseModel.class.getSimpleName();
    /**
     * APP
     */
    protected final Application mApplication;

    public BaseModel(Application application) {
        mApplication = application;
    }

    /**
     * 获取用户名
     */
    public String getUserName() {
        return AppDataRepository.getUserName();
    }

    public BaseModel saveUserName(String val) {
        AppDataRepository.saveUserName(val);
        return this;
    }

    /**
     * 获取用户Id
     */
    public String getUserId() {
        return AppDataRepository.getUserId();
    }

    public BaseModel saveUserId(String val) {
        AppDataRepository.saveUserId(val);
        return this;
    }

    /**
     * 获取推送Id
     */
    public String getTopicId() {
        return AppDataRepository.getTopicId();
    }

    public BaseModel saveTopicId(String val) {
        AppDataRepository.saveTopicId(val);
        return this;
    }

    /**
     * 获取HouseId
     */
    public int getHouseId() {
        // Locking the class rather than this makes one lock shared by every instance of every
        // subclass, so a read cannot interleave with another model's saveHouseId.
        synchronized (BaseModel.class) {
            return AppDataRepository.getHouseId();
        }
    }

    public BaseModel saveHouseId(int val) {
        synchronized (BaseModel.class) {
            AppDataRepository.saveHouseId(val);
            return this;
        }
    }

    /**
     * 获取ServerLocation
     */
    public int getServerLocation() {
        return AppDataRepository.getServerLocation();
    }

    public BaseModel saveServerLocation(int val) {
        AppDataRepository.saveServerLocation(val);
        return this;
    }

    public ArgAuthorization getLoggedInAuthorization() {
        return AppDataRepository.getLoggedInAuthorization();
    }

    /**
     * Declared final, so subclasses cannot change how token info is stored.
     */
    public final BaseModel saveTokenInfo(ArgAuthorization authorization) {
        AppDataRepository.saveTokenInfo(authorization);
        return this;
    }
}
