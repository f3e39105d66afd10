/*
 * Copies the launching intent's extras into the DeviceInfoActivity passed to inject, reading
 * deviceId, ip and mac as strings and roomId as an int.
 */
package com.lanmenex.smartlife.device.setting;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class DeviceInfoActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    DeviceInfoActivity substitute = (DeviceInfoActivity)target;
    substitute.deviceId = substitute.getIntent().getStringExtra("deviceId");
    // The field's current value is the default, so a missing roomId extra leaves roomId unchanged,
    // zero unless it was set earlier.
    substitute.roomId = substitute.getIntent().getIntExtra("roomId", substitute.roomId);
    substitute.ip = substitute.getIntent().getStringExtra("ip");
    substitute.mac = substitute.getIntent().getStringExtra("mac");
  }
}
