/*
 * Shows the settings screen for one camera, identified by the injected deviceId, and keeps it in
 * step with LiveData from DeviceCameraSettingViewModel. Observers set in initViewObservable store
 * device detail, basic info, volume, SD card state, sleep state and cloud status in fields. The
 * click handlers set in initListener read those fields to decide whether to act, which dialog to
 * show, or which extras to pass to another ARouter route. Commands go through the view model, and
 * the screen changes only when the matching LiveData reports back. initView must run before
 * initListener, because the sleep switch it creates gets its listener there.
 */
package com.lanmenex.smartlife.device.setting;

import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.core.util.Consumer;
import androidx.lifecycle.Observer;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.blankj.utilcode.util.GsonUtils;
import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.SizeUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.lanmenex.smartlife.common.entity.FirmwareUpdateInfo;
import com.lanmenex.smartlife.common.mvvm.BaseMvvmActivity;
import com.lanmenex.smartlife.common.utils.DateUtils;
import com.lanmenex.smartlife.common.utils.ResUtil;
import com.lanmenex.smartlife.common.widget.dialog.CameraSoundSettingDialog;
import com.lanmenex.smartlife.common.widget.dialog.MessageDialog;
import com.lanmenex.smartlife.data.ViewState;
import com.lanmenex.smartlife.data.database.entity.DeviceDetail;
import com.lanmenex.smartlife.data.database.entity.HouseDetail;
import com.lanmenex.smartlife.data.event.DeviceTopicMessage;
import com.lanmenex.smartlife.data.repository.device.DeviceRepository;
import com.lanmenex.smartlife.device.R;
import com.lanmenex.smartlife.device.databinding.DeviceCameraSettingActivityBinding;
import com.lanmenex.smartlife.device.dialog.DeviceShareModeDialog;
import com.lanmenex.smartlife.device.widget.UpdateProgressDialog;
import com.lanmenex.smartlife.sdk.device.entity.WCloudCameraCloudStatus;
import com.lanmenex.smartlife.sdk.device.entity.WCloudDeviceBasicInfo;

import java.util.Map;

@Route(path = "/device/setting/camera")
public class DeviceCameraSettingActivity extends BaseMvvmActivity<DeviceCameraSettingViewModel, DeviceCameraSettingActivityBinding> {
    /**
     * The same tag is used to look up the share dialog in getBottomDialog and to add it, so a
     * second tap finds the fragment that is already attached instead of adding another.
     */
    public static final String SHARE_DIALOG_TAG = "deviceShareMode";

    /**
     * Set by the generated injector from the "deviceId" extra, and passed to every view-model call
     * and every outgoing route; it is null if the extra was missing.
     */
    @Autowired
    String deviceId;
    @Autowired
    String userId;
    /**
     * Built in code and placed in the deviceSleep row; its image only shows the state, while
     * sleepFlag holds the value a tap inverts.
     */
    private AppCompatImageView mSwitch;

    /**
     * Mirrors the last sleep value reported by the device ("1" means true); a tap sends its
     * negation.
     */
    private boolean sleepFlag;

    /**
     * Stays null until the device observer delivers a non-null detail; until then the base-info
     * and delete taps do nothing.
     */
    private DeviceDetail mDeviceDetail;
    private DeviceRepository mDeviceRepository;
    /**
     * Created lazily and replaced whenever the current one is not showing.
     */
    private UpdateProgressDialog mUpdateProgressDialog;
    /**
     * Holds the last successful basic-info result; while it is null, the info route gets an empty
     * IP and the MAC from mDeviceDetail.
     */
    private WCloudDeviceBasicInfo deviceBasicInfo;
    /**
     * Kept as a string and parsed with Integer.parseInt when the sound dialog opens, so it must
     * hold digits; the sound tap is ignored while it is null.
     */
    private String volume;
    /**
     * Set only by an "sd_status" entry; it gates parsing of "sd_storage", so a storage entry seen
     * before any card status is skipped.
     */
    private boolean haveCard = false;
    /**
     * Both halves of the "sd_storage" value, kept as raw strings and forwarded to the storage
     * route; both are null until a value has been parsed.
     */
    private String totalSize, usedSize;
    /**
     * Same text as the "basic_device_volume" key in the status map, so a volume write targets the
     * value that the map reports.
     */
    private static String BASIC_DEVICE_VOLUME = "basic_device_volume";
    /**
     * Video flag from the cloud-status response; 0 shows the closed text, any other value shows
     * the open text, and 1 blocks the open dialog.
     */
    private int  mCameraCloudStatus = 0;

    @Override
    protected int getContentLayoutId() {
        return R.layout.device_camera_setting_activity;
    }

    @Override
    public void initView() {
        mSwitch  = new AppCompatImageView(this);
        // This changes the deviceSleep row's own extra layout params object to 45 by 21 dp before
        // the switch uses it.
        ViewGroup.LayoutParams layoutParams = mDataBinding.deviceSleep.getExtraLayoutParams();
        layoutParams.width = SizeUtils.dp2px(45);
        layoutParams.height = SizeUtils.dp2px(21);
        mSwitch.setLayoutParams(layoutParams);
        // The switch starts as off until a status or sleep update arrives.
        mSwitch.setImageResource(R.mipmap.ic_common_list_item_off);
        mDataBinding.deviceSleep.setCustomDetailView(mSwitch);
    }

    @Override
    public void initData() {}

    @Override
    public void initListener() {
        mDataBinding.baseInfo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Needs the room id from the device detail, so the tap is dropped until that
                // detail has loaded.
                if (mDeviceDetail == null) return;
                ARouter.getInstance()
                        .build("/device/info")
                        .withString("deviceId", deviceId)
                        .withInt("roomId", mDeviceDetail.getRoomId())
                        .withString("ip", deviceBasicInfo != null ? deviceBasicInfo.getIp() : "")
                        .withString("mac", deviceBasicInfo != null ? deviceBasicInfo.getMac() : mDeviceDetail.getMac())
                        .navigation();
            }
        });

        mDataBinding.deviceReboot.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The restart command is sent only after the user confirms, as "device_restart"
                // with value 1.
                MessageDialog.show(DeviceCameraSettingActivity.this, getString(R.string.device_camera_reboot_confirm))
                        .setConfirmClickListener((messageDialog) -> mViewModel.controlDevice(deviceId, "device_restart", 1));
            }
        });

        mDataBinding.cameraCardStorage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The card values are whatever the status observer last parsed; with no card, the
                // sizes are null or stale and haveCard is false.
                ARouter.getInstance().build("/device/setting/card/storage")
                        .withString("deviceId", deviceId)
                        .withBoolean("haveCard",haveCard)
                        .withString("totalSize",totalSize)
                        .withString("usedSize",usedSize)
                        .navigation();
            }
        });

        mDataBinding.cameraCloudStatus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only an already-open cloud (value 1) is refused; 0 or any other value shows the
                // confirmation.
                if (mCameraCloudStatus == 1) return;

                MessageDialog.show(DeviceCameraSettingActivity.this, getString(R.string.device_camera_cloud_open_tips))
                        .setConfirmClickListener( messageDialog -> {
                            // The end time comes from a fixed date string, so every tap sends the
                            // same value whatever the current time; the stamp is divided by 1000
                            // in long arithmetic.
                            long endTime = DateUtils.dateToStamp("2023-12-31") / 1000L;
                            mViewModel.openCameraCloud(deviceId, endTime);
                        });
            }
        });

        mDataBinding.controlCameraSound.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // No dialog opens until a volume has been reported; a non-numeric value would make
                // parseInt throw.
                if (volume == null) return;
                CameraSoundSettingDialog.show(DeviceCameraSettingActivity.this, Integer.parseInt(volume)).setConfirmClickListener((messageDialog, progress) -> {
                            // Sends the slider value under the volume key; volume itself is
                            // updated only when getDeviceSound reports back.
                            mViewModel.controlDeviceSound(deviceId, BASIC_DEVICE_VOLUME, progress);
                        })
                        .setCancelClickListener(cameraSoundSettingDialog -> {
                            Log.d("soundSetting cancel===", "cancel......");
                        });
            }
        });

        // The function, warning and firmware routes each get only the deviceId, and the feedback
        // route gets nothing.
        mDataBinding.deviceFunc.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ARouter.getInstance().build("/device/setting/camera/func")
                        .withString("deviceId", deviceId)
                        .navigation();
            }
        });
        mDataBinding.cameraWarnSetting.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ARouter.getInstance().build("/device/setting/camera/warn")
                        .withString("deviceId", deviceId)
                        .navigation();
            }
        });

        mDataBinding.deviceFeedback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ARouter.getInstance().build("/user/feedback")
                        .navigation();
            }
        });

        mDataBinding.checkUpdate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ARouter.getInstance()
                        .build("/device/firmware_upgrade")
                        .withString("deviceId", deviceId)
                        .navigation();
            }
        });

        mSwitch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The image is not flipped here; it changes only when the device reports its new
                // sleep value through the status map or getDeviceSleepStatus.
                mViewModel.controlDeviceSleep(deviceId, "device_sleep", !sleepFlag);
            }
        });


        mDataBinding.tvDeviceDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mDeviceDetail == null) return;
                // The whole cached detail is sent for deletion; whether the row is visible at all
                // is set by the house observer.
                MessageDialog.show(DeviceCameraSettingActivity.this, R.string.device_delete_tips, 0, R.string.common_define)
                        .setConfirmClickListener((messageDialog) -> {
                            mViewModel.deleteDevice(mDeviceDetail);
                        });
            }
        });

        mDataBinding.llDeviceShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                DeviceShareModeDialog dialog = getBottomDialog();
                if (dialog == null) return;

                // The dialog is added only if the activity is not finishing and the dialog is not
                // already attached; commitAllowingStateLoss lets the add go through even after the
                // state has been saved.
                if (!isFinishing() && !dialog.isAdded()){
                    getSupportFragmentManager()
                            .beginTransaction()
                            .add(dialog, SHARE_DIALOG_TAG)
                            .commitAllowingStateLoss();
                }
            }
        });
    }

    @Override
    protected void initViewObservable() {
        mViewModel.getShowLoadingViewEvent()
                .observe(this, this::toggleLoading);
        mViewModel.getShowErrorViewEvent()
                .observe(this, e -> ToastUtils.showShort(ResUtil.getErrorMessageByCode(getApplicationContext(), e.code)));

        // Each non-null detail also asks for firmware info and camera status, so a refreshed
        // detail triggers both requests again.
        mViewModel.getDeviceById(this.deviceId).observe(this, new Observer<DeviceDetail>() {
            @Override
            public void onChanged(DeviceDetail deviceDetail) {
                if (deviceDetail == null) return;
                mDeviceDetail = deviceDetail;
                mViewModel.checkFirmwareInfo(deviceId);
                mViewModel.getCameraStatus(deviceId);
                // The share row is hidden when the owner differs from the current user; nothing
                // here makes it visible again.
                if (!TextUtils.equals(deviceDetail.getOwnerId(),mViewModel.getUserId())){
                    mDataBinding.llDeviceShare.setVisibility(View.GONE);
                }
            }
        });

        // A success with a null body is ignored, and errors are swallowed, so the last good info
        // is kept.
        mViewModel.getBasicInfo().observe(this, new Observer<ViewState<WCloudDeviceBasicInfo>>() {
                    @Override
                    public void onChanged(ViewState<WCloudDeviceBasicInfo> state) {
                        state.onSuccess(new Consumer<WCloudDeviceBasicInfo>() {
                            @Override
                            public void accept(WCloudDeviceBasicInfo info) {
                                if (info == null) return;
                                deviceBasicInfo = info;
                            }
                        }).onError(new Consumer<ViewState.Error<WCloudDeviceBasicInfo>>() {
                            @Override
                            public void accept(ViewState.Error<WCloudDeviceBasicInfo> e) {
                            }
                        });
                    }
                });

        mViewModel.getStatus().observe(this, new Observer<Map<String, String>>() {
            @Override
            public void onChanged(Map<String, String> statusMap) {
                // An empty map returns early; otherwise entries are handled in the map's iteration
                // order, which decides whether an "sd_status" of "0" comes before "sd_storage".
                if (statusMap.size() == 0) return;
                for (Map.Entry<String, String> entry : statusMap.entrySet()) {
                    String key = entry.getKey();
                    // "sd_storage" holds total and used size separated by ';' or '|'. Any other
                    // form skips only this entry, so later entries in the same map are still
                    // applied.
                    if(key.equals("sd_storage") && haveCard == true){
                        String value = entry.getValue();
                        String types = ";";
                        if (value.contains(types)){
                            // Worked example: "32768;1024" gives totalSize "32768" and usedSize
                            // "1024", and the detail shows 32768 / 1024 = "32G"; integer division
                            // turns 30000 into "29G".
                            totalSize = value.split(";")[0];
                            usedSize = value.split(";")[1];
                            mDataBinding.cameraCardStorage.setDetail(Integer.parseInt(totalSize) / 1024 + "G");
                        }else if (value.contains("|")){
                            totalSize = value.split("\\|")[0];
                            usedSize = value.split("\\|")[1];
                            mDataBinding.cameraCardStorage.setDetail(Integer.parseInt(totalSize) / 1024 + "G");
                        }else {
                            continue;
                        }
                    }
                    // After an "sd_storage" entry is parsed it falls through to here but matches
                    // no case.
                    switch (key) {
                        case "device_sleep":
                            setSleepSwitch(entry.getValue());
                            break;
                        case "basic_device_volume":
                            volume = entry.getValue();
                            break;
                        case "sd_status":
                            // "4": no card inserted, "0": card present
                            if (entry.getValue().equals("4")){
                                // This also stops later "sd_storage" entries from being parsed
                                // until a "0" arrives; values other than "4" and "0" leave
                                // haveCard unchanged.
                                haveCard = false;
                                mDataBinding.cameraCardStorage.setDetail(R.string.device_camera_without_card);
                            }else if (entry.getValue().equals("0")){
                                haveCard = true;
                            }
                            break;
                    }
                }
            }
        });
        mViewModel.getFirmwareUpdate().observe(this, message -> checkFirmwareMessage(message));

        mViewModel.getDeviceSleepStatus().observe(this, new Observer<String>() {
            @Override
            public void onChanged(String sleepFlag) {
                setSleepSwitch(sleepFlag);
            }
        });

        mViewModel.getDeviceSound().observe(this, new Observer<Integer>() {
            @Override
            public void onChanged(Integer deviceSound) {
                volume = String.valueOf(deviceSound);
            }
        });

        // On success this opens the main route, and the error case shows the message for its code.
        mViewModel.getDeleteDevice().observe(this, new Observer<ViewState<Object>>() {
            @Override
            public void onChanged(ViewState<Object> state) {
                state.onSuccess(new Consumer<Object>() {
                    @Override
                    public void accept(Object o) {
                        ARouter.getInstance().build("/main/index").navigation();
                    }
                }).onError(new Consumer<ViewState.Error<Object>>() {
                    @Override
                    public void accept(ViewState.Error<Object> e) {
                        ToastUtils.showShort(ResUtil.getErrorMessageByCode(getApplicationContext(), e.code));
                    }
                });
            }
        });



        mViewModel.getCameraCloudStatus().observe(this, new Observer<ViewState<WCloudCameraCloudStatus>>() {
            @Override
            public void onChanged(ViewState<WCloudCameraCloudStatus> state) {
                state.onSuccess(new Consumer<WCloudCameraCloudStatus>() {
                    @Override
                    public void accept(WCloudCameraCloudStatus info) {
                        if (info == null)return;
                        // This value also decides whether the cloud row's tap is ignored.
                        mCameraCloudStatus = info.getVideo();
                        mDataBinding.cameraCloudStatus.setDetail(mCameraCloudStatus == 0 ? getString(R.string.device_camera_cloud_close_status_text) : getString(R.string.device_camera_cloud_open_status_text));
                    }
                }).onError(new Consumer<ViewState.Error<WCloudCameraCloudStatus>>() {
                    @Override
                    public void accept(ViewState.Error<WCloudCameraCloudStatus> e) {

                    }
                });
            }
        });

        mViewModel.getOpenCameraCloud().observe(this, new Observer<ViewState<Object>>() {
            @Override
            public void onChanged(ViewState<Object> state) {
                state.onSuccess(new Consumer<Object>() {
                    @Override
                    public void accept(Object o) {
                        // A successful open re-requests the status, so the row text and
                        // mCameraCloudStatus follow the device.
                        mViewModel.getCameraCloudStatus(deviceId);
                    }
                }).onError(new Consumer<ViewState.Error<Object>>() {
                    @Override
                    public void accept(ViewState.Error<Object> e) {
                        ToastUtils.showShort(ResUtil.getErrorMessageByCode(getApplicationContext(), e.code));
                    }
                });
            }
        });

        mViewModel.getHouseDetail().observe(this, new Observer<HouseDetail>() {
            @Override
            public void onChanged(HouseDetail houseDetail) {
                // The delete row shows only when the house owner id equals the house user id.
                mDataBinding.tvDeviceDelete.setVisibility(TextUtils.equals(houseDetail.getOwnerId(), houseDetail.getUserId()) ? View.VISIBLE : View.GONE);
            }
        });
    }

    /**
     * Only "1" turns the switch on; any other value, including "0" or an empty string, turns it
     * off. The argument must not be null.
     */
    public void setSleepSwitch(String sleepFlag){
        if (sleepFlag.equals("1")){
            mSwitch.setImageResource(R.mipmap.ic_common_list_item_on);
            this.sleepFlag = true;
        } else {
            mSwitch.setImageResource(R.mipmap.ic_common_list_item_off);
            this.sleepFlag = false;
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();

        // This runs on every resume, so returning from the upgrade, storage or other screens
        // refreshes firmware, basic info and cloud status.
        mViewModel.checkFirmwareInfo(deviceId);
        mViewModel.fetchDeviceBasicInfo(this.deviceId);
        mViewModel.getCameraCloudStatus(deviceId);
    }

    private void checkFirmwareMessage(DeviceTopicMessage<FirmwareUpdateInfo> message){
        // A null message is ignored, and so is a null payload unless the command is 300016.
        if(message == null || (message.getData() == null && message.getCommand() != 300016)){
            return;
        }

        int command = message.getCommand();
        LogUtils.w(GsonUtils.toJson(message));

        // Only commands 300015 to 300018 go on. For example, 300016 with a null payload passes
        // both checks but only gets logged, because it has no switch case.
        if(command < 300015 || command > 300018){
            return;
        }

        // The version label changes whenever a command in range carries a non-empty current
        // version, even for non-owners.
        if (message.getData() != null && !TextUtils.isEmpty(message.getData().getCurrentVersion())){
            mDataBinding.checkUpdate.setDetail("V" + message.getData().getCurrentVersion());
        }

        LogUtils.d(GsonUtils.toJson(message));
        int updateProcess;
        switch (command){
            case 300015: // 固件更新状态
                updateProcess = message.getData().getUpdateStatus();
                // The red dot (status 1) and the updating text (status 2) are shown only to the
                // device owner, and only once the detail has loaded; other status values change
                // nothing.
                if (mDeviceDetail == null || !TextUtils.equals(mDeviceDetail.getOwnerId(), mViewModel.getUserId())) break;
                if(updateProcess == 1) {
                    mDataBinding.checkUpdate.setRedDotViewVisibility(View.VISIBLE);
                }else if(updateProcess == 2){
                    mDataBinding.checkUpdate.setDetail(getString(R.string.device_setting_firmware_updating));
                }
                break;
        }
    }

    /**
     * The dialog is shown first if none is showing. Then 0 to 100 sets the progress, anything
     * above 100 shows success, -1 shows failure, and other negatives only leave the dialog open;
     * for example, 101 shows success and -5 does nothing more.
     */
    private void setUpdateProgress(int progress) {
        if (mUpdateProgressDialog == null || !mUpdateProgressDialog.isShowing()) {
            mUpdateProgressDialog = UpdateProgressDialog.show(this);
        }

        if(progress >= 0 && progress <= 100){
            mUpdateProgressDialog.setProgress(progress);
        }else if(progress > 100){
            mUpdateProgressDialog.success();
        }else if(progress == -1){
            LogUtils.d("failure");
            updateFailure();
        }
    }

    private void updateFailure(){
        // The failure state needs a visible dialog, so a new one is shown if the old one was
        // dismissed.
        if (mUpdateProgressDialog == null || !mUpdateProgressDialog.isShowing()){
            mUpdateProgressDialog = UpdateProgressDialog.show(this);
        }
        mUpdateProgressDialog.failure();
    }

    public DeviceShareModeDialog getBottomDialog() {
        // The fragment already attached under the tag is reused. Otherwise a new, unattached one
        // is built, and the caller adds it.
        DeviceShareModeDialog bottomDialog = (DeviceShareModeDialog)getSupportFragmentManager().findFragmentByTag(SHARE_DIALOG_TAG);
        if (bottomDialog == null){
            bottomDialog = new DeviceShareModeDialog(this, new DeviceShareModeDialog.DialogCallback() {
                @Override
                public void onDialogCallback(int position) {
                    // Position 1 opens sharing by code, and any other position opens sharing by
                    // account.
                    if(position == 1){
                        ARouter.getInstance().build("/device/share_code")
                                .withString("deviceId", deviceId).navigation();
                    }else {
                        ARouter.getInstance().build("/device/share_by_account")
                                .withString("deviceId", deviceId).navigation();
                    }
                }
            });
        }
        return bottomDialog;
    }

}
