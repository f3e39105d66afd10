/*
 * Injects the device settings screen's route arguments. It copies the "deviceId" and
 * "firmwareVersion" intent extras into the activity's matching fields.
 */
package com.lanmenex.smartlife.device.setting;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class DeviceSettingActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    DeviceSettingActivity substitute = (DeviceSettingActivity)target;
    // getStringExtra returns null when an extra is absent, so either field can end up null.
    substitute.deviceId = substitute.getIntent().getStringExtra("deviceId");
    substitute.firmwareVersion = substitute.getIntent().getStringExtra("firmwareVersion");
  }
}
