package com.lanmenex.smartlife.family.room.setting;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

/**
 * Reads the "roomId" and "houseId" int extras, keeping a field's current value when its extra is
 * absent.
 */
public class RoomSettingActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    RoomSettingActivity substitute = (RoomSettingActivity)target;
    substitute.roomId = substitute.getIntent().getIntExtra("roomId", substitute.roomId);
    substitute.houseId = substitute.getIntent().getIntExtra("houseId", substitute.houseId);
  }
}
