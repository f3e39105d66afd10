/*
 * Injector ARouter runs for BleDeviceListFragment, setting its param field from the fragment's
 * arguments bundle.
 */
package com.lanmenex.smartlife.device.configuration.ble;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;
import com.lanmenex.smartlife.device.data.ConfigurationParams;

/**
 * Sets param from the fragment's "param" parcelable argument (null when absent).
 */
public class BleDeviceListFragment$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    // The cast assumes the target is a BleDeviceListFragment.
    BleDeviceListFragment substitute = (BleDeviceListFragment)target;
    // No arguments bundle keeps the current value; a bundle without a "param" entry sets null.
    substitute.param = substitute.getArguments() == null ? substitute.param : (ConfigurationParams) substitute.getArguments().getParcelable("param");
  }
}
