/*
 * Lets the user share a device with another account typed into a text field, or share a group when
 * isGroup is set. The confirm action in the title bar sends the trimmed account to the view model,
 * which answers through getShareDevice. On success a toast is shown and the screen closes; on
 * error the message is shown in a toast. Loading visibility follows the view model's shared
 * loading event.
 */
package com.lanmenex.smartlife.device.setting;

import android.text.TextUtils;
import android.view.View;

import androidx.core.util.Consumer;
import androidx.lifecycle.Observer;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.lanmenex.smartlife.common.mvvm.BaseMvvmActivity;
import com.lanmenex.smartlife.common.utils.ToastExUtils;
import com.lanmenex.smartlife.data.ViewState;
import com.lanmenex.smartlife.device.R;
import com.lanmenex.smartlife.device.databinding.DeviceShareByAccountActivityBinding;

/**
 * Reached by router path; deviceId and isGroup are injected from the navigation extras.
 */
@Route(path = "/device/share_by_account")
public class DeviceShareByAccountAcitvity extends BaseMvvmActivity<DeviceSettingViewModel, DeviceShareByAccountActivityBinding> {

    @Autowired
    String deviceId;
    /**
     * In group mode deviceId holds the group id and must be numeric, because shareGroupByAccount
     * parses it as an int.
     */
    @Autowired
    boolean isGroup = false;

    @Override
    protected void initViewObservable() {
        mViewModel.getShareDevice().observe(this, new Observer<ViewState<Object>>() {
            @Override
            public void onChanged(ViewState<Object> objectViewState) {
                objectViewState.onSuccess(new Consumer<Object>() {
                    @Override
                    public void accept(Object o) {
                        ToastExUtils.showCustomToast(0, getString(R.string.device_share_success));
                        finish();
                    }
                }).onError(new Consumer<ViewState.Error<Object>>() {
                    @Override
                    public void accept(ViewState.Error<Object> objectError) {
                        // A null error shows nothing; the screen stays open either way so the user
                        // can retry.
                        if (objectError != null) {
                            ToastExUtils.showCustomToast(1, objectError.message);
                        }
                    }
                });
            }
        });
        mViewModel.getShowLoadingViewEvent().observe(this, new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean visibility) {
                toggleLoading(visibility);
            }
        });
    }

    @Override
    protected int getContentLayoutId() {
        return R.layout.device_share_by_account_activity;
    }

    @Override
    public void initView() {
        mTitleBar.setTitle(R.string.device_share);
        mTitleBar.setRightTitle(R.string.confirm);
    }

    @Override
    public void initListener() {
    }

    @Override
    public void onRightClick(View view) {
        super.onRightClick(view);
        final String account = mDataBinding.etAccount.getText().toString().trim();
        // An empty or whitespace-only account is ignored without a message.
        if (!TextUtils.isEmpty(account)) {
            if (isGroup) {
                mViewModel.shareGroupByAccount(deviceId, account);
            } else {
                mViewModel.deviceShareByAccount(deviceId, account);
            }
        }
    }

    @Override
    public void initData() {
    }

}
