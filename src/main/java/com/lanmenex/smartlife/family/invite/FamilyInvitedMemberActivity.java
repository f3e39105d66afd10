/*
 * Takes an account entered on screen and asks the view model to invite it to house houseId. A
 * click trims the input and sends nothing when the result is empty. Loading state, errors and the
 * outcome return through the view model's observables, which are watched for this activity's
 * lifetime.
 */
package com.lanmenex.smartlife.family.invite;

import android.app.Activity;
import android.text.TextUtils;
import android.widget.EditText;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.blankj.utilcode.util.ToastUtils;
import com.lanmenex.smartlife.common.mvvm.BaseMvvmActivity;
import com.lanmenex.smartlife.common.utils.ResUtil;
import com.lanmenex.smartlife.family.R;
import com.lanmenex.smartlife.family.databinding.FamilyInvitedMamberActivityBinding;

/**
 * Adds a member to the house houseId by its account; returns RESULT_OK once the cloud took it.
 */
@Route(path = "/family/invited_member")
public class FamilyInvitedMemberActivity extends BaseMvvmActivity<FamilyInvitedMemberViewModel, FamilyInvitedMamberActivityBinding> {

    /**
     * The field is 0 until assigned. The annotation lets the router fill it from the "houseId"
     * extra by name.
     */
    @Autowired
    int houseId;

    @Override
    protected int getContentLayoutId() {
        return R.layout.family_invited_mamber_activity;
    }

    @Override
    public void initView() {
        setTitle(R.string.family_account_add_member);
    }

    @Override
    public void initListener() {
        EditText account = mContentView.findViewById(R.id.account_input);
        mContentView.findViewById(R.id.btn_invite).setOnClickListener(v -> {
            // Trimming makes input of only spaces count as empty. For example, "  " becomes "" and
            // no request is sent.
            String text = account.getText().toString().trim();
            if (!TextUtils.isEmpty(text)) {
                mViewModel.inviteMember(houseId, text);
            }
        });
    }

    @Override
    protected void initViewObservable() {
        mViewModel.getShowLoadingViewEvent().observe(this, this::toggleLoading);
        mViewModel.getShowErrorViewEvent().observe(this, error ->
                ToastUtils.showShort(ResUtil.getErrorMessageByCode(getApplicationContext(), error.code)));
        // Any emitted value counts as success; its content is ignored.
        mViewModel.getInviteResult().observe(this, o -> {
            setResult(Activity.RESULT_OK);
            finish();
        });
    }
}
