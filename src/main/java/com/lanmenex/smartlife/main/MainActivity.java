/*
 * Hosts the bottom-navigation home screen. On creation it configures the BLE scanner and manager
 * and registers a websocket push callback. Tab selection drives the NavController, and destination
 * changes hand deviceId and isSysNoticeOpen to the family fragment. A global error listener reacts
 * to code 20202 by tearing down the session and routing to login, and to the network-unavailable
 * code by posting to mNotNetworkState, which shows a toast. Upgrade info requested in onResume and
 * on CheckUpgradeEvent reaches an observer that shows AppUpgradeDialog; onDestroy undoes the
 * websocket and error-listener registrations.
 */
package com.lanmenex.smartlife.main;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.MutableLiveData;
import androidx.navigation.NavController;
import androidx.navigation.NavDestination;
import androidx.navigation.Navigation;
import androidx.navigation.ui.NavigationUI;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.alibaba.sdk.android.push.CommonCallback;
import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.AppUtils;
import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.gyf.immersionbar.ImmersionBar;
import com.lanmenex.smartlife.common.SmartLifeApplication;
import com.lanmenex.smartlife.common.annotation.BindEventBus;
import com.lanmenex.smartlife.common.event.CheckUpgradeEvent;
import com.lanmenex.smartlife.common.mvvm.BaseMvvmActivity;
import com.lanmenex.smartlife.common.service.ControlDelegateService;
import com.lanmenex.smartlife.common.utils.AppUpgradeUtils;
import com.lanmenex.smartlife.common.utils.ToastExUtils;
import com.lanmenex.smartlife.common.widget.dialog.AppUpgradeDialog;
import com.lanmenex.smartlife.common.widget.dialog.MessageDialog;
import com.lanmenex.smartlife.common.ws.WSMessageCallback;
import com.lanmenex.smartlife.data.ViewState;
import com.lanmenex.smartlife.data.repository.data.SPUtils;
import com.lanmenex.smartlife.device.client.channel.ble.scan.BleScannerManager;
import com.lanmenex.smartlife.device.client.channel.ble.smartble.BleManager;
import com.lanmenex.smartlife.main.databinding.MainActivityBinding;
import com.lanmenex.smartlife.sdk.common.entity.WCloudUpgradeInfo;
import com.lanmenex.smartlife.sdk.network.WCloudHTTPError;

import java.lang.ref.WeakReference;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

@Route(path = "/main/index")
@BindEventBus
public class MainActivity extends BaseMvvmActivity<MainViewModel, MainActivityBinding> {

    /**
     * 再按一次退出程序时间
     */
    private static final long PRESS_TIMES = 2 * 1000;

    /**
     * Time of the last back press that showed the exit toast. Starting at 0 means the first press
     * always exceeds PRESS_TIMES and shows the toast.
     */
    private long mLastPressTimes = 0;

    /**
     * Route values read by the destination listener and copied into the family fragment's
     * arguments.
     */
    @Autowired
    String deviceId;
    String fromType;
    @Autowired
    boolean isSysNoticeOpen;

    /**
     * Kept in a field so that onDestroy removes the same instance it registered.
     */
    private WSMessageCallback mMessageCallback;

    /**
     * 记录当前选中的Menu MenuId
     */
    private int curDestinationID;

    private NavController navController;
    AppUpgradeDialog mAppUpgradeDialog;

    /**
     * Receives the network-unavailable code from the global error listener. postValue delivers it
     * from any thread, and the observer in initViewObservable turns it into a toast.
     */
    private MutableLiveData<Integer> mNotNetworkState = new MutableLiveData<>();

    @Override
    protected boolean enableToolbar() {
        return false;
    }

    @Override
    protected int getContentLayoutId() {
        return R.layout.main_activity;
    }

    @Override
    protected void onCreated(@Nullable Bundle savedInstanceState) {
        super.onCreated(savedInstanceState);
        // The scanner is initialised first because the manager is initialised with the scanner's
        // context.
        BleScannerManager.getInstance().init(getApplication());
        BleManager.getInstance().init(BleScannerManager.getInstance().getContext());
        BleManager.getInstance()
                .enableLog(false)
                .setReConnectCount(3, 5000)
                .setConnectOverTime(20000)
                .setOperateTimeout(5000);
        LogUtils.e("进入首页", System.currentTimeMillis());
        mMessageCallback = new WSMessageCallback(getApplication());
        SmartLifeApplication.getMainApplication().initWebSocketPush(mMessageCallback);
    }

    /**
     * 初始化视图
     */
    @Override
    public void initView() {
        mRootView.setFitsSystemWindows(false);
        /**
         * 导航控制器
         */
        navController = Navigation.findNavController(this, R.id.nav_host_fragment);

        ((MainActivityBinding) mDataBinding).navView.setOnNavigationItemSelectedListener(new BottomNavigationView.OnNavigationItemSelectedListener() {
            @Override
            public boolean onNavigationItemSelected(@NonNull MenuItem item) {
                // The smart tab gets a different colour, applied to both the root view and the
                // system navigation bar. This runs before the reselection check, so tapping the
                // current tab still reapplies the colour.
                int toolbarColor = ContextCompat.getColor(getApplicationContext(), item.getItemId() == R.id.navigation_smart ? R.color.color_FBFBFB : R.color.color_background);
                ((MainActivityBinding) mDataBinding).getRoot().setBackgroundColor(toolbarColor);
                ImmersionBar.with(MainActivity.this).navigationBarColorInt(toolbarColor).init();
                //再次点击当前Item时不重新导航
                if (curDestinationID == item.getItemId()) {
                    // Returning true keeps the item shown as selected without navigating again.
                    return true;
                }
                // NavigationUI navigates to the destination whose id equals the menu item id, so
                // menu ids must match graph destination ids.
                return NavigationUI.onNavDestinationSelected(item, navController);
            }
        });

        ((MainActivityBinding) mDataBinding).navView.setItemIconTintList(null);
        //弱引用：导航栏被回收后移除监听
        WeakReference<BottomNavigationView> weakReference = new WeakReference<>(((MainActivityBinding) mDataBinding).navView);
        //页面Destination状态监听
        navController.addOnDestinationChangedListener(new NavController.OnDestinationChangedListener() {
            @Override
            public void onDestinationChanged(@NonNull NavController controller, @NonNull NavDestination destination, @Nullable Bundle arguments) {
                // Once the nav view has been garbage-collected, the listener unregisters itself
                // and does nothing more.
                if (weakReference.get() == null) {
                    navController.removeOnDestinationChangedListener(this);
                    return;
                }
                //如果前后Destination相同，直接不做任何操作
                if (curDestinationID == destination.getId()) {
                    return;
                }
                // Storing the new id lets both this listener and the item-selection handler skip
                // repeats of the same destination.
                curDestinationID = destination.getId();

                // The fragment is matched by its class-name string. Its arguments are replaced
                // with a new bundle holding only deviceId and isSysNoticeOpen.
                if (getCurFragment() != null && TextUtils.equals(getCurFragment().getClass().getName(), "com.lanmenex.smartlife.family.main.FamilyMainFragment")) {
                    Bundle bundle = new Bundle();
                    bundle.putString("deviceId", deviceId);
                    bundle.putBoolean("isSysNoticeOpen", isSysNoticeOpen);
                    getCurFragment().setArguments(bundle);
                }
            }
        });

        // Child 0 of the BottomNavigationView holds the item views. Each long-click listener
        // returns true, which consumes the long press on that tab.
        View navView = ((MainActivityBinding) mDataBinding).navView.getChildAt(0);
        if (navView != null) {
            //Disable LongClick for BottomNavigationView
            navView.findViewById(R.id.navigation_home).setOnLongClickListener(v -> true);
            navView.findViewById(R.id.navigation_smart).setOnLongClickListener(v -> true);
            navView.findViewById(R.id.navigation_me).setOnLongClickListener(v -> true);
        }

    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        LogUtils.e("==========onNewIntent===========");
    }

    @Override
    public void onBackPressed() {
        long mNowTime = System.currentTimeMillis();//获取当前按键时间
        // Example: the last press was at 0 and the user presses at 10000 ms; 10000 > 2000, so the
        // toast shows and 10000 is stored. A second press at 11500 gives 1500 ≤ 2000, so every
        // activity is finished.
        if ((mNowTime - mLastPressTimes) > PRESS_TIMES) {//比较两次按键时间差
            ToastUtils.showShort(getString(R.string.press_again_exit, getString(R.string.app_name)));
            mLastPressTimes = mNowTime;
        } else {//退出程序
            ActivityUtils.finishAllActivities();
        }
    }

    /**
     * 初始化所有的监听器
     */
    @Override
    public void initListener() {

        // The listener returns true only for code 20202 and the network-unavailable code, and
        // false for every other code.
        ViewState.setGlobalErrorListener((code, message) -> {
            LogUtils.e(code, message);
            if (code == 20202) {
                // Clearing the listener first means further errors raised during the teardown
                // below are not delivered here again.
                ViewState.setGlobalErrorListener(null);

                ControlDelegateService.getInstance().unInitialize();
                SmartLifeApplication.getMainApplication().unbindAccount(new CommonCallback() {
                    @Override
                    public void onSuccess(String s) {
                        LogUtils.d("alipush unbind success");
                    }

                    @Override
                    public void onFailed(String s, String s1) {
                        LogUtils.d("alipush unbind fail");
                    }
                });
                // Removing the stored topic and auth entries leaves no saved session when the
                // login screen opens.
                SPUtils.get().remove("topic_id");
                SPUtils.get().remove("auth");
                // The dialog is shown on whatever activity is on top. If building, casting or
                // showing it throws, the code goes straight to the login route instead.
                try {
                    new MessageDialog.Builder()
                            .setTitleText(SmartLifeApplication.getMainApplication().getString(R.string.token_invalid))
                            .setHideCancelBtn(true)
                            .setCancelable(false)
                            .build()
                            .setConfirmClickListener(dialog -> {
                                ARouter.getInstance()
                                        .build("/login/login")
                                        .navigation();
                            })
                            .show((AppCompatActivity) ActivityUtils.getTopActivity());
                } catch (Exception e) {
                    ARouter.getInstance().build("/login/login").navigation();
                }

                return true;
            } else if (code == WCloudHTTPError.ErrorType.NETWORK_UNAVAILABLE.getErrorCode()) {
                mNotNetworkState.postValue(code);
                return true;
            }
            return code == 20202;
        });
    }

    @Override
    public void initData() {

    }

    @Override
    protected void onResume() {
        super.onResume();
        try {
            // The check runs on every resume while no info has arrived or the last info has
            // forceUpdate 1, so a forced upgrade is requested again each time the screen returns.
            WCloudUpgradeInfo info = mViewModel.getUpgradeInfoLiveData().getValue();
            if (info == null || info.getForceUpdate() == 1)
                mViewModel.checkAppUpgradeInfo();
        } catch (Exception e) {
            LogUtils.d(e);
        }

    }

    @Override
    protected void initViewObservable() {

        // The posted code itself is ignored; each post shows the same no-network toast.
        mNotNetworkState.observe(this, error -> {
            ToastExUtils.showCustomToast(3, R.string.common_not_network_toast_text);
        });

        mViewModel.getUpgradeInfoLiveData().observe(this, info -> {
            if (info == null) {
                return;
            }
            LogUtils.d(info.toString());
            // The sticky post happens before the version comparison, so every non-null info is
            // broadcast, even when it is not newer.
            EventBus.getDefault().postSticky(info);
            int versionCode = AppUtils.getAppVersionCode();
            // Example: installed versionCode 20 and info 20 gives no dialog; info 21 shows the
            // dialog.
            if (info.getVersionCode() <= versionCode) {
                return;
            }
            try {
                // This guard stops a second dialog from stacking when the LiveData emits again
                // while one is still showing.
                if (mAppUpgradeDialog != null && mAppUpgradeDialog.isShowing()) {
                    return;
                }

                mAppUpgradeDialog = AppUpgradeDialog.Companion.show(MainActivity.this, info.getDescription(), new AppUpgradeDialog.OnButtonClickListener() {
                    @Override
                    public void onUpgrade(AppUpgradeDialog dialog) {
                        AppUpgradeUtils.Companion.getInstance().upgradeApp(getApplicationContext(),
                                info.getDownloadUrl(),
                                new AppUpgradeUtils.DownloadListener() {
                                    @Override
                                    public void progress(long current, long total, int pro) {
                                        LogUtils.d("下载进度", pro);
                                        // Progress goes straight to the dialog. At 100 the dialog
                                        // is dismissed 100 ms later through the nav view's message
                                        // queue.
                                        mAppUpgradeDialog.setProgress(pro);
                                        if (pro == 100) {
                                            mDataBinding.navView.postDelayed(() -> {
                                                mAppUpgradeDialog.dismiss();
                                                // Clearing the field lets the next newer-version
                                                // emission create a fresh dialog.
                                                mAppUpgradeDialog = null;
                                            }, 100);
                                        }
                                    }

                                    @Override
                                    public void onError(String msg) {
                                        LogUtils.e("下载失败", msg);
                                        mAppUpgradeDialog.dismiss();
                                        mAppUpgradeDialog = null;
                                        ToastExUtils.showCustomToast(1, R.string.title_app_upgrade_failed);
                                    }
                                });
                    }

                    @Override
                    public void onCancel(AppUpgradeDialog dialog) {
                        mAppUpgradeDialog.dismiss();
                        mAppUpgradeDialog = null;
                        // With forceUpdate 1, cancelling finishes every activity instead of just
                        // closing the dialog.
                        if (info.getForceUpdate() == 1) {
                            ActivityUtils.finishAllActivities();
                        }
                    }
                });
            } catch (Exception e) {
                LogUtils.e(e);
            }
        });
    }

    /**
     * Returns the primary navigation fragment of MainTabFragmentNavigator, or null if called
     * before initView has set navController.
     */
    private Fragment getCurFragment() {
        if (navController == null) {
            return null;
        }
        return navController.getNavigatorProvider().getNavigator(MainTabFragmentNavigator.class).getPrimaryNavigationFragment();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(CheckUpgradeEvent event) {
        mViewModel.checkAppUpgradeInfo();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        SmartLifeApplication.getMainApplication().removeWebSocketListener(mMessageCallback);
        // Clearing the global listener stops it from referring to this destroyed activity.
        ViewState.setGlobalErrorListener(null);
    }
}
