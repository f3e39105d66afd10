/*
 * Reads the camera alarm screen's deviceId from its launch intent, leaving the field null when the
 * extra is missing; the screen uses it for every fetch and switch request.
 */
package com.lanmenex.smartlife.device.setting.camera;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class CameraWarnSettingActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    CameraWarnSettingActivity substitute = (CameraWarnSettingActivity)target;
    substitute.deviceId = substitute.getIntent().getStringExtra("deviceId");
  }
}
