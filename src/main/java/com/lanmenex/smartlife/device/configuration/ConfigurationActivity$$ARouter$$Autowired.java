/*
 * Injector ARouter runs for ConfigurationActivity, copying two parcelable intent extras into its
 * fields.
 */
package com.lanmenex.smartlife.device.configuration;

import android.bluetooth.BluetoothDevice;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;
import com.lanmenex.smartlife.device.data.ConfigurationParams;

/**
 * Sets param and bluetoothDevice from the launching intent's parcelable extras of those names.
 */
public class ConfigurationActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    // Any target other than a ConfigurationActivity throws ClassCastException here.
    ConfigurationActivity substitute = (ConfigurationActivity)target;
    // A missing extra yields null and overwrites whatever the field held.
    substitute.param = (ConfigurationParams) substitute.getIntent().getParcelableExtra("param");
    // bluetoothDevice follows the same rule, so callers that omit it get null.
    substitute.bluetoothDevice = (BluetoothDevice) substitute.getIntent().getParcelableExtra("bluetoothDevice");
  }
}
