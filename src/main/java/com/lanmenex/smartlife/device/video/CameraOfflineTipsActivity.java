/*
 * Shows a static page of offline hints, titled with the offline-tips string. It reads no arguments
 * and makes no requests, so all of its content comes from the layout.
 */
package com.lanmenex.smartlife.device.video;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.lanmenex.smartlife.common.mvvm.BaseMvvmActivity;
import com.lanmenex.smartlife.common.mvvm.viewmodel.CommonViewModel;
import com.lanmenex.smartlife.device.R;
import com.lanmenex.smartlife.device.databinding.DeviceCameraOfflineTipsActivityBinding;

/**
 * What to check when a camera stays offline; opened from the live screen's retry button.
 */
@Route(path = "/device/camera_offline_tips")
public class CameraOfflineTipsActivity extends BaseMvvmActivity<CommonViewModel, DeviceCameraOfflineTipsActivityBinding> {

    @Override
    protected int getContentLayoutId() {
        // The hint text lives in this layout, so changing the advice means editing the layout, not
        // this class.
        return R.layout.device_camera_offline_tips_activity;
    }

    @Override
    public void initView() {
        mTitleBar.setTitle(R.string.device_offline_tips);
    }
}
