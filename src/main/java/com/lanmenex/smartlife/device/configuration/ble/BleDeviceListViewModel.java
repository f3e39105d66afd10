/*
 * Scans for nearby BLE devices whose names start with "AZ", looks up product details for the keys
 * carried in those names, and publishes the enriched device list for the UI. scan subscribes to
 * bleDeviceScan, which runs one timed scan on the shared BleScannerManager and emits the finished
 * list once. A non-empty result goes to fetchProductInfo, which asks the model for product info,
 * copies name, key and icon onto matching devices and posts mBleData. Loading and error states
 * travel through the base class's events, and onCleared cancels a running scan and disposes the
 * subscriptions collected in mDisposables.
 */
package com.lanmenex.smartlife.device.configuration.ble;

import android.app.Application;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.core.util.Consumer;
import androidx.lifecycle.MutableLiveData;

import com.blankj.utilcode.util.LogUtils;
import com.lanmenex.smartlife.common.mvvm.viewmodel.BaseFragmentsViewModel;
import com.lanmenex.smartlife.data.OnViewStateCallback;
import com.lanmenex.smartlife.data.ViewState;
import com.lanmenex.smartlife.device.bledevice.BleDeviceModel;
import com.lanmenex.smartlife.device.client.channel.ble.scan.BleScanRuleConfig;
import com.lanmenex.smartlife.device.client.channel.ble.scan.BleScannerManager;
import com.lanmenex.smartlife.device.client.channel.ble.scan.callback.BleScanCallback;
import com.lanmenex.smartlife.device.client.channel.ble.scan.data.BleScanState;
import com.lanmenex.smartlife.device.client.channel.ble.smartble.data.BleDevice;
import com.lanmenex.smartlife.sdk.product.entity.WCloudArrayProductSimpleInfo;
import com.lanmenex.smartlife.sdk.product.entity.WCloudProductSimpleInfo;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;

public class BleDeviceListViewModel extends BaseFragmentsViewModel<BleDeviceModel> {
    public final String PREFIX_BLE_NAME = "AZ";
    /**
     * Each subscription made by scan is added here so onCleared can dispose whatever is still
     * running.
     */
    private final ArrayList<Disposable> mDisposables = new ArrayList<>();

    /**
     * Receives the full scanned device list, with product details filled in where a match was
     * found, once the product lookup either succeeds or fails.
     */
    private final MutableLiveData<List<BleDevice>> mBleData = new MutableLiveData<>();

    /**
     * Carries the Bluetooth on/off state posted by checkEnableAndScan.
     */
    private final MutableLiveData<Boolean> mBleEnableEvent = new MutableLiveData<>();

    public BleDeviceListViewModel(@NonNull Application application, @NonNull BleDeviceModel model) {
        super(application, model);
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

    public void checkEnableAndScan() {
        // Only reports whether Bluetooth is on; no scan is started here. postValue hands the value
        // to the main thread, so this may be called from any thread.
        mBleEnableEvent.postValue(BleScannerManager.getInstance().isBlueEnable());
    }

    public void scan() {
        // Loading is switched on before subscribing and switched off only in onComplete, which the
        // scan observable fires right after its single onNext.
        getShowLoadingViewEvent().postValue(true);
        LogUtils.e("开始扫描");
        bleDeviceScan()
                .subscribe(new Observer<List<BleDevice>>() {
                    @Override
                    public void onSubscribe(@NonNull Disposable d) {
                        // Keeping the Disposable lets onCleared end the stream if the view model
                        // goes away before the scan finishes.
                        addDisposable(d);
                    }

                    @Override
                    public void onNext(@NonNull List<BleDevice> bleDevices) {
                        // A null or empty scan result is reported as an error with code -1 instead
                        // of starting a product lookup.
                        if (bleDevices != null && !bleDevices.isEmpty()) {
                            fetchProductInfo(bleDevices);
                        } else {
                            getShowErrorViewEvent().postValue(ViewState.ofError(-1, "ble devices is empty"));
                        }
                    }

                    @Override
                    public void onError(@NonNull Throwable e) {
                        getShowErrorViewEvent().postValue(ViewState.ofError(-1, e.getMessage()));
                    }

                    @Override
                    public void onComplete() {
                        getShowLoadingViewEvent().postValue(false);
                    }
                });
    }

    private Observable<List<BleDevice>> bleDeviceScan() {
        // The rule is set on the singleton scanner when this method is called, not at
        // subscription: only names with prefix "AZ" are kept, and the scan stops after 10000 ms.
        BleScanRuleConfig config = new BleScanRuleConfig.Builder()
                .setmPrefixName(PREFIX_BLE_NAME)
                .setScanTimeOut(10000)
                .build();
        BleScannerManager.getInstance().initScanRule(config);

        // Observable.create is cold, so the scan itself starts only when scan() subscribes; this
        // observable emits at most one list.
        return Observable.create(emitter -> {
            BleScannerManager.getInstance().scan(new BleScanCallback() {
                @Override
                public void onScanStarted(boolean success) {

                }

                @Override
                public void onScanning(BleDevice bleDevice) {
                    if (!TextUtils.isEmpty(bleDevice.getName())) {
                        LogUtils.d(bleDevice.getName());
                    }
                }

                @Override
                public void onScanFinished(List<BleDevice> list) {
                    // The whole result list arrives once when the scan ends, so it is emitted as a
                    // single item and the stream completes straight away.
                    emitter.onNext(list);
                    emitter.onComplete();
                }
            });
        });
    }

    /**
     * The keys are joined as comma-separated text: names "AZ-K1", "AZ-K2" and "XYZ" give "K1,K2",
     * because "XYZ" is only 3 characters long. If no device qualifies, an empty string is sent.
     */
    public void fetchProductInfo(List<BleDevice> bleDevices) {
        StringBuilder builder = new StringBuilder();
        for (int i = 0; i < bleDevices.size(); i++) {
            BleDevice bleDevice = bleDevices.get(i);

            if (bleDevice.getDevice() == null || bleDevice.getDevice().getName() == null || bleDevice.getDevice().getName().length() <= 3) {
                continue;
            }

            // device names carry the product key after the "AZ-" prefix
            String[] res = bleDevice.getDevice().getName().split("AZ-");

            // For "AZ-K1" the split gives ["", "K1"], so res[1] is the key; a name without "AZ-"
            // yields one element and is skipped.
            if (res == null || res.length <= 1) {
                continue;
            }

            // A comma goes before every key except the first.
            builder.append(builder.length() > 0 ? "," : "").append(res[1]);
        }

        mModel.fetchInfoByProductKey(builder.toString(), new OnViewStateCallback<WCloudArrayProductSimpleInfo>() {
            @Override
            public void onCallback(@NonNull ViewState<WCloudArrayProductSimpleInfo> state) {
                state.onSuccess(new Consumer<WCloudArrayProductSimpleInfo>() {
                    @Override
                    public void accept(WCloudArrayProductSimpleInfo arrayProductSimpleInfo) {
                        // Each returned product is compared against every device; a device with no
                        // matching key keeps its product fields unset and is still posted.
                        if (arrayProductSimpleInfo != null && arrayProductSimpleInfo.getList() != null) {
                            for (WCloudProductSimpleInfo wCloudProductSimpleInfo : arrayProductSimpleInfo.getList()) {
                                for (BleDevice bleDevice : bleDevices) {
                                    if (bleDevice.getDevice() == null || bleDevice.getDevice().getName() == null || bleDevice.getDevice().getName().length() <= 3) {
                                        continue;
                                    }
                                    // Drops the first three characters, the "AZ-" prefix, so
                                    // "AZ-K1" gives "K1" to compare with the returned product key.
                                    String productKey = bleDevice.getDevice().getName().substring(3);
                                    if (TextUtils.equals(productKey, wCloudProductSimpleInfo.getProduct_key())) {
                                        bleDevice.setProductName(wCloudProductSimpleInfo.getProduct_name());
                                        bleDevice.setProductKey(wCloudProductSimpleInfo.getProduct_key());
                                        bleDevice.setProductIcon(wCloudProductSimpleInfo.getProduct_icon());
                                    }
                                }
                            }
                        }
                        // Success and failure end the same way, with navigate(1) and a post of
                        // every scanned device, so the list appears even when the lookup fails,
                        // only without product details.
                        navigate(1);
                        mBleData.postValue(bleDevices);
                    }
                }).onError(new Consumer<ViewState.Error<WCloudArrayProductSimpleInfo>>() {
                    @Override
                    public void accept(ViewState.Error<WCloudArrayProductSimpleInfo> error) {
                        getShowErrorViewEvent().postValue(error);

                        navigate(1);
                        mBleData.postValue(bleDevices);
                    }
                });
            }
        });
    }

    @Override
    protected void onCleared() {
        super.onCleared();

        // The scanner is a process-wide singleton and the observable registers no cancel action,
        // so disposing the subscriptions alone would not stop an active scan; it is cancelled
        // explicitly here.
        if (BleScannerManager.getInstance().getScanSate() == BleScanState.STATE_SCANNING) {
            BleScannerManager.getInstance().cancelScan();
        }

        for (Disposable disposable : mDisposables) {
            if (!disposable.isDisposed()) {
                disposable.dispose();
            }
        }
    }

    public String icon;
    public String productKey;
}
