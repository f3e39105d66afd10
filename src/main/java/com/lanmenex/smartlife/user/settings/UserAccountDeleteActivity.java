/*
 * Shows account-deletion warnings and, once the user confirms in a dialog, asks the shared
 * settings view model to check whether the account can be deleted. The view model's loading, error
 * and existing-data events drive the loading indicator, a generic failure toast and an explanatory
 * dialog respectively. Navigation after a successful check happens inside the view model, not
 * here.
 */
package com.lanmenex.smartlife.user.settings;

import com.alibaba.android.arouter.facade.annotation.Route;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.View;

import androidx.lifecycle.Observer;

import com.lanmenex.smartlife.common.mvvm.BaseMvvmActivity;
import com.lanmenex.smartlife.common.utils.ToastExUtils;
import com.lanmenex.smartlife.common.widget.dialog.MessageDialog;
import com.lanmenex.smartlife.data.ViewState;
import com.lanmenex.smartlife.user.R;
import com.lanmenex.smartlife.user.databinding.UserAccountDeleteActivityBinding;

@Route(path = "/user/account_delete")
public class UserAccountDeleteActivity extends BaseMvvmActivity<UserSettingsViewModel, UserAccountDeleteActivityBinding> {

    @Override
    protected int getContentLayoutId() {
        return R.layout.user_account_delete_activity;
    }

    @Override
    public void initView() {
        // The app name fills the placeholder in the first tip string.
        String appName = getString(R.string.app_name);
        String tipsOne = getString(R.string.user_delete_account_tips_one, appName);
        String tipsTwo = getString(R.string.user_delete_account_tips_two);
        // The span offsets below assume tipsOne comes first in this concatenation; reordering breaks
        // the highlight.
        SpannableString spannable = new SpannableString(tipsOne + tipsTwo);
        ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(getResources().getColor(R.color.color_CD6B6B));
        // Highlight the second tip, which follows the first one
        spannable.setSpan(foregroundColorSpan, tipsOne.length(), (tipsOne.length() + tipsTwo.length()), 0);
        // Both tips are shown together in the single tvTipsOne view.
        mDataBinding.tvTipsOne.setText(spannable);
    }

    @Override
    public void initData() {
    }

    @Override
    public void initListener() {
        mDataBinding.tvDeleteAccount.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // deleteAccountCheck is started only from the dialog's confirm listener, not from
                // the button click itself.
                MessageDialog.show(UserAccountDeleteActivity.this, getString(R.string.user_delete_account_confirm))
                        .setConfirmClickListener(dialog -> mViewModel.deleteAccountCheck());
            }
        });
    }

    @Override
    protected void initViewObservable() {
        mViewModel.getShowErrorViewEvent().observe(UserAccountDeleteActivity.this, new Observer<ViewState.Error<?>>() {
            @Override
            public void onChanged(ViewState.Error<?> error) {
                // Every error outside the existing-data codes ends up as this same generic toast,
                // and the error details are not shown.
                ToastExUtils.showCustomToast(1, getString(R.string.execute_fail));
            }
        });

        mViewModel.getShowLoadingViewEvent().observe(this, new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean aBoolean) {
                toggleLoading(aBoolean);
            }
        });

        mViewModel.getExistAccountDataEvent().observe(this, new Observer<Object>() {
            @Override
            public void onChanged(Object o) {
                // Posted only for the error codes the view model routes to the existing-data
                // event, so those get a failure title and reason instead of the generic toast.
                MessageDialog.show(UserAccountDeleteActivity.this, getString(R.string.user_delete_account_fail), getString(R.string.user_delete_account_fail_reason), true);
            }
        });
    }
}
