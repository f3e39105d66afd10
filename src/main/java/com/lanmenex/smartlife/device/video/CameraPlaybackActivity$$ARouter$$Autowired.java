/*
 * Fills CameraPlaybackActivity's deviceId from a string extra and its deviceDetail from the
 * Serializable extra keyed "deviceDetail". Callers must use that key, not CameraActivity's "data",
 * or the field stays null.
 */
package com.lanmenex.smartlife.device.video;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class CameraPlaybackActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    CameraPlaybackActivity substitute = (CameraPlaybackActivity)target;
    substitute.deviceId = substitute.getIntent().getStringExtra("deviceId");
    // The cast throws ClassCastException if the extra holds any type other than DeviceDetail.
    substitute.deviceDetail = (com.lanmenex.smartlife.data.database.entity.DeviceDetail) substitute.getIntent().getSerializableExtra("deviceDetail");
  }
}
