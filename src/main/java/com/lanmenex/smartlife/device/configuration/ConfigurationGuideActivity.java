package com.lanmenex.smartlife.device.configuration;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.lanmenex.smartlife.common.annotation.BindEventBus;
import com.lanmenex.smartlife.common.mvvm.BaseMvvmActivity;
import com.lanmenex.smartlife.device.R;
import com.lanmenex.smartlife.device.data.ConfigurationParams;
import com.lanmenex.smartlife.device.databinding.DeviceGuideActivityBinding;
import com.lanmenex.smartlife.device.event.PopStackEvent;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * The product's pairing guide, between the Wi-Fi screen and the pairing run: loads the guide of
 * the product in "param", and "next" starts the pairing with the same param.
 */
@Route(path = "/device/config_guide")
@BindEventBus
public class ConfigurationGuideActivity extends BaseMvvmActivity<ConfigurationViewModel, DeviceGuideActivityBinding> {

    @Override
    protected int getContentLayoutId() {
        return R.layout.device_guide_activity;
    }

    @Override
    public void initView() {
        mViewModel.setParams(getIntent().getParcelableExtra("param"));
        getLoadService().showCallback(loadingCallbackClass);
    }

    @Override
    public void initData() {
        mViewModel.loadGuideList();
    }

    @Override
    public void initListener() {
        mContentView.findViewById(R.id.btn_next).setOnClickListener(v -> {
            ConfigurationParams param = mViewModel.getParams();
            ARouter.getInstance().build("/device/connect").withParcelable("param", param).navigation();
        });
    }

    @Override
    protected void initViewObservable() {
        mViewModel.getShowInitLoadingViewEvent().observe(this, show -> getLoadService().showSuccess());
    }

    /** Closes with the whole flow (0) and when a retry goes back to the Wi-Fi screen (1). */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(PopStackEvent event) {
        if (event != null && (event.getPopState() == 0 || event.getPopState() == 1)) {
            finish();
        }
    }
}
