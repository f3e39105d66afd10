package com.lanmenex.smartlife.device.group;

import com.alibaba.android.arouter.facade.template.ISyringe;

/**
 * Reads the "deviceId" and "productKey" extras (Kotlin screen: no processor), keeping a field's
 * value when its extra is absent.
 */
public class GroupManagerActivity$$ARouter$$Autowired implements ISyringe {
  @Override
  public void inject(Object target) {
    GroupManagerActivity substitute = (GroupManagerActivity)target;
    substitute.deviceId = GroupActivity$$ARouter$$Autowired.orElse(substitute.getIntent().getStringExtra("deviceId"), substitute.deviceId);
    substitute.productKey = GroupActivity$$ARouter$$Autowired.orElse(substitute.getIntent().getStringExtra("productKey"), substitute.productKey);
  }
}
