package com.lanmenex.smartlife.device.group;

import com.alibaba.android.arouter.facade.template.ISyringe;

/**
 * Reads the "modify", "deviceId", "productKey" and "isMaster" extras (Kotlin screen: no
 * processor), keeping a field's value when its extra is absent.
 */
public class GroupActivity$$ARouter$$Autowired implements ISyringe {
  @Override
  public void inject(Object target) {
    GroupActivity substitute = (GroupActivity)target;
    substitute.modify = substitute.getIntent().getBooleanExtra("modify", substitute.modify);
    substitute.deviceId = orElse(substitute.getIntent().getStringExtra("deviceId"), substitute.deviceId);
    substitute.productKey = orElse(substitute.getIntent().getStringExtra("productKey"), substitute.productKey);
    substitute.isMaster = substitute.getIntent().getBooleanExtra("isMaster", substitute.isMaster);
  }

  static String orElse(String value, String current) {
    return value == null ? current : value;
  }
}
