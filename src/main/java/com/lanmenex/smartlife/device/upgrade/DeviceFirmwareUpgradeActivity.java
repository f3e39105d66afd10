/*
 * Shows a device's firmware version and drives its upgrade flow on one screen. On start it asks
 * the view model for a firmware check and observes two streams: the device record, kept so the
 * upgrade button can test whether the device is online, and firmware topic messages.
 * checkFirmwareMessage maps each message's command code and status onto one of six UI states, and
 * setUpdateProgress shows that state. While an upgrade is running, a two-minute CountDownTimer is
 * restarted on each progress update and forces the failure state if it expires. A progress value
 * kept in AppDataRepository is read when a check reports that an upgrade is already underway.
 */
package com.lanmenex.smartlife.device.upgrade;

import android.os.CountDownTimer;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import androidx.lifecycle.Observer;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.blankj.utilcode.util.GsonUtils;
import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.lanmenex.smartlife.common.entity.FirmwareUpdateInfo;
import com.lanmenex.smartlife.common.mvvm.BaseMvvmActivity;
import com.lanmenex.smartlife.common.utils.ToastExUtils;
import com.lanmenex.smartlife.common.widget.CircleProgressBar;
import com.lanmenex.smartlife.data.database.entity.DeviceDetail;
import com.lanmenex.smartlife.data.event.DeviceTopicMessage;
import com.lanmenex.smartlife.data.repository.data.AppDataRepository;
import com.lanmenex.smartlife.device.R;
import com.lanmenex.smartlife.device.databinding.DeviceFirmwareUpgradeActivityBinding;

@Route(path = "/device/firmware_upgrade")
public class DeviceFirmwareUpgradeActivity
        extends BaseMvvmActivity<DeviceFirmwareUpgradeViewModel, DeviceFirmwareUpgradeActivityBinding>
        implements View.OnClickListener {
    /**
     * Set from the "deviceId" intent extra by ARouter injection and passed to every view model
     * request; null if the extra is absent.
     */
    String deviceId;

    //当前版本已是最新版status
    public final static int CURRENT_VERSION_IS_NEWEST = 0;
    //可进行固件升级status
    public final static int FIRMWARE_UPGRADEABLE = 1;
    //开始固件升级status
    public final static int FIRMWARE_UPGRADING = 2;
    //固件升级成功status
    public final static int FIRMWARE_UPGRADE_SUCCESS = 3;
    //固件升级失败status
    public final static int FIRMWARE_UPGRADE_FAIL = 4;
    //固件升级进度status
    public final static int FIRMWARE_UPGRADE_PROGRESS = 5;

    /**
     * Latest device record from the observer; while it is still null the upgrade button treats the
     * device as offline.
     */
    DeviceDetail detail;

    @Override
    protected int getContentLayoutId() {
        return R.layout.device_firmware_upgrade_activity;
    }

    @Override
    public void initView() {
        mTitleBar.setTitle(R.string.device_firmware_upgrade_title);
    }

    @Override
    public void initListener() {
        mDataBinding.tvOpreate.setOnClickListener(this);
        // When the ring reaches 100, the screen switches to the upgrading state (spinning
        // animation, timer restarted) instead of staying on a full ring; that state hides the ring
        // and does not set progress, so this does not call back into itself.
        mDataBinding.progressBar.setOnProgressChangeConverter(new CircleProgressBar.OnProgressChangeConverter() {
            @Override
            public String convert(CircleProgressBar bar, int progress, int max) {
                if (progress == 100) {
                    setUpdateProgress(FIRMWARE_UPGRADING, 0);
                }
                return progress + "%";
            }
        });
    }

    @Override
    public void initData() {
        // Sends command 300015; the reply comes back through getFirmwareUpdate into
        // checkFirmwareMessage.
        mViewModel.checkFirmwareInfo(deviceId);
    }

    @Override
    protected void initViewObservable() {
        // The view model caches this LiveData on its first call, so it stays bound to the first
        // deviceId it receives.
        mViewModel.getDeviceById(deviceId).observe(this, new Observer<DeviceDetail>() {
            @Override
            public void onChanged(DeviceDetail deviceDetail) {
                detail = deviceDetail;
            }
        });
        mViewModel.getFirmwareUpdate().observe(this, this::checkFirmwareMessage);
    }

    @Override
    public void onClick(View v) {
        if (v == mDataBinding.tvOpreate) {
            // Online state is a string and only "1" counts as online; a record that has not loaded
            // yet is refused the same way.
            if(detail == null || !TextUtils.equals(detail.getOnline(), "1")) {
                ToastUtils.showShort(getString(R.string.device_status_offline));
                return;
            }
            // Sends command 300016; when the 300016 message arrives it switches the screen to the
            // progress ring at 0%.
            mViewModel.updateFirmware(deviceId);
        }
    }

    /**
     * 检查固件更新信息
     *
     * @param message FirmwareUpdateInfo
     */
    private void checkFirmwareMessage(DeviceTopicMessage<FirmwareUpdateInfo> message) {

        // Only command 300016 is allowed through without data, because its case never reads data;
        // dropping every other data-less message here prevents a null dereference in the switch
        // below.
        if (message == null || (message.getData() == null && message.getCommand() != 300016)) {
            return;
        }
        int type = message.getCommand();
        LogUtils.w(GsonUtils.toJson(message));
        // Only commands 300015 to 300018 belong to this screen; any other traffic reaching the
        // shared listener is ignored.
        if (type < 300015 || type > 300018) {
            return;
        }
        if (message.getData() != null && !TextUtils.isEmpty(message.getData().getCurrentVersion())) {
            mDataBinding.tvVersion.setText(getString(R.string.device_firmware_cur_version, message.getData().getCurrentVersion()));
        }
        LogUtils.d(GsonUtils.toJson(message));
        switch (type) {
            // 300015 answers checkFirmwareInfo, and its updateStatus selects the state, e.g. 1
            // shows the latest version and the upgrade button.
            case 300015:
                int status = message.getData().getUpdateStatus();
                if (status == CURRENT_VERSION_IS_NEWEST) {
                    setUpdateProgress(CURRENT_VERSION_IS_NEWEST, 0);
                } else if (status == FIRMWARE_UPGRADEABLE) {
                    mDataBinding.tvServerVersion.setText(getString(R.string.device_firmware_last_version, message.getData().getLatestVersion()));
                    setUpdateProgress(FIRMWARE_UPGRADEABLE, 0);
                } else if (status == FIRMWARE_UPGRADING) {//设备固件升级中
                    // Only a saved value from 0 to 100 is shown on the ring; -1 (cleared) or 101
                    // (saved once progress reached 100) falls through to the upgrading animation,
                    // and that case ignores the 101 passed to it.
                    if(AppDataRepository.getFirmwareUpgradeProgress() != -1 && AppDataRepository.getFirmwareUpgradeProgress() <= 100) {
                        setUpdateProgress(FIRMWARE_UPGRADE_PROGRESS, AppDataRepository.getFirmwareUpgradeProgress());
                    }else {
                        setUpdateProgress(FIRMWARE_UPGRADING, 101);
                    }
                } else if (status == FIRMWARE_UPGRADE_SUCCESS) {
                    setUpdateProgress(FIRMWARE_UPGRADE_SUCCESS, 0);
                } else if (status == FIRMWARE_UPGRADE_FAIL) {
                    setUpdateProgress(FIRMWARE_UPGRADE_FAIL, 0);
                }
                break;
            case 300016:
                setUpdateProgress(FIRMWARE_UPGRADE_PROGRESS, 0);
                break;
            case 300017: //进度
                // In a 300017 message the percentage is carried in upgradeStatus, not
                // updateStatus.
                setUpdateProgress(FIRMWARE_UPGRADE_PROGRESS, message.getData().getUpgradeStatus());
                // Saving 101 makes a later 300015 that reports status 2 show the upgrading
                // animation instead of a full ring.
                if(message.getData().getUpgradeStatus() >= 100) {
                    AppDataRepository.saveFirmwareUpgradeProgress(101);
                }
                break;
            case 300018: //结果
                // Any non-zero updateStatus means success and 0 means failure, e.g. a status of 1
                // leads to the success toast.
                setUpdateProgress(message.getData().getUpdateStatus() != 0 ?
                        FIRMWARE_UPGRADE_SUCCESS : FIRMWARE_UPGRADE_FAIL, 0);
                break;
        }
    }

    /**
     * 设置固件升级进度
     *
     * @param status 当前状态 0.当前版本已是最新版 1.可进行固件升级 2.开始固件升级 3.固件升级完成 4.固件升级失败 5.固件升级进度
     * @param progress 当前进度进度百分比
     */
    private void setUpdateProgress(int status, int progress) {
        // Only FIRMWARE_UPGRADE_PROGRESS reads progress. Each case sets all three containers
        // (version, progress ring, upgrading animation) so exactly one of them is visible, and an
        // unknown status changes nothing.
        switch (status) {
            case FIRMWARE_UPGRADING: //开始固件升级
                // Both in-progress states restart the two-minute timeout, so each progress message
                // moves the failure deadline back.
                countDownTimer(true);
                mDataBinding.llFirmwareVersion.setVisibility(View.GONE);
                mDataBinding.llUpgradeProgress.setVisibility(View.GONE);
                mDataBinding.llFirmwareUpgrading.setVisibility(View.VISIBLE);
                mDataBinding.aivUpgrading.animator(true);
                break;
            case FIRMWARE_UPGRADE_PROGRESS: //固件升级进度
                countDownTimer(true);
                mDataBinding.llFirmwareVersion.setVisibility(View.GONE);
                mDataBinding.llUpgradeProgress.setVisibility(View.VISIBLE);
                mDataBinding.llFirmwareUpgrading.setVisibility(View.GONE);
                mDataBinding.progressBar.setProgress(progress);
                break;
            case FIRMWARE_UPGRADE_SUCCESS: //固件升级成功
                //升级成功后当前进度设为invalid，但进度条还是100
                AppDataRepository.saveFirmwareUpgradeProgress(-1);
                // Cancelling here stops a pending onFinish from replacing the success state with
                // failure.
                countDownTimer(false);
                mDataBinding.aivUpgrading.animator(false);
                mDataBinding.llFirmwareVersion.setVisibility(View.VISIBLE);
                mDataBinding.llUpgradeProgress.setVisibility(View.GONE);
                mDataBinding.llFirmwareUpgrading.setVisibility(View.GONE);
                mDataBinding.bottomMarginSpace.setVisibility(View.VISIBLE);
                mDataBinding.tvOpreate.setVisibility(View.GONE);
                mDataBinding.tvServerVersion.setVisibility(View.GONE);
                mDataBinding.tvStatus.setText(R.string.device_firmware_update_default_title);
                ToastExUtils.showCustomToast(0, getString(R.string.device_firmware_upgrade_success));
                break;
            case FIRMWARE_UPGRADE_FAIL: //固件升级失败
                //升级失败后当前进度设为invalid，但进度条还是100
                AppDataRepository.saveFirmwareUpgradeProgress(-1);
                // Cancelled for the same reason as on success, so an expired timer does not repeat
                // the failure toast.
                countDownTimer(false);
                mDataBinding.aivUpgrading.animator(false);
                mDataBinding.llFirmwareVersion.setVisibility(View.VISIBLE);
                mDataBinding.llUpgradeProgress.setVisibility(View.GONE);
                mDataBinding.llFirmwareUpgrading.setVisibility(View.GONE);
                // The button comes back so the user can try the upgrade again.
                mDataBinding.tvOpreate.setVisibility(View.VISIBLE);
                mDataBinding.tvStatus.setText(R.string.device_firmware_upgradeable);
                ToastExUtils.showCustomToast(1, getString(R.string.device_firmware_upgrade_fail));
                break;
            case FIRMWARE_UPGRADEABLE: //可进行固件升级
                mDataBinding.llFirmwareVersion.setVisibility(View.VISIBLE);
                mDataBinding.llUpgradeProgress.setVisibility(View.GONE);
                mDataBinding.llFirmwareUpgrading.setVisibility(View.GONE);
                mDataBinding.tvServerVersion.setVisibility(View.VISIBLE);
                mDataBinding.tvStatus.setText(R.string.device_firmware_upgradeable);
                mDataBinding.tvOpreate.setVisibility(View.VISIBLE);
                break;
            case CURRENT_VERSION_IS_NEWEST: //当前版本已是最新版
                mDataBinding.llFirmwareVersion.setVisibility(View.VISIBLE);
                mDataBinding.llUpgradeProgress.setVisibility(View.GONE);
                mDataBinding.llFirmwareUpgrading.setVisibility(View.GONE);
                mDataBinding.bottomMarginSpace.setVisibility(View.VISIBLE);
                mDataBinding.tvServerVersion.setVisibility(View.GONE);
                mDataBinding.tvStatus.setText(R.string.device_firmware_update_default_title);
                mDataBinding.tvOpreate.setVisibility(View.GONE);
                break;
        }
    }

    /**
     * Created on first use by countDownTimer and reused after that; null until an in-progress,
     * success or failure state first occurs.
     */
    CountDownTimer countDownTimer;

    /**
     * 升级进度倒计时，超时自动失败
     * @param isStart 是否开始倒计时
     */
    private void countDownTimer(boolean isStart) {
        // Cancelling any running countdown first means start always begins a fresh two-minute
        // window rather than adding a second timer; a first call with false creates the timer and
        // then only cancels it.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        } else {
            // 2 * 60 * 1000 = 120000 ms in total with a tick every 1000 ms; the ticks only log the
            // remaining seconds.
            countDownTimer = new CountDownTimer(2 * 60 * 1000, 1000) {
                @Override
                public void onTick(long millisUntilFinished) {
                    Log.e("tag", "当前时间timer: " + millisUntilFinished / 1000);
                }

                @Override
                public void onFinish() {
                    // If two minutes pass with no restart, this counts as failure: saved progress
                    // is reset to -1 and the failure toast is shown.
                    setUpdateProgress(FIRMWARE_UPGRADE_FAIL, 0);
                }
            };
        }
        if (isStart) {
            countDownTimer.start();
        } else {
            countDownTimer.cancel();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the animation and any pending countdown so onFinish cannot update views after the
        // activity is destroyed.
        mDataBinding.aivUpgrading.animator(false);
        if(countDownTimer != null) {
            countDownTimer.cancel();
        }
    }
}
