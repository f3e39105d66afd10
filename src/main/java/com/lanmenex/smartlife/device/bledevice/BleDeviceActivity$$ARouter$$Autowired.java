/*
 * ARouter calls inject with the launched BleDeviceActivity, and inject copies two string extras
 * from the activity's intent into its fields.
 */
package com.lanmenex.smartlife.device.bledevice;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

/**
 * Sets productKey and icon from the launching intent's string extras; absent extras leave them.
 */
public class BleDeviceActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    BleDeviceActivity substitute = (BleDeviceActivity)target;
    // getString's default is the field's own value, so an intent carrying only productKey replaces
    // productKey and leaves icon untouched.
    substitute.productKey = substitute.getIntent().getExtras() == null ? substitute.productKey : substitute.getIntent().getExtras().getString("productKey", substitute.productKey);
    substitute.icon = substitute.getIntent().getExtras() == null ? substitute.icon : substitute.getIntent().getExtras().getString("icon", substitute.icon);
  }
}
