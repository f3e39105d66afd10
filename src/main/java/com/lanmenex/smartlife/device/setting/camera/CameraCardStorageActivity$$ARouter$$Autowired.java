/*
 * Sets the card storage screen's four fields from its intent extras. The three strings are
 * replaced outright, so a missing extra makes them null; haveCard keeps its current value when its
 * extra is absent.
 */
package com.lanmenex.smartlife.device.setting.camera;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class CameraCardStorageActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    CameraCardStorageActivity substitute = (CameraCardStorageActivity)target;
    substitute.deviceId = substitute.getIntent().getStringExtra("deviceId");
    // A null size left here makes showCard hide the size rows and the format button.
    substitute.haveCard = substitute.getIntent().getBooleanExtra("haveCard", substitute.haveCard);
    substitute.totalSize = substitute.getIntent().getStringExtra("totalSize");
    substitute.usedSize = substitute.getIntent().getStringExtra("usedSize");
  }
}
