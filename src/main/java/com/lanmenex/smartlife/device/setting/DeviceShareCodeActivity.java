/*
 * Shows a QR code that another user can scan to receive a device, or a group when isGroup is set.
 * initData requests the share code, and each state arriving on getShareCode either draws the code
 * as a bitmap, with the tips and refresh link visible, or shows the error panel in their place.
 * Both refresh controls repeat the same request, and loading visibility follows the view model's
 * loading event.
 */
package com.lanmenex.smartlife.device.setting;

import android.graphics.Bitmap;
import android.view.View;

import androidx.core.util.Consumer;
import androidx.lifecycle.Observer;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.lanmenex.smartlife.common.mvvm.BaseMvvmActivity;
import com.lanmenex.smartlife.common.utils.QRCodeUtil;
import com.lanmenex.smartlife.data.ViewState;
import com.lanmenex.smartlife.device.R;
import com.lanmenex.smartlife.device.databinding.DeviceShareCodeActivityBinding;

/**
 * Describe: 二维码分享
 */
@Route(path = "/device/share_code")
public class DeviceShareCodeActivity extends BaseMvvmActivity<DeviceSettingViewModel, DeviceShareCodeActivityBinding>
        implements View.OnClickListener {

    /**
     * In group mode this is passed to fetchGroupShareCode, which parses it as an integer.
     */
    @Autowired
    String deviceId;
    @Autowired
    boolean isGroup = false;

    @Override
    protected void initViewObservable() {
        mViewModel.getShareCode().observe(this, new Observer<ViewState<String>>() {
            @Override
            public void onChanged(ViewState<String> stringViewState) {
                stringViewState.onSuccess(new Consumer<String>() {
                    @Override
                    public void accept(String s) {
                        mDataBinding.llError.setVisibility(View.GONE);
                        mDataBinding.tvTips.setVisibility(View.VISIBLE);
                        mDataBinding.tvRefresh.setVisibility(View.VISIBLE);
                        // The share code string is encoded into a 239 by 239 bitmap. On error the
                        // image is left as it was and only the visibilities change.
                        Bitmap bitmap = QRCodeUtil.createQRCodeBitmap(s, 239, 239);
                        mDataBinding.ivDeviceShareCode.setImageBitmap(bitmap);
                    }
                }).onError(new Consumer<ViewState.Error<String>>() {
                    @Override
                    public void accept(ViewState.Error<String> stringError) {
                        mDataBinding.llError.setVisibility(View.VISIBLE);
                        mDataBinding.tvTips.setVisibility(View.GONE);
                        mDataBinding.tvRefresh.setVisibility(View.GONE);
                    }
                });
            }
        });
        mViewModel.getShowLoadingViewEvent().observe(this, new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean visibility) {
                toggleLoading(visibility);
            }
        });
    }

    @Override
    protected int getContentLayoutId() {
        return R.layout.device_share_code_activity;
    }

    @Override
    public void initView() {
        mTitleBar.setTitle(R.string.device_scan_share);
        // The app name is formatted into the validity tip text.
        mDataBinding.tvTips.setText(getString(R.string.device_share_code_valid_period, getString(R.string.app_name)));
    }

    @Override
    public void initListener() {
        mDataBinding.tvRefresh.setOnClickListener(this);
        mDataBinding.tvErrorRefresh.setOnClickListener(this);
    }

    /**
     * Single entry point for the first load and both refresh controls, so the device or group
     * choice is made in one place.
     */
    private void loadShareCode() {
        if (isGroup) {
            mViewModel.fetchGroupShareCode(deviceId);
        } else {
            mViewModel.fetchDeviceShareCode(deviceId);
        }
    }

    @Override
    public void initData() {
        loadShareCode();
    }

    @Override
    public void onClick(View view) {
        // tvRefresh is shown in the success state and tvErrorRefresh in the error state, so a
        // refresh is available in either state.
        if (view == mDataBinding.tvRefresh || view == mDataBinding.tvErrorRefresh) {
            loadShareCode();
        }
    }
}
