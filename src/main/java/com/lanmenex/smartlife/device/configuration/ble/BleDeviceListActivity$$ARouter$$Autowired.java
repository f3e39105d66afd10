package com.lanmenex.smartlife.device.configuration.ble;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;
import com.lanmenex.smartlife.device.data.ConfigurationParams;

/**
 * Sets param (parcelable extra), productKey and icon (string extras) from the launching intent;
 * extras that are absent leave the fields as they are.
 */
public class BleDeviceListActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    BleDeviceListActivity substitute = (BleDeviceListActivity)target;
    substitute.param = (ConfigurationParams) substitute.getIntent().getParcelableExtra("param");
    substitute.productKey = substitute.getIntent().getExtras() == null ? substitute.productKey : substitute.getIntent().getExtras().getString("productKey", substitute.productKey);
    substitute.icon = substitute.getIntent().getExtras() == null ? substitute.icon : substitute.getIntent().getExtras().getString("icon", substitute.icon);
  }
}
