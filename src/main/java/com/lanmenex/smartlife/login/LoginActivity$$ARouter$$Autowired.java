/*
 * Reads the "reLogin" boolean extra into reLogin; when it is missing, the field keeps its current
 * value.
 */
package com.lanmenex.smartlife.login;

import com.alibaba.android.arouter.facade.template.ISyringe;

public class LoginActivity$$ARouter$$Autowired implements ISyringe {
  @Override
  public void inject(Object target) {
    LoginActivity substitute = (LoginActivity)target;
    substitute.reLogin = substitute.getIntent().getBooleanExtra("reLogin", substitute.reLogin);
  }
}
