/*
 * Hosts a paged flow of fragments for registering, resetting a password or deleting an account,
 * chosen by route extras that ARouter injects into the annotated fields. initView copies those
 * extras into the view model, initFragments builds the pages, and initViewObservable reacts to
 * view model events by showing errors, toggling loading, returning a user name with RESULT_OK or,
 * after account deletion, restarting at the login screen. Activity results are forwarded to the
 * current page.
 */
package com.lanmenex.smartlife.login;

import android.content.Intent;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.lanmenex.smartlife.common.mvvm.BaseFragmentsActivity;
import com.lanmenex.smartlife.common.utils.ResUtil;
import com.lanmenex.smartlife.common.utils.ToastExUtils;
import com.lanmenex.smartlife.common.widget.dialog.MessageDialog;
import com.lanmenex.smartlife.data.repository.data.AppDataRepository;
import com.lanmenex.smartlife.login.databinding.LoginRegisterActivityBinding;

import java.util.ArrayList;
import java.util.List;

@Route(path = "/login/register_forget")
public class RegisterOrForgetActivity extends BaseFragmentsActivity<RegisterOrForgetViewModel, LoginRegisterActivityBinding> {

  @Autowired
  int type;

  @Autowired
  String phoneCode, userName;

  @Autowired
  boolean deleteAccount;

  @Override
  protected int getContentLayoutId() {
    return R.layout.login_register_activity;
  }

  @Override
  public void initView() {
      // The extras are copied before super.initView() runs, so the view model already holds them
      // during the base class's setup.
      mViewModel.userName = userName;
      mViewModel.viewType = type;
      mViewModel.phoneCode = phoneCode;
      mViewModel.deleteAccount = deleteAccount;
    super.initView();
  }

  @Override
  public void initData() {
  }

  @Override
  public void initListener() {
  }

  @Override
  protected List<Fragment> initFragments() {
    // For account deletion the register page is skipped and a code is requested at once for the
    // stored user name, giving two pages (code, password) instead of three (register, code,
    // password).
    List<Fragment> fragments = new ArrayList<>();
    // 注册或忘记密码
    if (deleteAccount) {
      mViewModel.sendVerCode(AppDataRepository.getUserName());
    } else {
      Fragment registerFragment = (Fragment) ARouter.getInstance().build("/login/register_fragment").navigation();
      fragments.add(registerFragment);
    }
    // 验证码
    Fragment verCodeFragment = (Fragment) ARouter.getInstance().build("/login/ver_code_fragment").navigation();
    fragments.add(verCodeFragment);
    // 密码
    Fragment passwordFragment = (Fragment) ARouter.getInstance().build("/login/password_fragment").navigation();
    fragments.add(passwordFragment);
    return fragments;
  }

  @Override
  protected void initViewObservable() {
    super.initViewObservable();

    mViewModel.getShowErrorViewEvent().observe(this, e -> {
      // Error 20311 during a type 0 flow shows a dialog instead of a toast; confirming it hands
      // the entered user name back to the caller. Every other error becomes a toast whose text is
      // looked up by code.
      if (e.code == 20311 && type == 0) {
        MessageDialog.show(RegisterOrForgetActivity.this, R.string.account_is_register, 0, R.string.login_login)
          .setConfirmClickListener(dialog -> {
            Intent intent = new Intent();
            intent.putExtra("name", mViewModel.userName);
            setResult(RESULT_OK, intent);
            finish();
          });
        return;
      }
      ToastUtils.showShort(ResUtil.getErrorMessageByCode(getApplicationContext(), e.code));
    });

    mViewModel.getShowLoadingViewEvent().observe(this, this::toggleLoading);

    // Success ends the flow, returning the event's string as the name extra.
    mViewModel.getSuccessEvent().observe(this, str -> {
      Intent intent = new Intent();
      intent.putExtra("name", str);
      setResult(RESULT_OK, intent);
      finish();
    });

    mViewModel.getDeleteAccountEvent().observe(this, count -> {
      // The toast appears only for a count of 1, but any value clears the other activities and
      // opens the login route with reLogin set.
      if (count == 1) {
        ToastExUtils.showCustomToast(Toast.LENGTH_SHORT, getString(R.string.login_account_delete_success));
      }
      ActivityUtils.finishOtherActivities(RegisterOrForgetActivity.this.getClass());
      ARouter.getInstance().build("/login/login").withBoolean("reLogin", true).navigation(RegisterOrForgetActivity.this);
      finish();
    });
  }

  @Override
  protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
    // A negative mCurIndex, such as -1, is treated as page 0; the result goes to the current page
    // when it exists and to the default handler otherwise, never both.
    int curIndex = Math.max(mCurIndex, 0);
    if (curIndex < getFragmentCount()) {
      getFragment(curIndex).onActivityResult(requestCode, resultCode, data);
    } else {
      super.onActivityResult(requestCode, resultCode, data);
    }
  }
}
