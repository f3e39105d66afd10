/*
 * Serves the member detail screen by delegating to two repositories. Reads of a member come from
 * the house repository's cache. Renaming the share nickname and removing the share go through the
 * user repository and report back by callback.
 */
package com.lanmenex.smartlife.family.member;

import android.app.Application;

import androidx.lifecycle.LiveData;

import com.lanmenex.smartlife.common.mvvm.model.BaseModel;
import com.lanmenex.smartlife.data.OnViewStateCallback;
import com.lanmenex.smartlife.data.database.AppDatabase;
import com.lanmenex.smartlife.data.database.entity.MemberDetail;
import com.lanmenex.smartlife.data.repository.house.HouseRepository;
import com.lanmenex.smartlife.data.repository.house.source.HouseDataSourceImpl;
import com.lanmenex.smartlife.data.repository.user.UserRepository;
import com.lanmenex.smartlife.data.repository.user.source.UserDataSourceImpl;

/**
 * A member of a house: the cached member, its share nickname and its removal.
 */
public class FamilyMemberDetailModel extends BaseModel {
    private final HouseRepository mHouseRepository;
    private final UserRepository mUserRepository;

    public FamilyMemberDetailModel(Application application) {
        super(application);
        // One database instance is shared by both repositories, so member rows written by one can
        // be read by the other.
        AppDatabase database = AppDatabase.getInstance(application);
        mHouseRepository = new HouseRepository(new HouseDataSourceImpl(application), database);
        mUserRepository = new UserRepository(new UserDataSourceImpl(), database);
    }

    /**
     * Looks up the cached member by both user id and house id, because the same user can be a
     * member of several houses.
     */
    public LiveData<MemberDetail> getMember(String uId, int houseId) {
        return mHouseRepository.loadMember(uId, houseId);
    }

    /**
     * The whole MemberDetail is passed, so the repository gets the ids it needs from the member
     * row itself.
     */
    public void deleteShareUser(MemberDetail member, OnViewStateCallback<Object> callback) {
        mUserRepository.deleteShareUser(member, callback);
    }

    public void updateShareMemberNickName(MemberDetail member, String nickName, OnViewStateCallback<Object> callback) {
        mUserRepository.updateShareMemberNickName(member, nickName, callback);
    }
}
