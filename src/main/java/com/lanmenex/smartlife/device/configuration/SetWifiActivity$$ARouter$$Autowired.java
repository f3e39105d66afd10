/*
 * Copies the "param" Parcelable extra from the Intent that started SetWifiActivity into the
 * activity's param field whenever ARouter injects that activity.
 */
package com.lanmenex.smartlife.device.configuration;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;
import com.lanmenex.smartlife.device.data.ConfigurationParams;

public class SetWifiActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    SetWifiActivity substitute = (SetWifiActivity)target;
    // When the extra is absent, param stays null, and startConnectActivity then saves the password
    // but does not navigate.
    substitute.param = (ConfigurationParams) substitute.getIntent().getParcelableExtra("param");
  }
}
