/*
 * View model that shows a loading state, runs house creation through FamilyCreateModel, and
 * republishes the outcome as the created list or an error event.
 */
package com.lanmenex.smartlife.family.create;

import android.app.Application;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.lanmenex.smartlife.common.mvvm.viewmodel.BaseViewModel;
import com.lanmenex.smartlife.data.database.entity.HouseDetail;

import java.util.List;

/**
 * Creates a house; reports the user's houses once the new one is among them.
 */
public class FamilyCreateViewModel extends BaseViewModel<FamilyCreateModel> {
    private final MutableLiveData<List<HouseDetail>> mCreated = new MutableLiveData<>();

    public FamilyCreateViewModel(Application application, FamilyCreateModel model) {
        super(application, model);
    }

    public void createHouse(String name, List<String> rooms) {
        // setValue must run on the main thread, so createHouse has to be called from the UI. The
        // callback uses postValue, which works from any thread.
        getShowLoadingViewEvent().setValue(true);
        mModel.createHouse(name, rooms, state -> {
            getShowLoadingViewEvent().postValue(false);
            state.onSuccess(mCreated::postValue)
                    .onError(error -> getShowErrorViewEvent().postValue(error));
        });
    }

    public LiveData<List<HouseDetail>> getCreated() {
        return mCreated;
    }
}
