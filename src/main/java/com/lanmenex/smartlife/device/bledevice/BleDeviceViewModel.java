/*
 * Drives BLE discovery: it scans for devices, drops those already stored locally, fills in product
 * info looked up by a key cut from each device name, and publishes the list. It also converts
 * chosen devices into database rows. Results and state go out through LiveData (scan results, the
 * Bluetooth-enabled flag, saved rows) plus the base class's loading and error events. Every
 * subscription is tracked in one list so onCleared can dispose them along with a running scan.
 * productKey and icon must be set before addDevices2DB, since every row copies them.
 */
package com.lanmenex.smartlife.device.bledevice;

import android.app.Application;
import android.text.TextUtils;

import androidx.core.util.Consumer;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.blankj.utilcode.util.LogUtils;
import com.lanmenex.smartlife.common.mvvm.viewmodel.BaseFragmentsViewModel;
import com.lanmenex.smartlife.data.OnViewStateCallback;
import com.lanmenex.smartlife.data.ViewState;
import com.lanmenex.smartlife.data.database.entity.DeviceDetail;
import com.lanmenex.smartlife.device.R;
import com.lanmenex.smartlife.device.client.channel.ble.scan.BleScanRuleConfig;
import com.lanmenex.smartlife.device.client.channel.ble.scan.BleScannerManager;
import com.lanmenex.smartlife.device.client.channel.ble.scan.callback.BleScanCallback;
import com.lanmenex.smartlife.device.client.channel.ble.scan.data.BleScanState;
import com.lanmenex.smartlife.device.client.channel.ble.smartble.data.BleDevice;
import com.lanmenex.smartlife.sdk.product.entity.WCloudArrayProductSimpleInfo;
import com.lanmenex.smartlife.sdk.product.entity.WCloudProductSimpleInfo;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

public class BleDeviceViewModel extends BaseFragmentsViewModel<BleDeviceModel> {
    /**
     * Passed to the scan rule as its name prefix.
     */
    public final String PREFIX_BLE_NAME = "hi";
    public String productKey;
    public String icon;
    /**
     * Grows with every scan and save; entries are disposed only in onCleared.
     */
    private final ArrayList<Disposable> mDisposables;
    private final MutableLiveData<List<BleDevice>> mBleData;
    private final MutableLiveData<Boolean> mBleEnableEvent;
    private final MutableLiveData<List<DeviceDetail>> mAddResult;
    public BleDeviceViewModel(Application application, BleDeviceModel model) {
        super(application, model);
        mDisposables = new ArrayList<>();
        mBleData = new MutableLiveData<>();
        mBleEnableEvent = new MutableLiveData<>();
        mAddResult = new MutableLiveData<>();
    }

    protected void addDisposable(Disposable disposable) {
        mDisposables.add(disposable);
    }

    public MutableLiveData<List<BleDevice>> getBleData() {
        return mBleData;
    }

    public MutableLiveData<Boolean> getBleEnableEvent() {
        return mBleEnableEvent;
    }

    public LiveData<List<DeviceDetail>> getAddResult() {
        return mAddResult;
    }

    public void checkEnableAndScan() {
        // Posts the adapter state rather than scanning directly, leaving it to the observer to
        // prompt the user or call scan.
        mBleEnableEvent.postValue(BleScannerManager.getInstance().isBlueEnable());
    }

    public void scan() {
        // Loading is turned off in onComplete, which follows the single list emitted when the scan
        // finishes.
        getShowLoadingViewEvent().postValue(true);
        LogUtils.e("开始扫描");
        bleDeviceScan().subscribe(new Observer<List<BleDevice>>() {
            @Override
            public void onSubscribe(Disposable d) {
                addDisposable(d);
            }

            @Override
            public void onNext(List<BleDevice> bleDevices) {
                // An empty result, including one where every found device is already stored, is
                // reported as an error rather than as an empty list.
                if (bleDevices != null && !bleDevices.isEmpty()) {
                    fetchProductInfo(bleDevices);
                } else  {
                    getShowErrorViewEvent().postValue(ViewState.ofError(-1, "ble devices is empty"));
                }
            }

            @Override
            public void onError(Throwable e) {
                getShowErrorViewEvent().postValue(ViewState.ofError(-1, e.getMessage()));
            }

            @Override
            public void onComplete() {
                getShowLoadingViewEvent().postValue(false);
            }
        });
    }

    private Observable<List<BleDevice>> bleDeviceScan() {
        BleScanRuleConfig bleScanRuleConfig = new BleScanRuleConfig.Builder()
                .setmPrefixName(PREFIX_BLE_NAME)
                .setScanTimeOut(10*1000)
                .build();
        // The rule is installed when bleDeviceScan is called, while the scan itself starts only
        // once the returned observable is subscribed in scan.
        BleScannerManager.getInstance().initScanRule(bleScanRuleConfig);
        return Observable.<List<BleDevice>>create(emitter -> {
            BleScannerManager.getInstance().scan(new BleScanCallback() {
                @Override
                public void onScanning(BleDevice bleDevice) {
                    // Intermediate hits are only logged; nothing is emitted until the scan
                    // finishes.
                    if (!TextUtils.isEmpty(bleDevice.getName())) {
                        LogUtils.d(bleDevice.getName());
                    }
                }

                @Override
                public void onScanFinished(List<BleDevice> bleDevices) {
                    // The whole result is emitted once and the stream completes, so downstream
                    // onNext runs once per scan.
                    emitter.onNext(bleDevices); emitter.onComplete();
                }

                @Override
                public void onScanStarted(boolean success) {

                }
            });
        }).map(new Function<List<BleDevice>, List<BleDevice>>() {
            @Override
            public List<BleDevice> apply(List<BleDevice> devices) throws Exception {
                // An empty scan skips the database read.
                if (devices.isEmpty()) return devices;
                List<DeviceDetail> detail = mModel.loadLocalBleDevices();
                if (detail != null && !detail.isEmpty()) {
                    List<BleDevice> unCache = new ArrayList<>();
                    // Keeps devices whose MAC matches no stored row for the current house; for
                    // scanned devices A and B with B stored, only A is returned.
                    for (BleDevice device : devices) {
                        boolean isExistCache = false;
                        for (DeviceDetail deviceDetail : detail) {
                            if (TextUtils.equals(deviceDetail.getMac(), device.getMac())) {
                                LogUtils.d("设备已经存在数据库中", device.getName());
                                isExistCache = true;
                            }
                        }
                        if (!isExistCache) {
                            unCache.add(device);
                        }
                    }
                    return unCache;
                }
                return devices;
            }
        });
    }

    public void fetchProductInfo(final List<BleDevice> bleDevices) {
        StringBuilder productKeys = new StringBuilder();
        // Builds the key list from device names longer than three characters by dropping their
        // first three characters: names "hi-X12" and "hi-Y34" give "X12,Y34", while a name of
        // three characters or fewer contributes nothing.
        for (int i = 0; i < bleDevices.size(); i++) {
            BleDevice device = bleDevices.get(i);
            if (device.getDevice() != null && device.getDevice().getName() != null && device.getDevice().getName().length() > 3) {
                // A comma is added only once the builder is non-empty, so the string has no
                // leading separator.
                productKeys.append(productKeys.length() > 0 ? "," : "");
                productKeys.append(device.getDevice().getName().substring(3));
            }
        }
        mModel.fetchInfoByProductKey(productKeys.toString(), new OnViewStateCallback<WCloudArrayProductSimpleInfo>() {
            @Override
            public void onCallback(ViewState<WCloudArrayProductSimpleInfo> viewState) {
                viewState.onSuccess(new Consumer<WCloudArrayProductSimpleInfo>() {
                    @Override
                    public void accept(WCloudArrayProductSimpleInfo info) {
                        if (info != null && info.getList() != null) {
                            for (WCloudProductSimpleInfo productInfo : info.getList()) {
                                for (BleDevice device : bleDevices) {
                                    if (device.getDevice() != null && device.getDevice().getName() != null && device.getDevice().getName().length() > 3) {
                                        // Uses the same three-character cut as the key list above;
                                        // a device whose key matches no returned product is left
                                        // without product fields set by this call.
                                        if (TextUtils.equals(device.getDevice().getName().substring(3), productInfo.getProduct_key())) {
                                            device.setProductName(productInfo.getProduct_name());
                                            device.setProductKey(productInfo.getProduct_key());
                                            device.setProductIcon(productInfo.getProduct_icon());
                                        }
                                    }
                                }
                            }

                        }
                        // Index 1 is the device-list page in the activity's fragment order; the
                        // list is shown whether or not any product matched.
                        navigate(1);
                        mBleData.postValue(bleDevices);

                    }
                }).onError(new Consumer<ViewState.Error<WCloudArrayProductSimpleInfo>>() {
                    @Override
                    public void accept(ViewState.Error<WCloudArrayProductSimpleInfo> error) {
                        // A failed lookup still shows the devices, only without the product name,
                        // key or icon this call would fill in.
                        getShowErrorViewEvent().postValue(error);
                        navigate(1);
                        mBleData.postValue(bleDevices);

                    }
                });
            }
        });
    }

    public void addDevices2DB(BleDevice device) {
        addDevices2DB(Arrays.asList(device));
    }

    public void addDevices2DB(List<BleDevice> devices) {
        // Null or empty input returns without touching the database or posting a result.
        if (devices == null || devices.isEmpty()) return;

        // Conversion and insert run together inside the map on an io thread, and the saved rows
        // are delivered on the main thread.
        Observable.just(devices).map(new Function<List<BleDevice>, List<DeviceDetail>>() {
            @Override
            public List<DeviceDetail> apply(List<BleDevice> devices) throws Exception {
                List<DeviceDetail> details = new ArrayList<>();
                for (BleDevice device : devices) {
                    details.add(convert2DBEntity(device));
                }
                mModel.insertBleDeviceToDB(details);
                return details;
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<List<DeviceDetail>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        addDisposable(d);
                    }

                    @Override
                    public void onNext(List<DeviceDetail> deviceDetail) {
                        // Posts the rows as built in memory, in input order.
                        mAddResult.postValue(deviceDetail);
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Any exception from conversion or the insert ends here and shows a fixed
                        // save-failed string instead of the exception text.
                        getShowErrorViewEvent().postValue(ViewState.ofError(-1, getApplication().getString(R.string.scene_save_fail)));
                    }

                    @Override
                    public void onComplete() {
                        // do nothing
                    }
                });
    }

    private DeviceDetail convert2DBEntity(BleDevice device) {
        DeviceDetail detail = new DeviceDetail();
        Calendar calendar = Calendar.getInstance();
        // Bind time is set to the current time plus five years in the default calendar.
        calendar.set(calendar.YEAR, calendar.get(Calendar.YEAR) + 5);
        detail.setBindTime(calendar.getTimeInMillis());
        detail.setName(getApplication().getString(R.string.device_default_name));
        detail.setHouseId(mModel.getHouseId());
        // New rows start offline ("0") and switched off (0).
        detail.setOnline("0");
        detail.setSwitchStatus(0);
        detail.setMac(device.getMac());
        // The MAC doubles as the device id, so saving the same device twice yields the same id.
        detail.setDeviceId(device.getMac());
        detail.setDeviceType("local_ble");
        detail.setOwnerId(mModel.getUserId());
        detail.setProductKey(productKey);
        detail.setIcon(icon);
        return detail;
    }
    @Override
    protected void onCleared() {
        super.onCleared();
        // cancelScan is called only while the scanner reports it is scanning.
        if (BleScannerManager.getInstance().getScanSate() == BleScanState.STATE_SCANNING) {
            BleScannerManager.getInstance().cancelScan();
        }
        // Disposes each tracked subscription that is not already disposed, which stops pending
        // emissions from reaching observers of this cleared view model.
        for (Disposable disposable : mDisposables) {
            if (!disposable.isDisposed()) {
                disposable.dispose();
            }
        }
    }
}
