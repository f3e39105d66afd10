/*
 * Splits the cached house list into two LiveData lists by isMaster, owned houses and joined
 * houses. loadData only starts a cloud refresh and reports loading and errors. All three lists
 * change when the cache does, never from the refresh result itself.
 */
package com.lanmenex.smartlife.family.manager;

import android.app.Application;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.Transformations;

import com.lanmenex.smartlife.common.mvvm.viewmodel.BaseViewModel;
import com.lanmenex.smartlife.data.database.entity.HouseDetail;

import java.util.ArrayList;
import java.util.List;

/**
 * The user's houses, split into those the user owns and those shared with the user.
 */
public class FamilyManagerViewModel extends BaseViewModel<FamilyManagerModel> {
    /**
     * Read once in the constructor; both filtered lists come from this same source.
     */
    private final LiveData<List<HouseDetail>> mHouseList;
    private final LiveData<List<HouseDetail>> mOwnHouseList;
    private final LiveData<List<HouseDetail>> mJoinHouseList;

    public FamilyManagerViewModel(Application application, FamilyManagerModel model) {
        super(application, model);
        mHouseList = model.getHouseList();
        // Recomputed each time the cache emits; every house falls into exactly one of the two
        // lists. For example, A with isMaster true and B with false give own = [A] and join = [B].
        mOwnHouseList = Transformations.map(mHouseList, list -> filter(list, true));
        mJoinHouseList = Transformations.map(mHouseList, list -> filter(list, false));
    }

    private static List<HouseDetail> filter(List<HouseDetail> list, boolean master) {
        List<HouseDetail> out = new ArrayList<>();
        // A null list gives an empty list, so observers of the split lists never receive null.
        if (list != null) {
            for (HouseDetail house : list) {
                if (house.isMaster() == master) {
                    out.add(house);
                }
            }
        }
        return out;
    }

    /** Refreshes the cached houses from the cloud; the lists follow the cache. */
    public void loadData() {
        getShowLoadingViewEvent().setValue(true);
        // The success value is ignored on purpose: the lists above update when the repository
        // writes to the cache.
        mModel.fetchHouseList(state -> {
            getShowLoadingViewEvent().postValue(false);
            // The first-load indicator is also cleared here, whatever the outcome.
            getShowInitLoadingViewEvent().postValue(false);
            state.onError(error -> getShowErrorViewEvent().postValue(error));
        });
    }

    public LiveData<List<HouseDetail>> getHouseList() {
        return mHouseList;
    }

    public LiveData<List<HouseDetail>> getOwnHouseList() {
        return mOwnHouseList;
    }

    public LiveData<List<HouseDetail>> getJoinHouseList() {
        return mJoinHouseList;
    }
}
