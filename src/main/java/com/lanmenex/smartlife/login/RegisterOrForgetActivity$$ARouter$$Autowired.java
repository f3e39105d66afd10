/*
 * Fills four fields from the launching intent. The int type and the boolean deleteAccount keep
 * their current values when their extras are missing, while phoneCode and userName become null.
 */
package com.lanmenex.smartlife.login;

import com.alibaba.android.arouter.facade.template.ISyringe;

public class RegisterOrForgetActivity$$ARouter$$Autowired implements ISyringe {
  @Override
  public void inject(Object target) {
    RegisterOrForgetActivity substitute = (RegisterOrForgetActivity)target;
    substitute.type = substitute.getIntent().getIntExtra("type", substitute.type);
    substitute.phoneCode = substitute.getIntent().getStringExtra("phoneCode");
    substitute.userName = substitute.getIntent().getStringExtra("userName");
    substitute.deleteAccount = substitute.getIntent().getBooleanExtra("deleteAccount", substitute.deleteAccount);
  }
}
