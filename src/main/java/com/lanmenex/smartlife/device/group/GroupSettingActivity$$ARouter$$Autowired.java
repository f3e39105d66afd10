package com.lanmenex.smartlife.device.group;

import com.alibaba.android.arouter.facade.template.ISyringe;

/**
 * Reads the "deviceId" extra (the group id; Kotlin screen: no processor), keeping the field's
 * value when the extra is absent.
 */
public class GroupSettingActivity$$ARouter$$Autowired implements ISyringe {
  @Override
  public void inject(Object target) {
    GroupSettingActivity substitute = (GroupSettingActivity)target;
    substitute.deviceId = GroupActivity$$ARouter$$Autowired.orElse(substitute.getIntent().getStringExtra("deviceId"), substitute.deviceId);
  }
}
