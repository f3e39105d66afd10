/*
 * Bridges the device screens to the cloud SDK and keeps the local device database in step with
 * what the cloud accepts. Each method calls the SDK with a callback and either forwards the raw
 * SDK callback or wraps the outcome in a ViewState success or error. Writes that change a device
 * (bind, unbind, rename, move room) touch the database only after the cloud call succeeds. Devices
 * typed "local_ble" skip the cloud and are changed in the database alone. The unbind, rename and
 * move-room paths go through RxJava, so the work starts on the io scheduler and results reach the
 * caller on the Android main thread.
 */
package com.lanmenex.smartlife.data.repository.device.source;

import android.app.Application;
import android.text.TextUtils;

import com.lanmenex.smartlife.data.OnViewStateCallback;
import com.lanmenex.smartlife.data.ViewState;
import com.lanmenex.smartlife.data.database.AppDatabase;
import com.lanmenex.smartlife.data.database.entity.DeviceDetail;
import com.lanmenex.smartlife.data.database.entity.RoomDetail;
import com.lanmenex.smartlife.data.repository.SafeObserver;
import com.lanmenex.smartlife.sdk.common.entity.WCloudListInfo;
import com.lanmenex.smartlife.sdk.device.WCloudDeviceManager;
import com.lanmenex.smartlife.sdk.device.WCloudDeviceRegistration;
import com.lanmenex.smartlife.sdk.device.entity.WCloudCameraCloudBackInfo;
import com.lanmenex.smartlife.sdk.device.entity.WCloudCameraCloudStatus;
import com.lanmenex.smartlife.sdk.device.entity.WCloudCameraWarnDailyCount;
import com.lanmenex.smartlife.sdk.device.entity.WCloudCameraWarnInfo;
import com.lanmenex.smartlife.sdk.device.entity.WCloudCreateDevice;
import com.lanmenex.smartlife.sdk.device.entity.WCloudDevice;
import com.lanmenex.smartlife.sdk.device.entity.WCloudDeviceBasicInfo;
import com.lanmenex.smartlife.sdk.device.entity.WCloudDeviceBindResult;
import com.lanmenex.smartlife.sdk.device.entity.WCloudDeviceProperty;
import com.lanmenex.smartlife.sdk.device.entity.WCloudDeviceRequestInfo;
import com.lanmenex.smartlife.sdk.device.entity.WCloudDeviceStatus;
import com.lanmenex.smartlife.sdk.device.entity.WCloudParingToken;
import com.lanmenex.smartlife.sdk.family.WCloudRoomManager;
import com.lanmenex.smartlife.sdk.network.WCloudHTTPError;
import com.lanmenex.smartlife.sdk.network.callback.WCloudHttpCallback;
import com.lanmenex.smartlife.sdk.share.WCloudShareManager;
import com.lanmenex.smartlife.sdk.share.entity.WCloudDeviceShareCode;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.ObservableSource;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class DeviceDataSourceImpl implements DeviceDataSource {
    /**
     * Used only to reach the AppDatabase instance; callers should pass the Application so the
     * database lookup is not tied to a shorter-lived context.
     */
    Application mApplication;

    public DeviceDataSourceImpl(Application application) {
        mApplication = application;
    }

    /**
     * Created on first use and then shared by bind, unbind, virtual-device add, command, status,
     * pairing-token and cloud-check calls.
     */
    private WCloudDeviceRegistration mDeviceRegistration;

    /**
     * Synchronized so two threads calling at once cannot each create their own registration and
     * overwrite the field.
     */
    private synchronized WCloudDeviceRegistration getDeviceRegistration() {
        if (mDeviceRegistration == null) {
            mDeviceRegistration = new WCloudDeviceRegistration();
        }
        return mDeviceRegistration;
    }

    @Override
    public void bindDevice(WCloudCreateDevice createDevice, OnViewStateCallback<WCloudDevice> callback) {
        // The database insert and the callback run on whatever thread the SDK uses to deliver its
        // result, since no scheduler switch happens here.
        getDeviceRegistration().bindDevice(createDevice, new WCloudHttpCallback<WCloudDevice>() {
            @Override
            public void argHttpSuccessCallback(WCloudDevice device) {
                // Marks the device online before conversion, so the stored record and the object
                // handed back both show it as online.
                device.setOnline("1");
                DeviceDetail deviceDetail = new DeviceDetail().convert(device);
                // The house id comes from the create request, not from the server's device object.
                deviceDetail.setHouseId( createDevice.getHouse_id());
                // The row is inserted before the caller is told, so a success handler that reads
                // the database already finds the new device.
                AppDatabase.getInstance(mApplication).deviceDao().insertDevice(deviceDetail);
                callback.onCallback(ViewState.ofSuccess(device));
            }

            @Override
            public void argHttpFailureCallback(WCloudHTTPError err) {
                callback.onCallback(ViewState.ofError(err.getErrorCode(), err.getErrorMsg()));
            }
        });
    }

    @Override
    public void unbindDevice(DeviceDetail detail, OnViewStateCallback<Object> callback) {

        // Wrapping the work in an Observable lets the local delete run on the io scheduler while
        // the caller still hears back on the main thread.
        Observable.create((ObservableOnSubscribe<Object>) emitter -> {
            // The type is matched ignoring case here, while the room and name methods compare it
            // case-sensitively; a local BLE device is only deleted from the database and never
            // reaches the cloud.
            if ("local_ble".equalsIgnoreCase(detail.getDeviceType())) {
                AppDatabase.getInstance(mApplication).deviceDao().deleteById(detail.getDeviceId());
                emitter.onNext(new Object());
                emitter.onComplete();
                return;
            }

            // For cloud devices the local row stays until the server confirms, so a failed unbind
            // leaves the device listed.
            getDeviceRegistration().unbindDevice(detail.getDeviceId(), new WCloudHttpCallback<Object>() {
                @Override
                public void argHttpSuccessCallback(Object o) {
                    AppDatabase.getInstance(mApplication).deviceDao().deleteById(detail.getDeviceId());
                    // An unbind answers no data; RxJava takes no null item.
                    emitter.onNext(o != null ? o : new Object());
                    emitter.onComplete();
                }

                @Override
                public void argHttpFailureCallback(WCloudHTTPError err) {
                    // The SDK error is passed as the Throwable so onError below can read its code
                    // and message back out.
                    emitter.onError(err);
                    emitter.onComplete();
                }
            });

        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new SafeObserver<Object>() {
            @Override
            public void onNext(Object o) {
                callback.onCallback(ViewState.ofSuccess(o));
            }

            @Override
            public void onError(Throwable e) {
                // SDK errors keep their own code and message; any other Throwable is reported with
                // code -1 and its message.
                if (e instanceof  WCloudHTTPError) {
                    WCloudHTTPError err = (WCloudHTTPError) e;
                    callback.onCallback(ViewState.ofError(err.getErrorCode(), err.getErrorMsg()));
                } else {
                    callback.onCallback(ViewState.ofError(-1, e.getMessage()));
                }
            }
        });

    }

    @Override
    public void unbindDevice(String deviceId, OnViewStateCallback<Object> callback) {
        getDeviceRegistration().unbindDevice(deviceId, new WCloudHttpCallback<Object>() {
            @Override
            public void argHttpSuccessCallback(Object o) {
                // The row is deleted only after the server accepts the unbind.
                AppDatabase.getInstance(mApplication).deviceDao().deleteById(deviceId);
                callback.onCallback(ViewState.ofSuccess(o));
            }

            @Override
            public void argHttpFailureCallback(WCloudHTTPError err) {
                callback.onCallback(ViewState.ofError(err.getErrorCode(), err.getErrorMsg()));
            }
        });
    }

    @Override
    public void modifyDeviceRoom(List<DeviceDetail> list, RoomDetail destRoom, OnViewStateCallback<Object> callback) {
        // Splits the devices into local and cloud groups on the io scheduler, updates local ones
        // at once, then sends only the cloud group on to flatMap.
        Observable.just(list).map(devices -> {
            List<DeviceDetail> localDevices = new ArrayList<>();
            List<DeviceDetail> nonLocalDevices = new ArrayList<>();

            // Local BLE devices only live in the database, the rest are moved in the cloud
            for (DeviceDetail device : devices) {
                if (TextUtils.equals(device.getDeviceType(), "local_ble")) {
                    // A null destination clears the room: id -1 and an empty name.
                    device.setRoomId(destRoom == null ? -1 : destRoom.getRoomId());
                    device.setRoomName(destRoom == null ? "" : destRoom.getName());
                    localDevices.add(device);
                } else {
                    nonLocalDevices.add(device);
                }
            }

            if (!localDevices.isEmpty()) {
                // The whole list is written here, not just localDevices; at this point only the
                // local entries carry the new room.
                AppDatabase.getInstance(mApplication).deviceDao().updateDevices(list);
            }

            // For a list of one local BLE device and two cloud devices, this returns the two cloud
            // devices.
            return nonLocalDevices;
        }).flatMap((Function<List<DeviceDetail>, ObservableSource<? extends Object>>) devices ->
            Observable.create((ObservableOnSubscribe<Object>) emitter -> {
                // When every device was local, a placeholder item is emitted so the caller still
                // gets a success and no cloud request is made.
                if (devices.isEmpty()) {
                    emitter.onNext(new Object());
                    emitter.onComplete();
                    return;
                }

                // Joins the ids with commas and no trailing comma; ids "a", "b", "c" give "a,b,c".
                StringBuilder idsBuilder = new StringBuilder();
                int count = devices.size();
                for (int i = 0; i < count; i ++){
                    DeviceDetail info = devices.get(i);
                    idsBuilder.append(devices.get(i).getDeviceId());
                    if (i < count - 1) {
                        idsBuilder.append(",");
                    }
                }

                // One request moves all cloud devices together, using -1 as the room id when
                // destRoom is null.
                WCloudRoomManager.initialize().updateDeviceRoom(idsBuilder.toString(), destRoom == null ? -1 : destRoom.getRoomId(), new WCloudHttpCallback<Object>() {
                    @Override
                    public void argHttpSuccessCallback(Object o) {
                        // These are the same objects held in list, so writing list below saves
                        // both the earlier local changes and these cloud ones.
                        for (DeviceDetail device : devices) {
                            device.setRoomId(destRoom == null ? -1 : destRoom.getRoomId());
                            device.setRoomName(destRoom == null ? "" : destRoom.getName());
                        }
                        AppDatabase.getInstance(mApplication).deviceDao().updateDevices(list);
                        emitter.onNext(o);
                        emitter.onComplete();
                    }

                    @Override
                    public void argHttpFailureCallback(WCloudHTTPError err) {
                        emitter.onError(err);
                        emitter.onComplete();
                    }
                });
            })
        ).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new SafeObserver<Object>() {
            @Override
            public void onNext(Object o) {
                callback.onCallback(ViewState.ofSuccess(o));
            }

            @Override
            public void onError(Throwable e) {
                if (e instanceof WCloudHTTPError) {
                    WCloudHTTPError err = (WCloudHTTPError) e;
                    callback.onCallback(ViewState.ofError(err.getErrorCode(), err.getErrorMsg()));
                } else{
                    callback.onCallback(ViewState.ofError(-1, e.getMessage()));
                }
            }
        });
    }

    @Override
    public void modifyDeviceName(DeviceDetail detail, String destName, OnViewStateCallback<WCloudDeviceBasicInfo> callback) {

        // Same pattern as unbind: local BLE devices change only in the database, others change in
        // the cloud first.
        Observable.create(new ObservableOnSubscribe<WCloudDeviceBasicInfo>() {
            @Override
            public void subscribe(ObservableEmitter<WCloudDeviceBasicInfo> emitter) throws Exception {
                if (TextUtils.equals(detail.getDeviceType(), "local_ble")) {
                    AppDatabase.getInstance(mApplication).deviceDao().updateDeviceName(detail.getDeviceId(), destName);
                    // No server response exists for a local rename, so an empty
                    // WCloudDeviceBasicInfo stands in as the success value.
                    emitter.onNext(new WCloudDeviceBasicInfo());
                    emitter.onComplete();
                    return;
                }

                // A fresh WCloudDevice with only the id set serves as the handle for the rename
                // request.
                WCloudDevice device = new WCloudDevice();
                device.setDeviceId(detail.getDeviceId());
                device.modifyDeviceInfo(destName, new WCloudHttpCallback<WCloudDeviceBasicInfo>() {
                    @Override
                    public void argHttpSuccessCallback(WCloudDeviceBasicInfo o) {
                        // The stored name changes only after the server accepts it, so a failure
                        // leaves the old name in place.
                        AppDatabase.getInstance(mApplication).deviceDao().updateDeviceName(detail.getDeviceId(), destName);
                        emitter.onNext(o);
                        emitter.onComplete();
                    }

                    @Override
                    public void argHttpFailureCallback(WCloudHTTPError err) {
                        emitter.onError(err);
                        emitter.onComplete();

                    }
                });
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new SafeObserver<WCloudDeviceBasicInfo>() {
            @Override
            public void onNext(WCloudDeviceBasicInfo o) {
                callback.onCallback(ViewState.ofSuccess(o));
            }

            @Override
            public void onError(Throwable e) {
                if (e instanceof WCloudHTTPError) {
                    WCloudHTTPError err = (WCloudHTTPError) e;
                    callback.onCallback(ViewState.ofError(err.getErrorCode(), err.getErrorMsg()));
                } else{
                    callback.onCallback(ViewState.ofError(-1, e.getMessage()));
                }
            }
        });
    }

    @Override
    public void shareDeviceByAccount(String account, String houseId, OnViewStateCallback<Object> callback) {
        // The numeric arguments and the repeated houseId are passed straight to the SDK unchanged.
        new WCloudShareManager().shareDevice(0, 0,
                account,houseId, houseId, new WCloudHttpCallback<Object>() {
                    @Override
                    public void argHttpSuccessCallback(Object o) {
                        callback.onCallback(ViewState.ofSuccess(o));
                    }

                    @Override
                    public void argHttpFailureCallback(WCloudHTTPError err) {
                        callback.onCallback(ViewState.ofError(err.getErrorCode(), err.getErrorMsg()));
                    }
                });
    }

    @Override
    public void fetchDeviceShareCode(String houseId, OnViewStateCallback<String> callback) {
        new WCloudShareManager().fetchDeviceShareCode(0, houseId, new WCloudHttpCallback<WCloudDeviceShareCode>() {
            @Override
            public void argHttpSuccessCallback(WCloudDeviceShareCode info) {
                // Only the share code string is passed to the caller; the rest of the response is
                // dropped.
                callback.onCallback(ViewState.ofSuccess(info.getShare_code()));
            }

            @Override
            public void argHttpFailureCallback(WCloudHTTPError err) {
                callback.onCallback(ViewState.ofError(err.getErrorCode(), err.getErrorMsg()));
            }
        });
    }

    @Override
    public void shareDeviceByShareCode(String shareCode, WCloudHttpCallback<Object> callback) {
        // Passes the caller's SDK callback straight through, so no ViewState wrapping and no
        // database change happen here.
        new WCloudShareManager().deviceShareByCode(shareCode, callback);
    }

    @Override
    public void addVirtualDeviceByShareCode(String shareCode, WCloudHttpCallback<WCloudDevice> callback) {
        // The result is forwarded unchanged; the added virtual device is not written to the local
        // database by this method.
        getDeviceRegistration().addVirtualDevice(shareCode, new WCloudHttpCallback<WCloudDevice>() {
            @Override
            public void argHttpSuccessCallback(WCloudDevice o) {
                callback.argHttpSuccessCallback(o);
            }

            @Override
            public void argHttpFailureCallback(WCloudHTTPError err) {
                callback.argHttpFailureCallback(err);
            }
        });
    }

    @Override
    public void fetchDeviceBasicInfo(String deviceId, OnViewStateCallback<WCloudDeviceBasicInfo> callback) {
        // The id is set on the device object here, while the camera and timer calls below pass it
        // as an argument instead.
        WCloudDevice device = new WCloudDevice();
        device.setDeviceId(deviceId);
        device.fetchDeviceBasicInfo(new WCloudHttpCallback<WCloudDeviceBasicInfo>() {
            @Override
            public void argHttpSuccessCallback(WCloudDeviceBasicInfo deviceBasicInfo) {
                callback.onCallback(ViewState.ofSuccess(deviceBasicInfo));
            }

            @Override
            public void argHttpFailureCallback(WCloudHTTPError err) {
                callback.onCallback(ViewState.ofError(err.getErrorCode(), err.getErrorMsg()));
            }
        });
    }

    @Override
    public void fetchDeviceProperties(List<WCloudDeviceRequestInfo> list, OnViewStateCallback<WCloudListInfo<WCloudDeviceProperty>> callback) {

        // Uses the SDK's shared manager instance rather than a new object, and sends the whole
        // request list in one call.
        WCloudDeviceManager.sharedInstance().fetchDevicesPropertyStatus(list, new WCloudHttpCallback<WCloudListInfo<WCloudDeviceProperty>>() {
            @Override
            public void argHttpSuccessCallback(WCloudListInfo<WCloudDeviceProperty> info) {
                callback.onCallback(ViewState.ofSuccess(info));
            }

            @Override
            public void argHttpFailureCallback(WCloudHTTPError err) {
                callback.onCallback(ViewState.ofError(err.getErrorCode(), err.getErrorMsg()));
            }
        });
    }

    @Override
    public void sendCommand(WCloudDeviceRegistration.CommandParams commandParams, WCloudHttpCallback<Object> callback) {
        // Goes through the shared registration and hands back the raw SDK callback, so the caller
        // must handle WCloudHTTPError itself.
        getDeviceRegistration().sendCommand(commandParams, callback);
    }

    @Override
    public void fetchCameraWarnInfo(String deviceId, Map<String, Object> params, OnViewStateCallback<WCloudCameraWarnInfo> callback) {
        // A new WCloudDevice is made per call; the device id travels as an argument, not on the
        // object.
        WCloudDevice device = new WCloudDevice();
        device.fetchCameraWarnInfo(deviceId, params, new WCloudHttpCallback<WCloudCameraWarnInfo>() {
            @Override
            public void argHttpSuccessCallback(WCloudCameraWarnInfo o) {
                callback.onCallback(ViewState.ofSuccess(o));
            }

            @Override
            public void argHttpFailureCallback(WCloudHTTPError err) {
                callback.onCallback(ViewState.ofError(err.getErrorCode(), err.getErrorMsg()));
            }
        });
    }

    @Override
    public void fetchCameraCloudBackInfo(Map<String, Object> params, OnViewStateCallback<WCloudCameraCloudBackInfo> callback) {
        WCloudDevice device = new WCloudDevice();
        // No device id is passed here; whatever identifies the camera must already be in params.
        device.fetchCameraCloudBackInfo(params, new WCloudHttpCallback<WCloudCameraCloudBackInfo>() {
            @Override
            public void argHttpSuccessCallback(WCloudCameraCloudBackInfo o) {
                callback.onCallback(ViewState.ofSuccess(o));
            }

            @Override
            public void argHttpFailureCallback(WCloudHTTPError err) {
                callback.onCallback(ViewState.ofError(err.getErrorCode(), err.getErrorMsg()));
            }
        });
    }

    @Override
    public void getCameraWarnDailyNum(String deviceId, Map<String, Object> params, WCloudHttpCallback<WCloudCameraWarnDailyCount> callback) {
        WCloudDevice device = new WCloudDevice();
        // Unlike most methods here, the raw SDK callback is forwarded, so the caller gets
        // WCloudHTTPError rather than a ViewState.
        device.getCameraWarnDailyNum(deviceId, params, new WCloudHttpCallback<WCloudCameraWarnDailyCount>() {
            @Override
            public void argHttpSuccessCallback(WCloudCameraWarnDailyCount list) {
                callback.argHttpSuccessCallback(list);
            }

            @Override
            public void argHttpFailureCallback(WCloudHTTPError err) {
                callback.argHttpFailureCallback(err);
            }
        });
    }

    @Override
    public void getCameraCloudStatus(String deviceId, OnViewStateCallback<WCloudCameraCloudStatus> callback) {
        WCloudDevice device = new WCloudDevice();
        // Success and failure both map straight to ViewState with no database change.
        device.getCameraCloudStatus(deviceId, new WCloudHttpCallback<WCloudCameraCloudStatus>() {
            @Override
            public void argHttpSuccessCallback(WCloudCameraCloudStatus o) {
                callback.onCallback(ViewState.ofSuccess(o));
            }

            @Override
            public void argHttpFailureCallback(WCloudHTTPError err) {
                callback.onCallback(ViewState.ofError(err.getErrorCode(), err.getErrorMsg()));
            }
        });
    }

    @Override
    public void openCameraCloud(Map<String, Object> params, OnViewStateCallback<Object> callback) {
        WCloudDevice device = new WCloudDevice();
        // The params map is passed to the SDK as given; nothing is checked or added here.
        device.openCameraCloud(params, new WCloudHttpCallback<Object>() {
            @Override
            public void argHttpSuccessCallback(Object o) {
                callback.onCallback(ViewState.ofSuccess(o));
            }

            @Override
            public void argHttpFailureCallback(WCloudHTTPError err) {
                callback.onCallback(ViewState.ofError(err.getErrorCode(), err.getErrorMsg()));
            }
        });
    }

    @Override
    public void handleTimer(String deviceId, OnViewStateCallback<Object> callback) {
        WCloudDevice device = new WCloudDevice();
        // The outcome is reported as ViewState on the SDK's delivery thread, with no local state
        // kept.
        device.handleTimer(deviceId, new WCloudHttpCallback<Object>() {
            @Override
            public void argHttpSuccessCallback(Object o) {
                callback.onCallback(ViewState.ofSuccess(o));
            }

            @Override
            public void argHttpFailureCallback(WCloudHTTPError err) {
                callback.onCallback(ViewState.ofError(err.getErrorCode(), err.getErrorMsg()));
            }
        });
    }

    @Override
    public void fetchTimerList(String deviceId, OnViewStateCallback<Object> callback) {
        WCloudDevice device = new WCloudDevice();
        // The timer list comes back as an untyped Object, so the caller must know its shape.
        device.fetchTimerList(deviceId, new WCloudHttpCallback<Object>() {
            @Override
            public void argHttpSuccessCallback(Object o) {
                callback.onCallback(ViewState.ofSuccess(o));
            }

            @Override
            public void argHttpFailureCallback(WCloudHTTPError err) {
                callback.onCallback(ViewState.ofError(err.getErrorCode(), err.getErrorMsg()));
            }
        });
    }

    @Override
    public void fetchDeviceStatus(String productId, String mac, String deviceType, WCloudHttpCallback<WCloudDeviceStatus> callback) {
        // These last registration calls reuse the lazily created shared registration and forward
        // the caller's callback unchanged.
        WCloudDeviceRegistration registration = getDeviceRegistration();
        registration.fetchDeviceStatus(productId, mac, deviceType, callback);
    }

    @Override
    public void fetchDeviceParingToken(String deviceId, String deviceType, String productId, WCloudHttpCallback<WCloudParingToken> callback) {
        WCloudDeviceRegistration registration = getDeviceRegistration();
        // The pairing token result goes to the caller exactly as the SDK delivers it.
        registration.fetchDeviceParingToken(deviceId, deviceType, productId, callback);
    }

    @Override
    public void checkDeviceInCloud(String productId, WCloudHttpCallback<WCloudDeviceBindResult> callback) {
        WCloudDeviceRegistration registration = getDeviceRegistration();
        // Only the product id is sent; the bind result is forwarded unchanged.
        registration.checkDeviceInCloud(productId, callback);
    }

    @Override
    public void shareGroupByAccount(int groupId, String account, WCloudHttpCallback<Object> callback) {
        // A new share manager is made per call and the callback is forwarded unchanged.
        new WCloudShareManager().shareGroup(account, groupId, callback);
    }
}
