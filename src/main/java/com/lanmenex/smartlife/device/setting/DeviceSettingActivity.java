/*
 * Settings screen for one device, opened by route with a device id and an optional firmware
 * version. The first non-null device record from the view model sets up the rows once, using
 * product key, device type and ownership. It also starts the basic-info fetch and the firmware
 * checks. Later LiveData results fill in the group row, sharing state, delete button, plugin
 * version and use period. Firmware messages are observed only between resume and pause, and they
 * update the version text and the new-version mark. Clicks open the info, firmware upgrade, group
 * and sharing screens, and deletion goes through a confirm dialog to the view model.
 */
package com.lanmenex.smartlife.device.setting;

import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.util.Consumer;
import androidx.lifecycle.Observer;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.blankj.utilcode.util.GsonUtils;
import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.lanmenex.smartlife.common.annotation.BindEventBus;
import com.lanmenex.smartlife.common.entity.FirmwareUpdateInfo;
import com.lanmenex.smartlife.common.mvvm.BaseMvvmActivity;
import com.lanmenex.smartlife.common.utils.ResUtil;
import com.lanmenex.smartlife.common.widget.dialog.MessageDialog;
import com.lanmenex.smartlife.data.ViewState;
import com.lanmenex.smartlife.data.database.entity.DeviceDetail;
import com.lanmenex.smartlife.data.database.entity.HouseDetail;
import com.lanmenex.smartlife.data.event.DeviceTopicMessage;
import com.lanmenex.smartlife.device.R;
import com.lanmenex.smartlife.device.databinding.DeviceSettingActivityBinding;
import com.lanmenex.smartlife.device.dialog.DeviceShareModeDialog;
import com.lanmenex.smartlife.sdk.device.entity.WCloudDeviceBasicInfo;
import com.lanmenex.smartlife.sdk.device.entity.WCloudGroupDevice;
import com.lanmenex.smartlife.sdk.device.entity.WCloudGroupInfo;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

@Route(path = "/device/setting")
@BindEventBus
public class DeviceSettingActivity extends BaseMvvmActivity<DeviceSettingViewModel, DeviceSettingActivityBinding>
            implements View.OnClickListener {
    /**
     * The same tag is used to add the share dialog and to look it up again, so an attached
     * instance is reused instead of stacked.
     */
    public static final String SHARE_DIALOG_TAG = "deviceShareMode";

    /**
     * Filled from the intent extra of the same name by the generated injector, and null when the
     * extra is absent.
     */
    @Autowired(name = "deviceId")
    String deviceId;
    /**
     * Starts as the intent extra and is overwritten with "V" plus the current version whenever an
     * accepted firmware message carries one.
     */
    @Autowired(name = "firmwareVersion")
    String firmwareVersion;

    /**
     * Set only by a successful basic-info result. It stays null when the fetch was skipped or
     * failed, and the info click then falls back to other values.
     */
    private WCloudDeviceBasicInfo deviceBasicInfo;
    private DeviceDetail deviceDetail;

    boolean isInit = false; //初始化 只设置一次

    LinearLayout llDeviceUsePeriod;
    View lineDeviceBasicInfo;
    TextView tvUsePeriod;

    /**
     * A device whose product key equals either constant gets the use-period row, its divider and
     * the use-period query.
     */
    public static final String USE_PERIOD_PRODUCTKY_TEST = "WSJDfN";
    public static final String USE_PERIOD_PRODUCTKY = "WSs42e";

    @Override
    protected int getContentLayoutId() {
        return R.layout.device_setting_activity;
    }

    @Override
    protected void initViewObservable() {
        // The device LiveData can emit many times. Only the first non-null emission runs this
        // setup, and after that isInit turns every later pass into a no-op.
        mViewModel.getDeviceById(deviceId).observe(this, device -> {
            if (device == null || isInit) {
                return;
            }
            if (TextUtils.equals(USE_PERIOD_PRODUCTKY_TEST, device.getProductKey())
                    || TextUtils.equals(USE_PERIOD_PRODUCTKY, device.getProductKey())) {
                llDeviceUsePeriod.setVisibility(View.VISIBLE);
                lineDeviceBasicInfo.setVisibility(View.VISIBLE);

                mViewModel.checkDeviceUsePeriod();
            }
            // The firmware row is disabled for device type "local_ble", compared ignoring case.
            // This enabled state also decides whether the firmware check below runs.
            mDataBinding.llFirmwareUpgrade.setEnabled(!("local_ble".equalsIgnoreCase(device.getDeviceType())));
            // Assigned before the basic-info fetch starts, so the basic-info observer can read
            // deviceDetail when that result arrives.
            this.deviceDetail = device;
            //http 查询一次
            if (TextUtils.isEmpty(firmwareVersion)) {
                // Basic info is fetched only when no firmware version came with the intent. The group
                // row, the "shared from" label and the fetched ip and mac depend on it and on the device.
                mViewModel.fetchDeviceBasicInfo(deviceId);
            }
            // a firmware message that came before the device was read is handled now
            checkFirmwareMessage(mViewModel.getFirmwareUpdate().getValue());
            if (mDataBinding.llFirmwareUpgrade.isEnabled()) {
                mViewModel.checkFirmwareInfo(this.deviceId);
            }
            // This runs after the firmware check and overrides the row's enabled state for anyone
            // who is not the device owner.
            if (!TextUtils.equals(deviceDetail.getOwnerId(), mViewModel.getUserId())) {  //不是拥有者
                mDataBinding.llDeviceShare.setVisibility(View.GONE);
                mDataBinding.lineDeviceShare.setVisibility(View.GONE);
                mDataBinding.arrowFirmwareVersion.setVisibility(View.INVISIBLE);
                mDataBinding.llFirmwareUpgrade.setEnabled(false);
            }
            isInit = true;
        });

        // The delete button is visible only when the house owner id equals the current user id.
        mViewModel.getHouseDetail().observe(this, house -> mDataBinding.tvDeviceDelete.setVisibility(
                TextUtils.equals(house.getOwnerId(), house.getUserId()) ? View.VISIBLE : View.GONE));

        mViewModel.getBasicInfo().observe(this, state -> state.onSuccess(new Consumer<WCloudDeviceBasicInfo>() {
            @Override
            public void accept(WCloudDeviceBasicInfo basicInfo) {
                if (basicInfo != null) {
                    deviceBasicInfo = basicInfo;
                    // The group row appears only when all three hold: groupMark is 1, the device
                    // is a master, and the current user owns it.
                    if (basicInfo.getGroupMark() == 1 && deviceDetail.isMaster() &&
                            TextUtils.equals(deviceDetail.getOwnerId(), mViewModel.getUserId())) {
                        mDataBinding.llDeviceGroup.setVisibility(View.VISIBLE);
                        mDataBinding.lineDeviceGroup.setVisibility(View.VISIBLE);
                    }
                    if (!TextUtils.isEmpty(deviceBasicInfo.getOwner())) { //表示是 被分享者
                        // The share row stays visible but is disabled, with its arrow hidden and
                        // the owner's name shown in the "shared from" label.
                        mDataBinding.llDeviceShare.setVisibility(View.VISIBLE);
                        mDataBinding.arrowShare.setVisibility(View.INVISIBLE);
                        mDataBinding.tvShareFrom.setVisibility(View.VISIBLE);
                        mDataBinding.llDeviceShare.setEnabled(false);
                        mDataBinding.tvShareFrom.setText(getString(R.string.device_share_from, deviceBasicInfo.getOwner()));
                    }
                }
            }
        }).onError(new Consumer<ViewState.Error<WCloudDeviceBasicInfo>>() {
            @Override
            public void accept(ViewState.Error<WCloudDeviceBasicInfo> error) {
            }
        }));

        mViewModel.getDeleteDevice().observe(this, state -> state.onSuccess(
                new Consumer<Object>() {
                    @Override
                    public void accept(Object o) {
                        EventBus.getDefault().post(new WCloudGroupDevice()); // 本质是删除, 拿其作为event了
                        // The screen closes only after a successful unbind. A failure keeps the
                        // screen open and shows a toast.
                        finish();
                    }
                }
        ).onError(
                new Consumer<ViewState.Error<Object>>() {
                    @Override
                    public void accept(ViewState.Error<Object> error) {
                        // The error code is turned into a readable message through ResUtil.
                        ToastUtils.showShort(
                                ResUtil.getErrorMessageByCode(getApplicationContext(), error.code));
                    }
                }
        ));

        mViewModel.getShowLoadingViewEvent().observe(this, loading -> toggleLoading(loading));
        mViewModel.getPluginVersion().observe(this, s -> mDataBinding.tvRNVersion.setText(s));

        mViewModel.getDeviceUsePeriod().observe(this, new Observer<String>() {
            @Override
            public void onChanged(String s) {
                tvUsePeriod.setText(s);
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Firmware info is checked again on every resume, so returning from the upgrade screen
        // refreshes the state.
        mViewModel.checkFirmwareInfo(deviceId);
        // A newly attached observer gets the current value at once, so the latest firmware message
        // is handled again on each resume.
        mViewModel.getFirmwareUpdate().observe(this, new Observer<DeviceTopicMessage<FirmwareUpdateInfo>>() {
            @Override
            public void onChanged(DeviceTopicMessage<FirmwareUpdateInfo> message) {
                checkFirmwareMessage(message);
            }
        });
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Removing the observer here pairs with the observe call in onResume. Without it, repeated
        // resume cycles would stack observers and handle each message several times.
        mViewModel.getFirmwareUpdate().removeObservers(this);
    }

    @Override
    public void initView() {
        mTitleBar.setTitle(R.string.device_setting);
        mDataBinding.tvFirmwareVersion.setText(firmwareVersion);
        // The arrow shows only when no firmware version came with the intent.
        mDataBinding.arrowFirmwareVersion.setVisibility(TextUtils.isEmpty(firmwareVersion) ? View.VISIBLE : View.INVISIBLE);
        mViewModel.setDeviceId(deviceId);

        llDeviceUsePeriod = findViewById(R.id.ll_device_use_period);
        tvUsePeriod = findViewById(R.id.device_use_period);
        lineDeviceBasicInfo = findViewById(R.id.line_device_basic_info);
    }

    @Override
    public void initListener() {
        mDataBinding.llDeviceBasicInfo.setOnClickListener(this);
        mDataBinding.tvDeviceDelete.setOnClickListener(this);
        mDataBinding.llDeviceShare.setOnClickListener(this);

        //固件升级
        mDataBinding.llFirmwareUpgrade.setOnClickListener(view -> ARouter.getInstance()
                .build("/device/firmware_upgrade")
                .withString("deviceId", deviceId)
                .navigation());

        // The productKey comes from the device record, so the click does nothing until that record
        // has been read.
        mDataBinding.llDeviceGroup.setOnClickListener(view -> {
            if (deviceDetail == null) {
                return;
            }
            ARouter.getInstance()
                    .build("/device/group_manager")
                    .withString("deviceId", deviceId)
                    .withString("productKey", deviceDetail.getProductKey())
                    .navigation();
        });
    }

    @Override
    public void initData() {
    }

    @Override
    public void onClick(View view) {
        if (view == mDataBinding.llDeviceBasicInfo) { // 设备信息
            if (deviceDetail == null) {
                return;
            }
            // When basic info is unavailable, ip falls back to an empty string and mac falls back
            // to the stored record's mac.
            ARouter.getInstance()
                    .build("/device/info")
                    .withString("deviceId", deviceId)
                    .withInt("roomId", deviceDetail.getRoomId())
                    .withString("ip", deviceBasicInfo != null ? deviceBasicInfo.getIp() : "")
                    .withString("mac", deviceBasicInfo != null ? deviceBasicInfo.getMac() : deviceDetail.getMac())
                    .navigation();
        } else if (view == mDataBinding.tvDeviceDelete) { // 删除设备
            if (deviceDetail == null) {
                return;
            }
            // The unbind result comes back through the getDeleteDevice observer, not through this
            // dialog.
            MessageDialog.show(this, R.string.device_delete_tips, 0, R.string.common_define)
                    .setConfirmClickListener(dialog -> mViewModel.deleteDevice(deviceDetail));
        } else if (view == mDataBinding.llDeviceShare) { //设备分享
            DeviceShareModeDialog bottomDialog = getBottomDialog();
            if (bottomDialog == null) {
                return;
            }
            // isAdded stops the reused dialog from being added twice on quick taps.
            // commitAllowingStateLoss still adds it if the activity state has already been saved.
            if (!isFinishing() && !bottomDialog.isAdded()) {
                getSupportFragmentManager().beginTransaction()
                        .add(bottomDialog, SHARE_DIALOG_TAG)
                        .commitAllowingStateLoss();
            }
        }

    }


    /**
     * Delivered on the main thread, so finish runs there.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(WCloudGroupInfo event) { // 群组 被删除了
        finish();
    }

    /**
     * Applies a firmware topic message to the version text and the new-version mark. A message is
     * dropped while the device record is unread, when its data is null for any command except
     * 300016, and for commands outside 300015 to 300018. Example: command 300015 with current
     * version "1.2.3" and update status 1, for the owner, sets the text to "V1.2.3" and then shows
     * the mark.
     */
    private void checkFirmwareMessage(DeviceTopicMessage<FirmwareUpdateInfo> message) {
        if (message == null || deviceDetail == null || (message.getData() == null && message.getCommand() != 300016)) {
            return;
        }
        int command = message.getCommand();
        LogUtils.w(GsonUtils.toJson(message));
        if (command < 300015 || command > 300018) {
            return;
        }

        if (message.getData() != null && !TextUtils.isEmpty(message.getData().getCurrentVersion())) {
            firmwareVersion = "V" + message.getData().getCurrentVersion();
            mDataBinding.tvFirmwareVersion.setText(firmwareVersion);
        }

        // Every accepted message clears the mark, and only command 300015 with status 1 shows it
        // again.
        mDataBinding.markNewVersion.setVisibility(View.GONE);
        LogUtils.d(GsonUtils.toJson(message));

        switch (command) {
            case 300015: { // 固件升级状态
                // Data is non-null here, because a null payload gets past the first check only for
                // command 300016.
                int status = message.getData().getUpdateStatus();
                //是否为自己的设备
                if (TextUtils.equals(deviceDetail.getOwnerId(), mViewModel.getUserId())) {
                    if (status == 1) {
                        mDataBinding.markNewVersion.setVisibility(View.VISIBLE);
                    } else if (status == 2) {
                        // This replaces the version text set just above.
                        mDataBinding.tvFirmwareVersion.setText(getString(R.string.device_setting_firmware_updating));
                    }
                }
                break;
            }

            // These commands ignore the payload, which may be null for 300016, and for the owner
            // they always show the updating text. Command 300018 falls to default, so only the
            // version and mark changes above apply to it.
            case 300016:
            case 300017: {
                //是否为自己的设备
                if (TextUtils.equals(deviceDetail.getOwnerId(), mViewModel.getUserId())) {
                    mDataBinding.tvFirmwareVersion.setText(getString(R.string.device_setting_firmware_updating));
                }
                break;
            }
            default:
        }
    }

    /**
     * Returns the dialog the fragment manager already holds under the tag, or a new unattached one
     * that onClick then adds.
     */
    public DeviceShareModeDialog getBottomDialog() {
        DeviceShareModeDialog shareModeDialog = (DeviceShareModeDialog) getSupportFragmentManager().findFragmentByTag(SHARE_DIALOG_TAG);
        if (shareModeDialog == null) {
            shareModeDialog = new DeviceShareModeDialog(DeviceSettingActivity.this, new DeviceShareModeDialog.DialogCallback() {
                @Override
                public void onDialogCallback(int code) {
                    // Code 1 opens the share-code screen, and any other code opens
                    // share-by-account.
                    if (code == 1) {
                        ARouter.getInstance()
                                .build("/device/share_code")
                                .withString("deviceId", deviceId)
                                .navigation();
                    } else {
                        ARouter.getInstance()
                                .build("/device/share_by_account")
                                .withString("deviceId", deviceId)
                                .navigation();
                    }
                }
            });
        }
        return shareModeDialog;
    }
}
