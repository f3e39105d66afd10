/*
 * Shows a camera's flip and indicator-light settings as two on/off image switches and keeps them
 * in step with the view model. initData waits for the device detail to load, then asks the view
 * model to fetch the current properties. The resulting status map, and each acknowledged toggle,
 * come back through LiveData observed in initViewObservable and pass through setFlipSwitch or
 * setIndicator. Outside initView, those two setters are the only places the flags and images
 * change, so a tap alone never flips a switch.
 */
package com.lanmenex.smartlife.device.setting;

import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.Observer;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.lanmenex.smartlife.common.mvvm.BaseMvvmActivity;
import com.lanmenex.smartlife.data.database.entity.DeviceDetail;
import com.lanmenex.smartlife.device.R;
import com.lanmenex.smartlife.device.databinding.DeviceCameraFuncSettingActivityBinding;

import java.util.Map;

@Route(path = "/device/setting/camera/func")
public class DeviceCameraFuncSettingActivity extends BaseMvvmActivity<DeviceCameraFuncSettingViewModel,
        DeviceCameraFuncSettingActivityBinding> {

    /**
     * 设备Id
     */
    @Autowired
    String deviceId;

    /**
     * 设置上下开关
     */
    private AppCompatImageView mFlipSwitch;
    /**
     * Mirrors the last reported flip state; it starts true to match the "on" image set in
     * initView, and each tap requests its opposite.
     */
    private boolean mFlipFlag = true;

    /**
     * 指示灯开关
     */
    private AppCompatImageView mLightSwitch;
    private boolean mLightFlag = true;

    @Override
    protected int getContentLayoutId() {
        return R.layout.device_camera_func_setting_activity;
    }

    @Override
    public void initView() {
        // Both switches are built here and show the "on" image before any status arrives;
        // initListener attaches to them, so this must run first.
        mFlipSwitch = new AppCompatImageView(this);
        mLightSwitch = new AppCompatImageView(this);
        mFlipSwitch.setImageResource(R.mipmap.ic_common_list_item_on);
        mLightSwitch.setImageResource(R.mipmap.ic_common_list_item_on);
        mDataBinding.deviceFlip.setCustomDetailView(mFlipSwitch);
        mDataBinding.deviceLight.setCustomDetailView(mLightSwitch);

    }

    @Override
    public void initListener() {
        mFlipSwitch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Sends the negation of the flag; the flag itself changes only when the device
                // acknowledges, through getDeviceFlipStatus.
                mViewModel.setCameraFlipStatus(deviceId, "basic_flip", !mFlipFlag);
            }
        });

        mLightSwitch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // As with flip, the indicator flag changes only on acknowledgement, through
                // getDeviceIndicatorStatus.
                mViewModel.setCameraIndicatorStatus(deviceId, "basic_indicator", !mLightFlag);
            }
        });
    }

    @Override
    public void initData() {
        // Must come before the status fetch, which reads the device detail set here.
        // The database loads the device only while it is observed: the fetch waits for it.
        LiveData<DeviceDetail> device = mViewModel.setDeviceId(deviceId);
        device.observe(this, new Observer<DeviceDetail>() {
            @Override
            public void onChanged(DeviceDetail deviceDetail) {
                if (deviceDetail == null) return;
                // Removing the observer after the first non-null detail makes the status fetch run
                // once, not again on later database changes.
                device.removeObserver(this);
                mViewModel.getCameraFucStatus(deviceId);
            }
        });
    }

    @Override
    protected void initViewObservable() {
        mViewModel.getCameraFuncStatus().observe(this, new Observer<Map<String, String>>() {
            @Override
            public void onChanged(Map<String, String> statusMap) {
                // An empty map leaves both switches unchanged; keys other than "basic_flip" and
                // "basic_indicator" are ignored.
                if (statusMap.size() == 0) {
                    return;
                }
                for (Map.Entry<String, String> entity : statusMap.entrySet()) {
                    switch (entity.getKey()){
                        case "basic_flip":
                            setFlipSwitch(entity.getValue());
                            break;
                        case "basic_indicator":
                            setIndicator(entity.getValue());
                            break;
                    }
                }
            }
        });
        // Fires after a successful flip toggle with "1" or "0", so the switch reflects the value
        // the device accepted.
        mViewModel.getDeviceFlipStatus().observe(this, new Observer<String>() {
            @Override
            public void onChanged(String s) {
                    setFlipSwitch(s);
            }
        });

        mViewModel.getDeviceIndicatorStatus().observe(this, new Observer<String>() {
            @Override
            public void onChanged(String s) {
                setIndicator(s);
            }
        });
    }

    /**
     * 设置上下开关
     */
    public void setFlipSwitch(String flipStatus){
        // Only the exact string "1" counts as on; "0", "null" or any other text shows off.
        // flipStatus must be non-null, since equals is called on it.
        if (flipStatus.equals("1")){
            mFlipSwitch.setImageResource(R.mipmap.ic_common_list_item_on);
            mFlipFlag = true;
        } else{
            mFlipSwitch.setImageResource(R.mipmap.ic_common_list_item_off);
            mFlipFlag = false;
        }
    }
    /**
     * 设置指示灯开关
     */
    public void setIndicator(String lightStatus){
        // Same rule as setFlipSwitch: "1" is on, anything else is off.
        if (lightStatus.equals("1")){
            mLightSwitch.setImageResource(R.mipmap.ic_common_list_item_on);
            mLightFlag = true;
        }else{
            mLightSwitch.setImageResource(R.mipmap.ic_common_list_item_off);
            mLightFlag = false;
        }
    }
}
