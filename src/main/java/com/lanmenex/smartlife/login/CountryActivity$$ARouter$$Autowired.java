/*
 * Copies the "countrycode" string extra into countrycode; the field becomes null when the extra is
 * absent.
 */
package com.lanmenex.smartlife.login;

import com.alibaba.android.arouter.facade.template.ISyringe;

public class CountryActivity$$ARouter$$Autowired implements ISyringe {
  @Override
  public void inject(Object target) {
    CountryActivity substitute = (CountryActivity)target;
    substitute.countrycode = substitute.getIntent().getStringExtra("countrycode");
  }
}
