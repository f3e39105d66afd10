/*
 * Wraps the data operations the Bluetooth device screen needs: reading and writing local BLE
 * device rows through the app database, and looking up product info through a product repository.
 * The database methods return directly rather than through a callback, so callers choose the
 * thread they run on.
 */
package com.lanmenex.smartlife.device.bledevice;

import android.app.Application;

import com.lanmenex.smartlife.common.mvvm.model.BaseModel;
import com.lanmenex.smartlife.data.OnViewStateCallback;
import com.lanmenex.smartlife.data.database.AppDatabase;
import com.lanmenex.smartlife.data.database.entity.DeviceDetail;
import com.lanmenex.smartlife.data.repository.product.ProductRepository;
import com.lanmenex.smartlife.data.repository.product.source.ProductDataSourceImpl;
import com.lanmenex.smartlife.sdk.product.entity.WCloudArrayProductSimpleInfo;

import java.util.List;

public class BleDeviceModel extends BaseModel {
    private final ProductRepository mProductRepository;
    public BleDeviceModel(Application application) {
        super(application);
        mProductRepository = new ProductRepository(new ProductDataSourceImpl(application));
    }

    public void insertBleDeviceToDB(List<DeviceDetail> devices) {
        AppDatabase.getInstance(mApplication).deviceDao().insertDevices(devices);
    }

    public List<DeviceDetail> loadLocalBleDevices() {
        // Only rows for the current house, as given by getHouseId, are returned.
        return AppDatabase.getInstance(mApplication).deviceDao().loadLocalBleDevices(getHouseId());
    }

    public void fetchInfoByProductKey(String productKeys, OnViewStateCallback<WCloudArrayProductSimpleInfo> stateCallback) {
        // Several product keys travel as one comma-separated string, for example "X12,Y34".
        mProductRepository.fetchInfoByProductKey(productKeys, stateCallback);
    }
}
