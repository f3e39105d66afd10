/*
 * Collects the Wi-Fi network name and password used to configure a device. It first makes sure
 * fine location permission is granted and then asks WifiConnectivityHelper to check the
 * connection. The helper's callback fills in the network name and any password saved earlier for
 * it, or shows a tip dialog when Wi-Fi is unavailable or 5G. Pressing next checks the active Wi-Fi
 * again, stores the password under the network name, copies both into param and routes to the
 * configuration guide. Open dialogs are tracked so a new one replaces the old, and subscriptions
 * and the helper callback are released in onDestroy.
 */
package com.lanmenex.smartlife.device.configuration;

import android.Manifest;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import androidx.core.util.Consumer;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.blankj.utilcode.util.AppUtils;
import com.tbruyelle.rxpermissions2.RxPermissions;
import com.lanmenex.smartlife.common.annotation.BindEventBus;
import com.lanmenex.smartlife.common.mvvm.BaseMvvmActivity;
import com.lanmenex.smartlife.common.utils.WifiConnectivityHelper;
import com.lanmenex.smartlife.common.widget.dialog.MessageDialog;
import com.lanmenex.smartlife.data.repository.data.SPUtils;
import com.lanmenex.smartlife.device.R;
import com.lanmenex.smartlife.device.data.ConfigurationParams;
import com.lanmenex.smartlife.device.databinding.DeviceSetWifiActivityBinding;
import com.lanmenex.smartlife.device.event.PopStackEvent;

import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

@Route(path = "/device/set_wifi")
@BindEventBus
public class SetWifiActivity extends BaseMvvmActivity<ConfigurationViewModel, DeviceSetWifiActivityBinding> {
    /**
     * Blocks a second permission request while one is pending; it is reset when the user denies
     * with a rationale or when the settings dialog opens.
     */
    private final AtomicBoolean isCheckPermission = new AtomicBoolean(false);
    /**
     * Permission subscriptions are held here so onDestroy can dispose them.
     */
    private final List<Disposable> mDisposables = new ArrayList<>();
    private RxPermissions mPermissions;
    private WifiConnectivityHelper mWifiConnectivityHelper;
    /**
     * Set when the user leaves for the app settings page, so onResume runs the permission check
     * once on return.
     */
    private boolean gotoOpenLocation = false;
    /**
     * Dialogs currently shown; each new dialog dismisses every entry first, and each dialog
     * removes itself when dismissed.
     */
    private List<MessageDialog> mMessageDialog = new ArrayList<>();
    protected Handler delayHandler = new Handler(Looper.getMainLooper());

    @Autowired
    ConfigurationParams param;

    @Override
    protected int getContentLayoutId() {
        return R.layout.device_set_wifi_activity;
    }

    @Override
    protected boolean enableToolbar() {
        return true;
    }

    @Override
    protected void onCreated(Bundle savedInstanceState) {
        super.onCreated(savedInstanceState);

        mWifiConnectivityHelper = WifiConnectivityHelper.with(getApplication());
        mPermissions = new RxPermissions(this);
        // Registered as a lifecycle observer so the helper follows this activity's lifecycle;
        // onDestroy removes it again.
        getLifecycle().addObserver(mWifiConnectivityHelper);
    }

    @Override
    public void initView() {
        checkPermission();
    }

    @Override
    public void initListener() {
        mDataBinding.wifiChange.setOnClickListener(v -> mWifiConnectivityHelper.openWirelessSettings());

        mDataBinding.btnNext.setOnClickListener(v -> startConnectActivity());
    }

    @Override
    protected void initViewObservable() {
        // While info.isOpening is true, any dialog is dismissed and the fields stay unchanged.
        // Otherwise a null or unusable info clears both fields and leaves the tip from
        // checkWifiCanUse on screen. A usable info shows its name and fills in the password stored
        // for it.
        mWifiConnectivityHelper.setCallback(info -> {
            // 处于wifi开关状态
            if (null == info || !info.isOpening) {
                if (!checkWifiCanUse(info)) {
                    mDataBinding.wifiName.setText("");
                    mDataBinding.password.setTextEx("");
                    return;
                }
            } else {
                dismissDialog();
                return;
            }
            dismissDialog();

            mDataBinding.wifiName.setText(info.wifiName);

            // The network name itself is the preference key, the same key startConnectActivity
            // writes; with no saved entry the password field becomes empty.
            String storyedPassword = SPUtils.get().getString(info.wifiName, "");

            mDataBinding.password.setTextEx(storyedPassword);
        });
    }

    @Override
    public void initData() {}

    @Override
    protected void onResume() {
        super.onResume();
        if (gotoOpenLocation) {
            // Cleared before rechecking so later resumes without a trip to settings do not ask
            // again.
            gotoOpenLocation = false;
            checkPermission();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    private void checkPermission() {
        if (mPermissions.isGranted(Manifest.permission.ACCESS_FINE_LOCATION)) {
            mWifiConnectivityHelper.checkWifiConnection();
            return;
        }

        if (isCheckPermission.get() == Boolean.TRUE) {
            return;
        }

        isCheckPermission.set(true);

        // With a single permission this emits one combined result. Granted starts the Wi-Fi check.
        // A denial that still allows a rationale only resets the guard so the permission can be
        // requested again. A denial without a rationale sends the user to the settings dialog.
        Disposable disposable = mPermissions.requestEachCombined(Manifest.permission.ACCESS_FINE_LOCATION)
                .subscribe(permission -> {
                    if (permission.granted) {
                        mWifiConnectivityHelper.checkWifiConnection();
                    } else {
                        // Oups permission denied
                        if (permission.shouldShowRequestPermissionRationale) {
                            isCheckPermission.set(Boolean.FALSE);
                        } else {
                            openAppSettingsPage();
                        }
                    }
                });
        mDisposables.add(disposable);
    }

    private void openAppSettingsPage() {
        dismissDialog();
        isCheckPermission.set(Boolean.FALSE);
        // Cancel leaves the screen through onBackPressed; confirm sets gotoOpenLocation and opens
        // the app details settings so onResume rechecks.
        MessageDialog messageDialog = MessageDialog.show(
                this,
                getString(R.string.permission_tips, getString(R.string.location)),
                "",
                "",
                getString(R.string.action_to_settings)
        )
                .setCancelClickListener(baseDialog -> {
                    onBackPressed();
                })
                .setConfirmClickListener(baseDialog -> {
                    gotoOpenLocation = true;
                    AppUtils.launchAppDetailsSettings();
                });
        messageDialog.setOnDismissListener(dialog -> {
            if (mMessageDialog.contains(messageDialog)) {
                mMessageDialog.remove(messageDialog);
            }
        });

        mMessageDialog.add(messageDialog);
    }

    private boolean checkWifiCanUse(WifiConnectivityHelper.LiveWifiInfo info) {
        // For a null or unavailable network, the consumer opens wireless settings on confirm, and
        // cancel only closes the dialog because a consumer is present. For 5G the consumer is
        // null, so confirm opens settings and cancel leaves the screen.
        if (info == null || !info.isAvailable) {
            Consumer<String> consumer = new Consumer<String>() {
                @Override
                public void accept(String s) {
                    if (TextUtils.equals("wifi_settings", s.toString())) {
                        mWifiConnectivityHelper.openWirelessSettings();
                    }
                }
            };
            showTipDialog(R.string.device_wifi_no_available, R.string.device_to_connect, consumer);
            return false;
        }
        if (info.is5G) {
            showTipDialog(R.string.device_wifi_5g_tips, R.string.device_switch_wifi, null);
            return false;
        }
        return true;
    }

    private void startConnectActivity() {
        // The fields are read before validation, but validation uses the helper's current active
        // Wi-Fi info, not the displayed name.
        String password = mDataBinding.password.getTextEx();
        String wifiName = mDataBinding.wifiName.getText().toString();
        if (!checkWifiCanUse(mWifiConnectivityHelper.getActiveWifiInfo())) {
            return;
        }

        Consumer<String> consumer = new Consumer<String>() {
            @Override
            public void accept(String s) {

                // The password is stored under the network name even when param is null and no
                // navigation follows.
                SPUtils.get().putString(wifiName, password);
                if (param == null) {
                    return;
                }
                param.setWifiName(wifiName);
                param.setWifiPassword(password);
                ARouter.getInstance().build("/device/config_guide")
                        .withParcelable("param", param)
                        .navigation();
            }
        };
        // An empty password asks for confirmation first; confirm passes "wifi_settings", which
        // this consumer ignores before continuing.
        if (TextUtils.isEmpty(password)) {
            showTipDialog(R.string.device_wifi_without_password, R.string.common_action_carry_on, consumer);
            return;
        } else {
            consumer.accept("");
        }
    }

    private void showTipDialog(int resourceId, int confirmResourceId, Consumer<String> consumer) {
        // Uses the standard cancel text.
        showTipDialog(resourceId, confirmResourceId, R.string.cancel, consumer);
    }

    /**
     * The dialog cannot be cancelled by back or by an outside tap. Confirm calls the consumer, or
     * opens wireless settings when there is none. Cancel leaves the screen only when no consumer
     * was given.
     */
    private void showTipDialog(int resourceId, int confirmResourceId, int cancelResourceId, Consumer<String> consumer) {
        dismissDialog();
        MessageDialog dialog = new MessageDialog.Builder()
                .setTitleText(getString(resourceId))
                .setCancelText(getString(cancelResourceId))
                .setConfirmText(getString(confirmResourceId))
                .setCancelable(false)
                .build()
                .setConfirmClickListener(baseDialog -> {
                    if (consumer != null) {
                        consumer.accept("wifi_settings");
                    } else {
                        mWifiConnectivityHelper.openWirelessSettings();
                    }
                }).setCancelClickListener(baseDialog -> {
                    if (consumer == null) {
                        onBackPressed();
                    }
                }).show(this);
        dialog.setOnDismissListener(dialog1 -> {
            if (mMessageDialog.contains(dialog)) {
                mMessageDialog.remove(dialog);
            }
        });
        mMessageDialog.add(dialog);
    }

    private void dismissDialog() {
        // Dismisses every tracked dialog and then empties the list.
        for (MessageDialog dialog : mMessageDialog) {
            if (null != dialog) {
                dialog.dismiss();
            }
        }
        mMessageDialog.clear();
    }

    private void dispose() {
        // Disposes only subscriptions that are still live; the list itself is kept.
        for (Disposable disposable : mDisposables) {
            if (!disposable.isDisposed()) {
                disposable.dispose();
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(PopStackEvent event) {
        // Only pop state 0 closes this screen, while BleDeviceListActivity also closes on 1.
        if (event != null && event.getPopState() == 0) {
            finish();
        }
    }

    @Override
    public void onDestroy() {
        // The callback is detached before the observer is removed, so late helper updates cannot
        // touch the binding after destruction.
        delayHandler.removeCallbacksAndMessages(null);
        dispose();
        mWifiConnectivityHelper.setCallback(null);
        getLifecycle().removeObserver(mWifiConnectivityHelper);
        super.onDestroy();
    }
}
