/*
 * Sends a request to share house houseId with another account and reports how it went through
 * LiveData. The loading event is raised before the request and lowered when its callback runs. On
 * success the result goes to getInviteResult; on failure the error goes to the shared error event.
 */
package com.lanmenex.smartlife.family.invite;

import android.app.Application;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.lanmenex.smartlife.common.mvvm.model.CommonModel;
import com.lanmenex.smartlife.common.mvvm.viewmodel.BaseViewModel;
import com.lanmenex.smartlife.data.database.AppDatabase;
import com.lanmenex.smartlife.data.repository.user.UserRepository;
import com.lanmenex.smartlife.data.repository.user.source.UserDataSourceImpl;

/**
 * Adds an account to a house (the cloud shares the house with it).
 */
public class FamilyInvitedMemberViewModel extends BaseViewModel<CommonModel> {
    private final UserRepository mUserRepository;
    private final MutableLiveData<Object> mInviteResult = new MutableLiveData<>();

    public FamilyInvitedMemberViewModel(Application application, CommonModel model) {
        super(application, model);
        mUserRepository = new UserRepository(new UserDataSourceImpl(), AppDatabase.getInstance(application));
    }

    public void inviteMember(int houseId, String account) {
        // setValue must run on the main thread, so inviteMember is meant to be called from the UI.
        getShowLoadingViewEvent().setValue(true);
        mUserRepository.shareHouse(houseId, account, state -> {
            // Lowered before success or error is checked, so the spinner also goes away on
            // failure; postValue allows the callback to arrive on any thread.
            getShowLoadingViewEvent().postValue(false);
            // The success payload is passed on unchanged; observers get only the signal that the
            // invite went through.
            state.onSuccess(mInviteResult::postValue)
                    .onError(error -> getShowErrorViewEvent().postValue(error));
        });
    }

    public LiveData<Object> getInviteResult() {
        return mInviteResult;
    }
}
