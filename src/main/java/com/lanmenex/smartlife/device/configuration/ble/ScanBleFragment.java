/*
 * Shows a radar animation and status text for BLE scanning, driven by events on a
 * BleDeviceListViewModel looked up by class in onAttach. On first load and on each tap of the next
 * button it asks that model to post the Bluetooth on/off state. A loading event starts the radar
 * and hides the button; any error event stops the radar, shows the button again and switches to
 * the failure text.
 */
package com.lanmenex.smartlife.device.configuration.ble;

import android.content.Context;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.lanmenex.smartlife.common.mvvm.BaseMvvmFragment;
import com.lanmenex.smartlife.common.mvvm.viewmodel.CommonViewModel;
import com.lanmenex.smartlife.device.R;
import com.lanmenex.smartlife.device.databinding.DeviceBleScanFragmentBinding;

@Route(path = "/device/scan_ble")
public class ScanBleFragment extends BaseMvvmFragment<CommonViewModel, DeviceBleScanFragmentBinding> {
    @Override
    protected int getContentLayoutId() {
        return R.layout.device_ble_scan_fragment;
    }

    @Override
    public void initView() {
    }

    @Override
    public void initListener() {
        // A retry goes through the same Bluetooth check as the first load.
        mDataBinding.nextButton.setOnClickListener(v -> mRootViewModel.checkEnableAndScan());
    }

    @Override
    public void initData() {
        mRootViewModel.checkEnableAndScan();
    }

    @Override
    protected void initViewObservable() {
        mRootViewModel.getShowLoadingViewEvent().observe(this, isLoading -> {
            // A false loading value is ignored here; the radar is stopped only by the error event.
            if (isLoading) {
                mDataBinding.radarScanView.startScan();
                mDataBinding.nextButton.setVisibility(View.GONE);
                mDataBinding.scanTips.setText(R.string.device_ble_scanning);
                mDataBinding.scanTips.setTextColor(ContextCompat.getColor(getContext(), R.color.color_6D6D6D));
            }
        });

        mRootViewModel.getShowErrorViewEvent().observe(this, state -> {
            mDataBinding.radarScanView.stopScan();
            mDataBinding.nextButton.setVisibility(View.VISIBLE);
            mDataBinding.scanTips.setText(R.string.device_ble_scan_failed);
            mDataBinding.scanTips.setTextColor(ContextCompat.getColor(getContext(), R.color.color_BB9494));
        });
    }

    private BleDeviceListViewModel mRootViewModel;

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // onAttach runs before the fragment's view is created, so the model is set before any view
        // is bound.
        mRootViewModel = getRootViewModel(BleDeviceListViewModel.class);
    }

    @Override
    protected boolean enableToolbar() {
        return true;
    }
}
