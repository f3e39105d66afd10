/*
 * Hosts the two post-pairing fragments and hands the launch extras to ModifyViewModel. When the
 * view model's finish signal fires, the rest of the add-device stack is closed and this screen
 * ends.
 */
package com.lanmenex.smartlife.device.modify;

import androidx.fragment.app.Fragment;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.lanmenex.smartlife.common.mvvm.BaseFragmentsActivity;
import com.lanmenex.smartlife.device.R;
import com.lanmenex.smartlife.device.databinding.DeviceFragmentActivityBinding;
import com.lanmenex.smartlife.device.event.PopStackEvent;
import com.lanmenex.smartlife.device.modify.fragments.ModifyNameFragmentFragment;
import com.lanmenex.smartlife.device.modify.fragments.ModifyRoomFragmentFragment;

import org.greenrobot.eventbus.EventBus;

import java.util.Arrays;
import java.util.List;

/**
 * After a device is added: page 0 picks its room, page 1 names it ("deviceId", and the pairing
 * "param" when it came from a pairing run). Naming done ends the add-device flow.
 */
@Route(path = "/device/connect_modify")
public class ModifyActivity extends BaseFragmentsActivity<ModifyViewModel, DeviceFragmentActivityBinding> {

    @Override
    protected int getContentLayoutId() {
        return R.layout.device_fragment_activity;
    }

    @Override
    protected boolean enableToolbar() {
        return false;
    }

    @Override
    protected void onDataBindingCreated() {
        // Both values are stored on the view model. Either extra may be absent, in which case it
        // is read as null.
        mViewModel.deviceId = getIntent().getStringExtra("deviceId");
        mViewModel.setParams(getIntent().getParcelableExtra("param"));
    }

    @Override
    protected List<Fragment> initFragments() {
        return Arrays.asList(new ModifyRoomFragmentFragment(), new ModifyNameFragmentFragment());
    }

    @Override
    protected void initViewObservable() {
        super.initViewObservable();
        mViewModel.getFinishLiveData().observe(this, info -> {
            // closeAll (state 0) tells the other open add-device screens to finish; this activity
            // then finishes itself.
            EventBus.getDefault().post(PopStackEvent.closeAll());
            finish();
        });
    }
}
