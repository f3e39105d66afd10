package com.lanmenex.smartlife.family.main;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.databinding.ObservableField;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Transformations;

import com.alibaba.android.arouter.launcher.ARouter;
import com.lanmenex.smartlife.common.mvvm.viewmodel.BaseViewModel;
import com.lanmenex.smartlife.data.ViewState;
import com.lanmenex.smartlife.data.database.entity.DeviceDetail;
import com.lanmenex.smartlife.data.database.entity.HouseDetail;
import com.lanmenex.smartlife.data.database.entity.RoomAndDeviceList;
import com.lanmenex.smartlife.data.repository.weather.source.WeatherDataSourceImpl;
import com.lanmenex.smartlife.sdk.common.entity.WCloudWeatherInfo;
import com.lanmenex.smartlife.sdk.device.WCloudDeviceRegistration;
import com.lanmenex.smartlife.sdk.device.entity.WCloudDeviceRequestInfo;
import com.lanmenex.smartlife.sdk.network.WCloudHTTPError;
import com.lanmenex.smartlife.sdk.network.callback.WCloudHttpCallback;

import java.util.ArrayList;
import java.util.List;

/**
 * The home tab's state: the current house and its name, its rooms and devices, the weather.
 */
public class FamilyMainViewModel extends BaseViewModel<FamilyMainModel> {
    /** The device command that sets data point values (as the device settings screens send it). */
    static final int SET_PROPERTIES = 300013;
    public final ObservableField<String> familyName = new ObservableField<>();

    private final MutableLiveData<ViewState<WCloudWeatherInfo.HeWeather6Bean>> mWeatherInfo = new MutableLiveData<>();
    private final MutableLiveData<Boolean> mIsRefreshData = new MutableLiveData<>();
    /** The camera SDK here needs no initialisation, so it counts as ready from the start. */
    private final MutableLiveData<Boolean> mInitWorthCloudSDK = new MutableLiveData<>(true);
    private final WeatherDataSourceImpl mWeatherDataSource = new WeatherDataSourceImpl();
    /** The current house's devices and rooms: they follow the house when it changes. */
    private final LiveData<List<DeviceDetail>> mDeviceList;
    private final LiveData<List<RoomAndDeviceList>> mRoomList;

    public FamilyMainViewModel(@NonNull Application application, FamilyMainModel model) {
        super(application, model);
        mDeviceList = Transformations.switchMap(model.getHouseDetail(),
                house -> model.getAllDeviceListOrder(house.getHouseId()));
        mRoomList = Transformations.switchMap(model.getHouseDetail(),
                house -> model.getRoomList(house.getHouseId()));
    }

    public LiveData<HouseDetail> getHouseDetail() {
        return mModel.getHouseDetail();
    }

    public LiveData<List<HouseDetail>> getHouseDetailList() {
        return mModel.getHouseDetailList();
    }

    public LiveData<List<DeviceDetail>> getDeviceList() {
        return mDeviceList;
    }

    public LiveData<List<RoomAndDeviceList>> getRoomList() {
        return mRoomList;
    }

    public LiveData<Boolean> getIsRefreshData() {
        return mIsRefreshData;
    }

    public LiveData<ViewState<WCloudWeatherInfo.HeWeather6Bean>> getWeatherInfoModel() {
        return mWeatherInfo;
    }

    public LiveData<Boolean> getInitWorthCloudSDK() {
        return mInitWorthCloudSDK;
    }

    /**
     * Fetches the houses and the current house's rooms and devices; once they are in, the device
     * list is shown and the devices' states are asked for.
     */
    public void refreshData() {
        getShowLoadingViewEvent().setValue(true);
        mModel.fetchHouseAllRoomAndDevices(state -> {
            getShowLoadingViewEvent().setValue(false);
            getShowInitLoadingViewEvent().setValue(false);
            state.onSuccess(house -> mIsRefreshData.setValue(true))
                    .onError(error -> getShowErrorViewEvent().setValue(error));
        });
    }

    /** Asks the cloud for the switch and online state of the current house's devices. */
    public void fetchDeviceProperties() {
        List<WCloudDeviceRequestInfo> params = new ArrayList<>();
        for (DeviceDetail device : mModel.getAllDeviceListByHouseId(mModel.getHouseId())) {
            WCloudDeviceRequestInfo info = new WCloudDeviceRequestInfo();
            info.setDevice_id(device.getDeviceId());
            info.setProduct_key(device.getProductKey());
            params.add(info);
        }
        if (params.isEmpty()) {
            return;
        }
        mModel.fetchDeviceProperties(params, null);
    }

    public void switchHouse(int houseId) {
        mModel.switchHouse(houseId);
    }

    /**
     * Sends the power command; once the cloud takes it, the cached device shows the new state.
     */
    public void setDeviceSwitch(String deviceId, String productKey, boolean on, String online) {
        int value = on ? 1 : 0;
        WCloudDeviceRegistration.CommandParams params = new WCloudDeviceRegistration.CommandParams(productKey, deviceId, SET_PROPERTIES)
                .addProperty("power_switch", value);
        mModel.sendCommand(params, state -> state.onSuccess(o -> {
            DeviceDetail device = mModel.getDeviceById(deviceId);
            if (device != null && device.getSwitchStatus() != value) {
                device.setSwitchStatus(value);
                mModel.updateDevice(device);
            }
        }).onError(error -> getShowErrorViewEvent().postValue(error)));
    }

    /** lng and lat as the location observer gives them; the weather source takes lat first. */
    public void refreshWeatherInfo(double lng, double lat) {
        mWeatherInfo.setValue(ViewState.ofLoading(true));
        mWeatherDataSource.queryWeatherDetail(lat, lng, new WCloudHttpCallback<WCloudWeatherInfo.HeWeather6Bean>() {
            @Override
            public void argHttpSuccessCallback(WCloudWeatherInfo.HeWeather6Bean bean) {
                mWeatherInfo.postValue(ViewState.ofSuccess(bean));
            }

            @Override
            public void argHttpFailureCallback(WCloudHTTPError error) {
                mWeatherInfo.postValue(ViewState.ofError(error.getErrorCode(), error.getErrorMsg()));
            }
        });
    }

    /** The tree holds no weather detail screen, so there is nothing to open. */
    public void openWeatherDetail(double lng, double lat, String city, String district) {
    }

    public void openCameraActivity(String deviceId) {
        ARouter.getInstance().build("/device/camera")
                .withSerializable("data", mModel.getDeviceById(deviceId))
                .withString("deviceId", deviceId)
                .navigation();
    }
}
