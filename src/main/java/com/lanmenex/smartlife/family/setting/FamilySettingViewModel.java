/*
 * Drives the house settings screen. It starts two parallel cloud fetches for a house, exposes the
 * model's LiveData for the detail, device count and members, and sends edits through the model.
 * The id given to loadHouseDetail is stored and then used by the rename and address edits, so
 * loadHouseDetail must run before either of them. The base view model's loading, init-loading and
 * error events signal progress; only deletion publishes its result through a LiveData of its own.
 */
package com.lanmenex.smartlife.family.setting;

import android.app.Application;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.lanmenex.smartlife.common.mvvm.viewmodel.BaseViewModel;
import com.lanmenex.smartlife.data.ViewState;
import com.lanmenex.smartlife.data.database.entity.HouseDetail;
import com.lanmenex.smartlife.data.database.entity.MemberDetail;

import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * The settings of the house loaded last: its detail, rooms and members from the cloud, and its
 * rename, new address, and deletion (or leaving, for a member).
 */
public class FamilySettingViewModel extends BaseViewModel<FamilySettingModel> {
    /**
     * Receives the success value of deleteHouse; failures go to the error event instead.
     */
    private final MutableLiveData<Object> mHouseDeleteResult = new MutableLiveData<>();
    private int mHouseId;

    public FamilySettingViewModel(Application application, FamilySettingModel model) {
        super(application, model);
    }

    /** Refreshes the house's rooms (and with them its room and device counts) and members. */
    public void loadHouseDetail(int houseId) {
        mHouseId = houseId;
        getShowLoadingViewEvent().setValue(true);
        // Counts the two outstanding fetches, and whichever callback brings it to zero hides the
        // loading views, in either finishing order. Each call gets a fresh counter, so the
        // callbacks of an earlier load cannot end a later one.
        AtomicInteger pending = new AtomicInteger(2);
        mModel.fetchRooms(houseId, state -> onLoaded(state, pending));
        mModel.fetchMembers(houseId, state -> onLoaded(state, pending));
    }

    private void onLoaded(ViewState<?> state, AtomicInteger pending) {
        // An error is shown, but the callback still decrements, so loading ends even when one
        // fetch fails. postValue, unlike setValue, may be called from any thread.
        state.onError(error -> getShowErrorViewEvent().postValue(error));
        if (pending.decrementAndGet() == 0) {
            getShowLoadingViewEvent().postValue(false);
            getShowInitLoadingViewEvent().postValue(false);
        }
    }

    public LiveData<HouseDetail> getHouseDetail(int houseId) {
        return mModel.getHouseDetail(houseId);
    }

    public LiveData<Integer> getDeviceCount(int houseId) {
        return mModel.getDeviceCount(houseId);
    }

    public LiveData<List<MemberDetail>> loadAllMember(int houseId) {
        return mModel.loadAllMember(houseId);
    }

    /**
     * Uses the id stored by the last loadHouseDetail, unlike deleteHouse, which takes its own id.
     */
    public void modifyHouseName(String name) {
        getShowLoadingViewEvent().setValue(true);
        mModel.modifyHouseName(mHouseId, name, this::onEdited);
    }

    public void modifyHouseAddress(String address) {
        getShowLoadingViewEvent().setValue(true);
        mModel.modifyHouseAddress(mHouseId, address, this::onEdited);
    }

    /**
     * Success publishes nothing here; this only hides the loading view and shows an error if there
     * is one.
     */
    private void onEdited(ViewState<?> state) {
        getShowLoadingViewEvent().postValue(false);
        state.onError(error -> getShowErrorViewEvent().postValue(error));
    }

    public void deleteHouse(int houseId) {
        getShowLoadingViewEvent().setValue(true);
        mModel.deleteHouse(houseId, state -> {
            getShowLoadingViewEvent().postValue(false);
            state.onSuccess(mHouseDeleteResult::postValue)
                    .onError(error -> getShowErrorViewEvent().postValue(error));
        });
    }

    public LiveData<Object> getHouseDeleteResult() {
        return mHouseDeleteResult;
    }
}
