/*
 * Supplies the family main screen with house, room and device data from three repositories built
 * over one shared AppDatabase. On construction it starts observing the user's house list and
 * routes it into the inherited mHouseDetail mediator through checkDetailList, which settles on the
 * saved house or the first one and stores its id. switchHouse replaces that choice by watching one
 * house's LiveData until it yields a non-null value. fetchHouseAllRoomAndDevices refreshes the
 * house list and the current house's rooms and devices off the main thread and hands the result to
 * the caller on the main thread. The other public methods forward straight to the repositories.
 */
package com.lanmenex.smartlife.family.main;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.LiveData;

import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.ThreadUtils;
import com.lanmenex.smartlife.common.mvvm.model.BaseFamilyModel;
import com.lanmenex.smartlife.data.OnViewStateCallback;
import com.lanmenex.smartlife.data.ViewState;
import com.lanmenex.smartlife.data.database.AppDatabase;
import com.lanmenex.smartlife.data.database.entity.DeviceDetail;
import com.lanmenex.smartlife.data.database.entity.HouseDetail;
import com.lanmenex.smartlife.data.database.entity.RoomAndDeviceList;
import com.lanmenex.smartlife.data.repository.SafeObserver;
import com.lanmenex.smartlife.data.repository.device.DeviceRepository;
import com.lanmenex.smartlife.data.repository.device.source.DeviceDataSourceImpl;
import com.lanmenex.smartlife.data.repository.house.HouseRepository;
import com.lanmenex.smartlife.data.repository.house.source.HouseDataSourceImpl;
import com.lanmenex.smartlife.data.repository.room.RoomRepository;
import com.lanmenex.smartlife.data.repository.room.source.RoomDataSourceImpl;
import com.lanmenex.smartlife.sdk.common.entity.WCloudListInfo;
import com.lanmenex.smartlife.sdk.device.WCloudDeviceRegistration;
import com.lanmenex.smartlife.sdk.device.entity.WCloudDeviceProperty;
import com.lanmenex.smartlife.sdk.device.entity.WCloudDeviceRequestInfo;
import com.lanmenex.smartlife.sdk.network.WCloudHTTPError;

import io.reactivex.Observable;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

public class FamilyMainModel extends BaseFamilyModel {

    /**
     * House list observed for the current user; each change is handed to checkDetailList through
     * the mHouseDetail source added in the constructor.
     */
    private LiveData<List<HouseDetail>> mHouseDetailList;
    private final HouseRepository mHouseRepository;
    private final RoomRepository mRoomRepository;
    private final DeviceRepository mDeviceRepository;
    /**
     * Source that switchHouse attached most recently, kept so that the next switch can detach it
     * if it has not yet produced a value.
     */
    private LiveData<HouseDetail> mPendingHouseDetail;

    public FamilyMainModel(@NonNull Application application) {
        super(application);
        AppDatabase database = AppDatabase.getInstance(application);
        mHouseRepository = new HouseRepository(new HouseDataSourceImpl(application), database);
        mRoomRepository = new RoomRepository(new RoomDataSourceImpl(application), database);
        mDeviceRepository = new DeviceRepository(new DeviceDataSourceImpl(application), database);
        // Times how long the repositories take to set up the house list observation; the elapsed
        // milliseconds are logged below.
        long start = System.currentTimeMillis();
        mHouseDetailList = mHouseRepository.loadAllHouseDetail(getUserId());
        // Every emission of the list, including later database changes, re-runs the selection of
        // the current house.
        mHouseDetail.addSource(mHouseDetailList, this::checkDetailList);
        LogUtils.e("================", System.currentTimeMillis() - start);
    }

    // Picks the saved house if it is in the list, otherwise the first one.
    private void checkDetailList(@Nullable List<HouseDetail> houseDetails) {
        // A null or empty list leaves mHouseDetail and the saved id untouched.
        if (houseDetails == null || houseDetails.isEmpty()) {
            return;
        }
        Observable.defer(() -> {
            HouseDetail detail = houseDetails.get(0);
            int houseId = getHouseId();
            for (HouseDetail houseDetail : houseDetails) {
                if (houseDetail.getHouseId() == houseId) {
                    detail = houseDetail;
                    break;
                }
            }
            // The chosen id is always saved back, so a stale saved id is replaced. For example, a
            // saved 5 with list ids 3 and 7 becomes 3.
            int id = detail.getHouseId();
            saveHouseId(id);
            return Observable.just(detail);
        }).subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SafeObserver<HouseDetail>() {
                    @Override
                    public void onNext(HouseDetail detail) {
                        mHouseDetail.postValue(detail);
                    }

                    // Errors are dropped, so mHouseDetail keeps its previous value.
                    @Override
                    public void onError(Throwable e) {

                    }
                });
    }

    public void switchHouse(int houseId) {
        // The id is saved before the detail loads, so getHouseId already returns the new house in
        // calls made meanwhile.
        saveHouseId(houseId);
        // Detaching the earlier pending source stops a slower, older switch from overwriting this
        // newer choice.
        if (mPendingHouseDetail != null) {
            mHouseDetail.removeSource(mPendingHouseDetail);
        }
        LiveData<HouseDetail> houseDetail = mHouseRepository.loadHouseDetailLiveData(houseId);
        mPendingHouseDetail = houseDetail;
        mHouseDetail.addSource(houseDetail, detail -> {
            if (detail != null) {
                // The source is removed after its first non-null value, so later changes to this
                // one house do not post it again.
                mHouseDetail.removeSource(houseDetail);
                LogUtils.e("切换家庭为", detail.getName(), detail.getHouseId());
                mHouseDetail.postValue(detail);
                // Refreshes rooms and devices of the new house; the callback discards the result.
                mRoomRepository.fetchHouseAllRoomAndDevicesConvert(detail.getHouseId(), houseDetailViewState -> {

                });
            }
        });
    }

    public LiveData<List<HouseDetail>> getHouseDetailList() {
        return mHouseDetailList;
    }

    public LiveData<List<RoomAndDeviceList>> getRoomList(int houseId) {
        return mRoomRepository.getAllRoomAndDeviceList(houseId);
    }

    public LiveData<List<DeviceDetail>> getAllDeviceListOrder(int houseId){
        return mRoomRepository.getAllDeviceListOrder(houseId);
    }

    /**
     * Returns the list directly instead of a LiveData.
     */
    public List<DeviceDetail> getAllDeviceListByHouseId(int houseId) {
        return mDeviceRepository.getDeviceList(houseId);
    }

    public void updateDeviceList(List<DeviceDetail> details) {
        mDeviceRepository.updateDeviceList(details);
    }

    public void updateDevice(DeviceDetail detail) {
        mDeviceRepository.updateDevice(detail);
    }
    public void getDeviceById(String deviceId, OnViewStateCallback<DeviceDetail> callback) {
        mDeviceRepository.getDeviceById(deviceId, callback);
    }

    /**
     * Overload that returns the device directly instead of reporting through a callback.
     */
    public DeviceDetail getDeviceById(String deviceId) {
        return mDeviceRepository.getDeviceById(deviceId);
    }

    public void fetchDeviceProperties(List<WCloudDeviceRequestInfo> params,
                                      OnViewStateCallback<WCloudListInfo<WCloudDeviceProperty>> callback){
        // The house is the currently saved one, not a parameter.
        mDeviceRepository.fetchDeviceProperties(getHouseId(),params,callback);
    }

    public void fetchHouseAllRoomAndDevices(OnViewStateCallback<HouseDetail> callback) {
        Observable.create((ObservableOnSubscribe<ViewState<HouseDetail>>) emitter -> {
            // The id is read once on the background thread, and both branches below use this
            // snapshot.
            int houseId = getHouseId();
            LogUtils.d("查询房子下的所有信息", houseId, ThreadUtils.isMainThread());
            // Shared by both fetch paths; it forwards the room result and completes the stream, so
            // later emissions are ignored.
            OnViewStateCallback<HouseDetail> roomCallback = houseDetailViewState -> {
                emitter.onNext(houseDetailViewState);
                emitter.onComplete();
            };
            // The house list is refreshed on every call. An empty list or a failed request
            // completes the stream with an error state.
            mHouseRepository.fetchHouseList(viewState -> viewState.onSuccess(houseDetailList -> {
                if (houseDetailList == null || houseDetailList.isEmpty()) {
                    emitter.onNext(ViewState.ofError(WCloudHTTPError.ErrorType.DATA_ERROR.getErrorCode(),
                            WCloudHTTPError.ErrorType.DATA_ERROR.getErrorMsg()));
                    emitter.onComplete();
                    return;
                }
                // A new house is picked only when no valid id is saved. For example, saved id 0
                // and list ids 12 and 15 save 12 and fetch rooms for 12.
                if (houseId <= 0) {
                    int id = houseDetailList.get(0).getHouseId();
                    saveHouseId(id);
                    mRoomRepository.fetchHouseAllRoomAndDevicesConvert(id, roomCallback);
                }
            }).onError(error -> {
                emitter.onNext(ViewState.ofError(error.code, error.message));
                emitter.onComplete();
            }));

            // With a saved house, the room fetch starts without waiting for the list. Whichever of
            // a list error or the room result arrives first is the only one delivered.
            if (houseId > 0) {
                saveHouseId(houseId);
                mRoomRepository.fetchHouseAllRoomAndDevicesConvert(houseId, roomCallback);
            }
        }).subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SafeObserver<ViewState<HouseDetail>>() {
                    @Override
                    public void onNext(ViewState<HouseDetail> viewState) {
                        callback.onCallback(viewState);
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Stream errors still reach the callback as error states, with
                        // DATA_ERROR's code used when the error carries none.
                        if (e instanceof WCloudHTTPError) {
                            WCloudHTTPError error = (WCloudHTTPError) e;
                            callback.onCallback(ViewState.ofError(error.getErrorCode(), error.getErrorMsg()));
                        } else {
                            callback.onCallback(ViewState.ofError(WCloudHTTPError.ErrorType.DATA_ERROR.getErrorCode(), e.getMessage()));
                        }
                    }
                });
    }

    public void sendCommand(WCloudDeviceRegistration.CommandParams params, OnViewStateCallback<Object> callback) {
        // Forwards the command unchanged; the repository reports the outcome through the callback.
        mDeviceRepository.sendCommand(params, callback);
    }
}
