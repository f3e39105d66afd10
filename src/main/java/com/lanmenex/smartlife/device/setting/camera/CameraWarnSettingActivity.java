/*
 * Builds one switch image per alarm row and sends taps to the view model. Switches are repainted
 * only from the map the view model posts. Two maps keyed by the alarm data point tie each row's
 * view to its last reported state.
 */
package com.lanmenex.smartlife.device.setting.camera;

import androidx.appcompat.widget.AppCompatImageView;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.lanmenex.smartlife.common.widget.CommonListItemView;
import com.lanmenex.smartlife.common.mvvm.BaseMvvmActivity;
import com.lanmenex.smartlife.device.R;
import com.lanmenex.smartlife.device.databinding.DeviceCameraWarnSettingActivityBinding;

import java.util.HashMap;
import java.util.Map;

/**
 * A camera's alarm switches (movement, sound, crying). As on the function settings screen, a
 * switch changes only when the camera reports or confirms its value.
 */
@Route(path = "/device/setting/camera/warn")
public class CameraWarnSettingActivity extends BaseMvvmActivity<CameraWarnSettingViewModel, DeviceCameraWarnSettingActivityBinding> {
    @Autowired
    String deviceId;

    private final Map<String, AppCompatImageView> mSwitches = new HashMap<>();
    /**
     * Holds the last reported on/off state for each alarm. An alarm with no report yet counts as
     * off, so its first tap asks to turn it on.
     */
    private final Map<String, Boolean> mFlags = new HashMap<>();

    @Override
    protected int getContentLayoutId() {
        return R.layout.device_camera_warn_setting_activity;
    }

    @Override
    public void initView() {
        mTitleBar.setTitle(R.string.device_camera_warn_setting);
        // Rows pair with CameraWarnSettingViewModel.ALARMS by index, so both arrays must stay in
        // the same order: warn_movement gets movement_detect, and so on.
        int[] rows = {R.id.warn_movement, R.id.warn_voice, R.id.warn_cry};
        for (int i = 0; i < rows.length; i++) {
            String alarm = CameraWarnSettingViewModel.ALARMS[i];
            AppCompatImageView view = new AppCompatImageView(this);
            view.setImageResource(R.mipmap.ic_common_list_item_off);
            // A tap only sends a request; the image changes when a confirmed value arrives through
            // the observer.
            view.setOnClickListener(v -> mViewModel.setSwitch(deviceId, alarm, !Boolean.TRUE.equals(mFlags.get(alarm))));
            ((CommonListItemView) mDataBinding.getRoot().findViewById(rows[i])).setCustomDetailView(view);
            mSwitches.put(alarm, view);
        }
    }

    @Override
    public void initData() {
        mViewModel.fetchSwitches(deviceId);
    }

    @Override
    protected void initViewObservable() {
        mViewModel.getSwitches().observe(this, status -> {
            // The posted map holds either every alarm, from a fetch, or a single confirmed alarm;
            // keys that have no switch are skipped.
            for (Map.Entry<String, String> entry : status.entrySet()) {
                AppCompatImageView view = mSwitches.get(entry.getKey());
                if (view != null) {
                    // Only "1" means on; anything else, including a null value (which becomes
                    // "null"), shows as off.
                    boolean on = "1".equals(String.valueOf(entry.getValue()));
                    mFlags.put(entry.getKey(), on);
                    view.setImageResource(on ? R.mipmap.ic_common_list_item_on : R.mipmap.ic_common_list_item_off);
                }
            }
        });
    }
}
