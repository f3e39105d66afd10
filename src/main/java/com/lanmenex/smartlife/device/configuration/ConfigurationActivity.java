/*
 * Screen that runs device network provisioning and shows its progress in three steps. ARouter
 * supplies the parameters and the Bluetooth device. initView hands them to the view model and
 * calls connect. For the Bluetooth type with Bluetooth off, it first asks the user to enable it
 * and connects from onActivityResult instead. The view model's live data drive the step views, the
 * countdown, error toasts and a hidden log list. A successful bind opens the next screen with the
 * device id and closes this one.
 */
package com.lanmenex.smartlife.device.configuration;

import android.app.Activity;
import android.bluetooth.BluetoothDevice;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewStub;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.lanmenex.smartlife.common.mvvm.BaseMvvmActivity;
import com.lanmenex.smartlife.common.utils.ResUtil;
import com.lanmenex.smartlife.common.widget.dialog.MessageDialog;
import com.lanmenex.smartlife.device.R;
import com.lanmenex.smartlife.device.client.Client;
import com.lanmenex.smartlife.device.client.channel.ble.scan.BleScannerManager;
import com.lanmenex.smartlife.device.client.channel.ble.smartble.BleManager;
import com.lanmenex.smartlife.device.data.ConfigurationParams;
import com.lanmenex.smartlife.device.data.ConfigurationState;
import com.lanmenex.smartlife.device.databinding.DeviceConnectActivityBinding;
import com.lanmenex.smartlife.device.event.PopStackEvent;
import com.lanmenex.smartlife.device.widget.DeviceConnectStateView;

import org.greenrobot.eventbus.EventBus;

/**
 * 描述：配置入网
 */
@Route(path = "/device/connect")
public class ConfigurationActivity extends BaseMvvmActivity<ConfigurationViewModel, DeviceConnectActivityBinding> {

    private static final int REQUEST_CODE_OPEN_BLE = 0x10;

    /**
     * mClickCount and mLastClickTimes track the hidden title-bar tap gesture that reveals the step
     * log.
     */
    private int mClickCount = 0;
    private long mLastClickTimes = 0;
    private RecyclerView mLogcatList;
    private LogcatAdapter mLogcatAdapter;

    /**
     * Injected by ARouter. initView treats a null value as a non-Bluetooth run and connects
     * directly.
     */
    @Autowired
    ConfigurationParams param;

    @Autowired
    BluetoothDevice bluetoothDevice;

    @Override
    protected int getContentLayoutId() {
        return R.layout.device_connect_activity;
    }

    @Override
    public void initView() {
        mViewModel.setParams(param);
        // 7 为蓝牙配网类型
        if (param != null && param.getPrototype() == Client.TYPE_BLE_LINKER && !BleScannerManager.getInstance().isBlueEnable()) {
            // Connecting is deferred here. It resumes in onActivityResult only if the user enables
            // Bluetooth, and otherwise nothing starts.
            MessageDialog.show(this, R.string.open_ble, 0, R.string.to_open)
                    .setConfirmClickListener(dialog -> BleManager.enableForActivity(this, REQUEST_CODE_OPEN_BLE));
        } else {
            mViewModel.connect(bluetoothDevice);
        }

    }

    @Override
    public void initListener() {
        if (mTitleBar != null) {
            mTitleBar.setOnClickListener(view -> {
                // A tap more than a second after the previous one clears the timestamp and is
                // otherwise ignored, and the next tap starts timing again. mClickCount keeps its
                // value across such gaps. Each counted tap adds one until the count reaches 5, and
                // every counted tap after that calls showLogcat. From zero, six quick taps open
                // the log on the sixth.
                if (mLastClickTimes != 0 && (System.currentTimeMillis() - mLastClickTimes > 1000)) {
                    mLastClickTimes = 0;
                    return;
                }
                mLastClickTimes = System.currentTimeMillis();

                if (mClickCount < 5) {
                    mClickCount++;
                } else {
                    showLogcat();
                }
            });
        }
    }

    @Override
    protected void onDataBindingCreated() {
        super.onDataBindingCreated();

        mViewModel.registerNotifyListener();
    }

    @Override
    protected void initViewObservable() {
        mViewModel.setParams(param);
        //监听ViewModel 的数据变化
        mViewModel.getBindState().observe(this, this::updateStateView);
        mViewModel.getBindResult().observe(this, device -> {
            LogUtils.d("绑定成功");
            // Only the device id and the original params go to the next screen. Finishing removes
            // this screen so Back does not return to a completed run.
            ARouter.getInstance().build("/device/connect_modify").withString("deviceId", device.getDeviceId())
                    .withParcelable("param", param).navigation();
            finish();
        });
        mViewModel.getShowErrorViewEvent().observe(this, e -> ToastUtils.showShort(ResUtil.getErrorMessageByCode(getApplicationContext(), e.code)));

        mViewModel.getTimeOutCount().observe(this, l -> mDataBinding.countDownText.setText(l + "S"));

        // Step messages are kept only once the log list exists. Before showLogcat inflates it,
        // mLogcatAdapter is null and messages reach LogUtils only.
        mViewModel.getLogcatEvent().observe(this, s -> {
            LogUtils.d("step msg", s);
            if (mLogcatAdapter != null && !TextUtils.isEmpty(s)) {
                mLogcatAdapter.addData(s);
            }
        });
    }

    @Override
    public void initData() {

    }

    private void updateStateView(ConfigurationState state) {
        // Index 0 to 2 selects the active step. Earlier steps are marked SUCCESS and inactive,
        // later ones DEFAULT, and the current one takes the state's own value. Any other index
        // leaves the step views unchanged.
        switch (state.getIndex()) {
            case 0:
                mDataBinding.step0.setState(state.getState()).setActive(true);
                mDataBinding.step1.setState(DeviceConnectStateView.DEFAULT).setActive(false);
                mDataBinding.step2.setState(DeviceConnectStateView.DEFAULT).setActive(false);
                break;
            case 1:
                mDataBinding.step0.setState(DeviceConnectStateView.SUCCESS).setActive(false);
                mDataBinding.step1.setState(state.getState()).setActive(true);
                mDataBinding.step2.setState(DeviceConnectStateView.DEFAULT).setActive(false);
                break;
            case 2:
                mDataBinding.step0.setState(DeviceConnectStateView.SUCCESS).setActive(false);
                mDataBinding.step1.setState(DeviceConnectStateView.SUCCESS).setActive(false);
                mDataBinding.step2.setState(state.getState()).setActive(true);
                break;
        }

        // The fail layout is inflated from its stub on the first failure only. After that the
        // data-binding stub proxy returns null, so the buttons are not wired twice.
        if (state.isFailure()) {
            mDataBinding.connectLayout.setVisibility(View.GONE);
            mDataBinding.title.setText(R.string.device_connect_fail);
            final ViewStub viewStub = mDataBinding.failLayout.getViewStub();
            if (mDataBinding.failLayout.getViewStub() != null) {
                View view = viewStub.inflate();
                // Retry posts PopStackEvent.popToWifi on the default EventBus before finishing,
                // while the change button only finishes.
                view.findViewById(R.id.btn_retry).setOnClickListener(view1 -> {
                    // 重试需要重置联网配网
                    EventBus.getDefault().post(PopStackEvent.popToWifi());
                    finish();
                });
                view.findViewById(R.id.btn_change).setOnClickListener(view12 -> finish());
            }
        }
    }

    private void showLogcat() {
        // The log list is inflated once, and later calls find mLogcatList set and do nothing. If
        // the inflated layout has no android.R.id.list, the adapter stays null and no messages are
        // collected.
        if (mLogcatList == null) {
            final ViewStub viewStub = mDataBinding.logcatLayout.getViewStub();
            if (viewStub != null) {
                View view = viewStub.inflate();
                mLogcatList = view.findViewById(android.R.id.list);
                if (mLogcatList == null) return;
                mLogcatList.setLayoutManager(new LinearLayoutManager(this));
                mLogcatAdapter = new LogcatAdapter();
                mLogcatList.setAdapter(mLogcatAdapter);
            }
        }
    }



    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled or refused request leaves the screen idle without connecting.
        if (requestCode == REQUEST_CODE_OPEN_BLE && Activity.RESULT_OK == resultCode) {
            mViewModel.connect(bluetoothDevice);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * Shows each step message as one text line in android.R.id.text1 of the item layout.
     */
    static class LogcatAdapter extends BaseQuickAdapter<String, BaseViewHolder>{

        public LogcatAdapter() {
            super(R.layout.device_logcat_item);
        }

        @Override
        protected void convert(BaseViewHolder helper, String item) {
            helper.setText(android.R.id.text1, item);
        }
    }
}
