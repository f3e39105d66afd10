/*
 * Holds the member that getMemberById last emitted, for renaming or removing that member. An
 * observer must subscribe to getMemberById first; until a non-null member arrives, delete and
 * rename do nothing. Both actions show loading, lower it in the callback and send errors to the
 * shared error event.
 */
package com.lanmenex.smartlife.family.member;

import android.app.Application;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Transformations;

import com.lanmenex.smartlife.common.mvvm.viewmodel.BaseViewModel;
import com.lanmenex.smartlife.data.ViewState;
import com.lanmenex.smartlife.data.database.entity.MemberDetail;

/**
 * The member shown (the last one asked for by getMemberById): its rename and removal.
 */
public class FamilyMemberDetailViewModel extends BaseViewModel<FamilyMemberDetailModel> {
    /**
     * Gets a value only when removing the member succeeds, so the screen can close then.
     */
    private final MutableLiveData<Object> mDeleteResult = new MutableLiveData<>();
    /**
     * Written only from the getMemberById mapping, never cleared.
     */
    private MemberDetail mMember;

    public FamilyMemberDetailViewModel(Application application, FamilyMemberDetailModel model) {
        super(application, model);
    }

    /**
     * Each call makes a new mapped LiveData, and mMember is only set while it has an observer.
     */
    public LiveData<MemberDetail> getMemberById(String uId, int houseId) {
        return Transformations.map(mModel.getMember(uId, houseId), member -> {
            if (member != null) {
                // A null emission, for example after the row is deleted, keeps the member seen
                // last.
                mMember = member;
            }
            return member;
        });
    }

    public void deleteShareUser() {
        // With no member yet the call returns quietly and no loading is shown.
        if (mMember == null) {
            return;
        }
        getShowLoadingViewEvent().setValue(true);
        mModel.deleteShareUser(mMember, state -> {
            getShowLoadingViewEvent().postValue(false);
            // The success payload is forwarded as it is.
            state.onSuccess(mDeleteResult::postValue).onError(this::showError);
        });
    }

    public void updateShareMemberNickName(String nickName) {
        if (mMember == null) {
            return;
        }
        getShowLoadingViewEvent().setValue(true);
        mModel.updateShareMemberNickName(mMember, nickName, state -> {
            getShowLoadingViewEvent().postValue(false);
            // Success posts nothing; only errors reach the screen.
            state.onError(this::showError);
        });
    }

    private void showError(ViewState.Error<?> error) {
        getShowErrorViewEvent().postValue(error);
    }

    public LiveData<Object> getDeleteResult() {
        return mDeleteResult;
    }
}
