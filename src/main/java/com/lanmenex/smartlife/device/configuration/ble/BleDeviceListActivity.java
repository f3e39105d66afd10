/*
 * Hosts the Bluetooth device search as two routed fragments: a scan view first, then the device
 * list, which receives param. Routed productKey and icon are copied into the view model that the
 * list fragment reaches through getRootViewModel. When the view model reports Bluetooth disabled,
 * a dialog offers to enable it under REQUEST_CODE_OPEN_BLE, and a successful result starts a scan.
 * A scan also starts immediately when Bluetooth is already on. The activity finishes on pop state
 * 0 or 1.
 */
package com.lanmenex.smartlife.device.configuration.ble;

import android.content.Intent;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.lanmenex.smartlife.common.annotation.BindEventBus;
import com.lanmenex.smartlife.common.mvvm.BaseFragmentsActivity;
import com.lanmenex.smartlife.common.widget.dialog.MessageDialog;
import com.lanmenex.smartlife.device.R;
import com.lanmenex.smartlife.device.client.channel.ble.smartble.BleManager;
import com.lanmenex.smartlife.device.data.ConfigurationParams;
import com.lanmenex.smartlife.device.databinding.DeviceFragmentActivityBinding;
import com.lanmenex.smartlife.device.event.PopStackEvent;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

@Route(path = "/device/ble")
@BindEventBus
public class BleDeviceListActivity extends BaseFragmentsActivity<BleDeviceListViewModel, DeviceFragmentActivityBinding> {
    /**
     * Matched in onActivityResult to recognise the return from the Bluetooth enable request.
     */
    private static final int REQUEST_CODE_OPEN_BLE = 0x10;

    @Autowired
    ConfigurationParams param;

    @Autowired
    String productKey;

    @Autowired
    String icon;

    @Override
    protected int getContentLayoutId() {
        return R.layout.device_fragment_activity;
    }

    @Override
    protected List<Fragment> initFragments() {
        List<Fragment> fragments = new ArrayList<>();
        // The list order is scan fragment first and device list second.
        Fragment fragment = (Fragment) ARouter.getInstance().build("/device/scan_ble").navigation();
        fragments.add(fragment);
        fragment = (Fragment) ARouter.getInstance().build("/device/show_ble_device_list").withParcelable("param", param).navigation();
        fragments.add(fragment);
        return fragments;
    }

    @Override
    protected void onDataBindingCreated() {
        super.onDataBindingCreated();

        // Runs once the binding and view model exist, so the fragments can read these routed
        // values from the shared view model.
        mViewModel.productKey = productKey;
        mViewModel.icon = icon;
    }


    @Override
    protected boolean enableToolbar() {
        return false;
    }

    @Override
    protected void initViewObservable() {
        super.initViewObservable();

        // false shows the enable prompt, where only the confirm action requests Bluetooth; true
        // starts scanning right away.
        mViewModel.getBleEnableEvent().observe(this, isEnable -> {
            if (!isEnable) {
                MessageDialog.show(this, R.string.open_ble, 0, R.string.to_open)
                        .setConfirmClickListener(dialog -> {
                            BleManager.enableForActivity(this, REQUEST_CODE_OPEN_BLE);
                        });
            } else {
                mViewModel.scan();
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only an accepted enable request triggers a scan; a refusal leaves the list unscanned.
        if (requestCode == REQUEST_CODE_OPEN_BLE && resultCode == RESULT_OK) {
            mViewModel.scan();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(PopStackEvent event) {
        // Both pop states 0 and 1 close this screen, unlike SetWifiActivity, which closes only on
        // 0.
        if (event != null && (event.getPopState() == 0
                || event.getPopState() == 1)) {
            finish();
        }
    }
}
