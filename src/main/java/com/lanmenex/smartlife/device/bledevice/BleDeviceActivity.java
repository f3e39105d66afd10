/*
 * Hosts a two-page Bluetooth flow made of a scan page and a device-list page, both obtained by
 * router path, with product key and icon injected as route extras. The extras are copied into the
 * view model once data binding exists. The activity reacts to the view model's Bluetooth-enabled
 * event by either prompting the user to turn Bluetooth on or starting a scan. A scan also starts
 * when the system enable request returns RESULT_OK.
 */
package com.lanmenex.smartlife.device.bledevice;

import android.content.Intent;

import androidx.fragment.app.Fragment;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.lanmenex.smartlife.common.mvvm.BaseFragmentsActivity;
import com.lanmenex.smartlife.common.widget.dialog.MessageDialog;
import com.lanmenex.smartlife.device.R;
import com.lanmenex.smartlife.device.client.channel.ble.smartble.BleManager;
import com.lanmenex.smartlife.device.databinding.DeviceFragmentActivityBinding;

import java.util.ArrayList;
import java.util.List;

@Route(path = "/device/ble_device")
public class BleDeviceActivity extends BaseFragmentsActivity<BleDeviceViewModel, DeviceFragmentActivityBinding> {
    @Autowired
    String productKey;
    @Autowired
    String icon;
    /**
     * Ties the enable-Bluetooth request started from the dialog to the check in onActivityResult.
     */
    private static final int REQUEST_CODE_OPEN_BLE = 0x10;

    @Override
    protected int getContentLayoutId() {
        return R.layout.device_fragment_activity;
    }

    @Override
    protected boolean enableToolbar() {
        return false;
    }

    @Override
    protected List<Fragment> initFragments() {
        List<Fragment> list = new ArrayList<>();

        Fragment scanPage = (Fragment) ARouter.getInstance().build("/device/ble_scan").navigation();
        // The list page is built with singleBle set to true, and the order of the adds below puts
        // the scan page at index 0 and this page at index 1.
        Fragment devicePage = (Fragment) ARouter.getInstance().build("/device/ble_device_list") .withBoolean("singleBle", true).navigation();
        list.add(scanPage);
        list.add(devicePage);
        return list;
    }

    @Override
    protected void onDataBindingCreated() {
        super.onDataBindingCreated();
        // Copied here so that devices the view model saves later carry this product key and icon.
        mViewModel.productKey = productKey;
        mViewModel.icon = icon;
    }

    @Override
    protected void initViewObservable() {
        super.initViewObservable();
        mViewModel.getBleEnableEvent().observe(this, enable ->  {
            if (!enable) {
                MessageDialog.show(this, R.string.open_ble, 0, R.string.to_open)
                        .setConfirmClickListener(v1 -> BleManager.enableForActivity(BleDeviceActivity.this, REQUEST_CODE_OPEN_BLE));
            } else {
                mViewModel.scan();
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled or refused request leaves scanning off.
        if (requestCode == REQUEST_CODE_OPEN_BLE && resultCode == RESULT_OK) {
            mViewModel.scan();
        }
    }
}
