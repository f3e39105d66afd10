/*
 * Rename screen that shares ModifyViewModel with its host, fills an edit field with a starting
 * name, and sends the edited text to the view model when the next button is tapped. It shows the
 * device icon from the observed device detail, turns error events into toasts, and leaves the
 * screen once the finish LiveData emits.
 */
package com.lanmenex.smartlife.device.modify.fragments;

import android.content.Context;
import android.text.InputFilter;

import androidx.lifecycle.Observer;

import com.blankj.utilcode.util.ToastUtils;
import com.lanmenex.smartlife.common.mvvm.BaseMvvmFragment;
import com.lanmenex.smartlife.common.mvvm.viewmodel.CommonViewModel;
import com.lanmenex.smartlife.common.utils.GlideApp;
import com.lanmenex.smartlife.common.utils.InputFilterUtils;
import com.lanmenex.smartlife.common.utils.ResUtil;
import com.lanmenex.smartlife.data.ViewState;
import com.lanmenex.smartlife.device.R;
import com.lanmenex.smartlife.device.databinding.DeviceConnectModifyNameFragmentBinding;
import com.lanmenex.smartlife.device.modify.ModifyViewModel;

public class ModifyNameFragmentFragment
        extends BaseMvvmFragment<CommonViewModel, DeviceConnectModifyNameFragmentBinding> {

    private ModifyViewModel mRootViewModel;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Assigned here because every listener and observer below goes through this field.
        mRootViewModel = getRootViewModel(ModifyViewModel.class);
    }

    @Override
    protected int getContentLayoutId() {
        return R.layout.device_connect_modify_name_fragment;
    }

    @Override
    protected boolean enableToolbar() {
        return true;
    }

    @Override
    public void initView() {
        setTitle(R.string.device_modify_name);
    }

    @Override
    public void initData() {

    }

    @Override
    public void initListener() {
        // Emoji input is filtered out and text is capped at 20 characters; empty input is still
        // possible and is rejected by the view model.
        mDataBinding.deviceNameEdit.setFilters(new InputFilter[]{


                InputFilterUtils.emojiFilters(),

                new InputFilter.LengthFilter(20),

        });

        mDataBinding.btnNext.setOnClickListener(view -> {
            String newName = mDataBinding.deviceNameEdit.getTextEx();
            mRootViewModel.modifyDeviceName(newName);
        });
    }

    @Override
    protected void initViewObservable() {
        mRootViewModel.getDeviceDetail().observe(this, detail -> {
            if (detail == null) return;
            GlideApp.with(this).load(detail.getIcon())
                    .placeholder(R.mipmap.ic_product_default).fitCenter()
                    .into(mDataBinding.topPanel.icon);

            // A product name from the configuration params, when params were set, takes precedence
            // over the stored device name.
            mDataBinding.deviceNameEdit.setTextEx(mRootViewModel.getParam() != null ? mRootViewModel.getParam().getProductName() : detail.getName());
        });

        mRootViewModel.getShowErrorViewEvent()
                .observe(this, new Observer<ViewState.Error<?>>() {
                    @Override
                    public void onChanged(ViewState.Error<?> e) {
                        // -2 is the view model's empty-name error, whose message is already
                        // readable text; any other code is turned into text through ResUtil.
                        if (e.code == -2) {
                            ToastUtils.showShort(e.message);
                        } else {
                            ToastUtils.showShort(ResUtil.getErrorMessageByCode(getContext(), e.code));
                        }
                    }
                });
        mRootViewModel.getFinishLiveData().observe(this, info -> {
            requireActivity().onBackPressed();
        });
    }

}
