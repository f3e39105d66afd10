/*
 * Scan page that works entirely through the BleDeviceViewModel taken from its root in onAttach,
 * which every later method uses. It asks for a scan when its data is set up and on each tap of the
 * button. It then switches the radar, the button and the tip text as the view model posts loading
 * or error events.
 */
package com.lanmenex.smartlife.device.bledevice.fragment;

import android.content.Context;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.lanmenex.smartlife.common.mvvm.BaseMvvmFragment;
import com.lanmenex.smartlife.common.mvvm.viewmodel.CommonViewModel;
import com.lanmenex.smartlife.device.R;
import com.lanmenex.smartlife.device.bledevice.BleDeviceViewModel;
import com.lanmenex.smartlife.device.databinding.DeviceBleScanFragmentBinding;

/**
 * Scan page of the local BLE screen: asks the shared BleDeviceViewModel to scan when shown and on
 * "rescan", with the radar running while it scans.
 */
@Route(path = "/device/ble_scan")
public class BleScanFragment extends BaseMvvmFragment<CommonViewModel, DeviceBleScanFragmentBinding> {
    private BleDeviceViewModel mRootViewModel;

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        mRootViewModel = getRootViewModel(BleDeviceViewModel.class);
    }

    @Override
    protected int getContentLayoutId() {
        return R.layout.device_ble_scan_fragment;
    }

    @Override
    protected boolean enableToolbar() {
        return true;
    }

    @Override
    public void initListener() {
        // The button works as rescan; it is hidden while scanning, so it can't start a second scan
        // from this page.
        mDataBinding.nextButton.setOnClickListener(v -> mRootViewModel.checkEnableAndScan());
    }

    @Override
    public void initData() {
        mRootViewModel.checkEnableAndScan();
    }

    @Override
    protected void initViewObservable() {
        mRootViewModel.getShowLoadingViewEvent().observe(this, isLoading -> {
            // A false loading event changes nothing here; only the error event stops the radar.
            if (isLoading) {
                mDataBinding.radarScanView.startScan();
                mDataBinding.nextButton.setVisibility(View.GONE);
                mDataBinding.scanTips.setText(R.string.device_ble_scanning);
                mDataBinding.scanTips.setTextColor(ContextCompat.getColor(requireContext(), R.color.color_6D6D6D));
            }
        });
        mRootViewModel.getShowErrorViewEvent().observe(this, state -> {
            // Any error event, whatever its state, resets the page to the failed look and shows
            // the button again.
            mDataBinding.radarScanView.stopScan();
            mDataBinding.nextButton.setVisibility(View.VISIBLE);
            mDataBinding.scanTips.setText(R.string.device_ble_scan_failed);
            mDataBinding.scanTips.setTextColor(ContextCompat.getColor(requireContext(), R.color.color_BB9494));
        });
    }
}
