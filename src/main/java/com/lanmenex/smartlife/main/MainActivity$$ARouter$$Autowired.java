/*
 * Copies intent extras into a MainActivity's fields. deviceId becomes null when its extra is
 * missing, while isSysNoticeOpen keeps its current value.
 */
package com.lanmenex.smartlife.main;

import com.alibaba.android.arouter.facade.template.ISyringe;

public class MainActivity$$ARouter$$Autowired implements ISyringe {
  @Override
  public void inject(Object target) {
    MainActivity substitute = (MainActivity)target;
    substitute.deviceId = substitute.getIntent().getStringExtra("deviceId");
    substitute.isSysNoticeOpen = substitute.getIntent().getBooleanExtra("isSysNoticeOpen", substitute.isSysNoticeOpen);
  }
}
