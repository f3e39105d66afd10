/*
 * Holds the state shared by the device rename and room-selection fragments and turns their input
 * into model calls. getDeviceDetail must be called before modifyDeviceRoom or modifyDeviceName,
 * because both read the device from the LiveData it stores and return early while that LiveData
 * has no value. Each write posts true to the loading event, sends failures to the error event and
 * clears loading on completion. A finished rename is announced through the finish LiveData.
 */
package com.lanmenex.smartlife.device.modify;

import android.app.Application;
import android.text.TextUtils;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.lanmenex.smartlife.common.mvvm.viewmodel.BaseFragmentsViewModel;
import com.lanmenex.smartlife.data.ViewState;
import com.lanmenex.smartlife.data.database.entity.DeviceDetail;
import com.lanmenex.smartlife.data.database.entity.RoomDetail;
import com.lanmenex.smartlife.device.R;
import com.lanmenex.smartlife.device.data.ConfigurationParams;
import com.lanmenex.smartlife.sdk.device.entity.WCloudDeviceBasicInfo;

import java.util.List;

public class ModifyViewModel extends BaseFragmentsViewModel<ModifyModel> {

    public String deviceId;
    public ConfigurationParams mParams;

    private MutableLiveData<WCloudDeviceBasicInfo> mFinishLiveData = new MutableLiveData<>();

    /**
     * Replaced on every getDeviceDetail call; the modify methods read whichever instance was
     * stored last.
     */
    private LiveData<DeviceDetail> mDetailLiveData;

    public ModifyViewModel(Application application, ModifyModel model) {
        super(application, model);
    }

    public void setParams(ConfigurationParams params) {
        mParams = params;
    }

    public ConfigurationParams getParam() {
        return mParams;
    }

    public LiveData<DeviceDetail> getDeviceDetail() {
        mDetailLiveData = mModel.getDeviceDetail(deviceId);
        return mDetailLiveData;
    }

    public LiveData<WCloudDeviceBasicInfo> getFinishLiveData() {
        return mFinishLiveData;
    }

    public LiveData<List<RoomDetail>> getRoomList() {
        return mModel.getRoomList();
    }

    public void modifyDeviceRoom(RoomDetail detail) {
        if (mDetailLiveData.getValue() == null) {
            return;
        }

        getShowLoadingViewEvent().postValue(true);
        // On success the view model only calls navigate with argument 1; the moved device is not
        // posted to any LiveData here.
        mModel.modifyDeviceRoom(mDetailLiveData.getValue(), detail,
                state -> state.onSuccess(o -> navigate(1))
                        .onError(getShowErrorViewEvent()::postValue)
                        .onComplete(v -> getShowLoadingViewEvent().postValue(false)));
    }

    public void modifyDeviceName(String newName) {
        if (mDetailLiveData.getValue() == null) {
            return;
        }
        if (TextUtils.isEmpty(newName)) {
            // Code -2 marks a local validation error, which the name fragment shows as its message
            // text instead of looking the code up.
            getShowErrorViewEvent().postValue(ViewState.ofError(-2, getApplication()
                    .getString(R.string.common_input_20_hint)));
            return;
        }
        // An unchanged name skips the network call but still posts an empty info object, so
        // observers of the finish LiveData close the screen the same way as after a real rename.
        if (TextUtils.equals(newName, mDetailLiveData.getValue().getName())) {
            mFinishLiveData.postValue(new WCloudDeviceBasicInfo());
            return;
        }

        getShowLoadingViewEvent().postValue(true);
        mModel.modifyDeviceName(mDetailLiveData.getValue(), newName,
                state -> state.onSuccess(mFinishLiveData::postValue)
                        .onError(getShowErrorViewEvent()::postValue)
                        .onComplete(v -> getShowLoadingViewEvent().postValue(false)));
    }

    public void createNewRoom(String name) {
        getShowLoadingViewEvent().postValue(true);
        mModel.createNewRoom(mModel.getHouseId(), name,
                state -> state.onError(getShowErrorViewEvent()::postValue)
                        .onComplete(v -> getShowLoadingViewEvent().postValue(false)));
    }
}
