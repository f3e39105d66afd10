package com.lanmenex.smartlife.device.timer;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;
import com.lanmenex.smartlife.device.data.TimerEntity;

/**
 * Reads the "deviceId" and "switchKey" extras and the "entity" extra (a TimerEntity carried as
 * JSON; left as is when no SerializationService is there).
 */
public class TimerActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    TimerActivity substitute = (TimerActivity)target;
    substitute.deviceId = substitute.getIntent().getStringExtra("deviceId");
    if (null != serializationService) {
      substitute.entity = serializationService.parseObject(substitute.getIntent().getStringExtra("entity"), new com.alibaba.android.arouter.facade.model.TypeWrapper<TimerEntity>(){}.getType());
    }
    substitute.switchKey = substitute.getIntent().getStringExtra("switchKey");
  }
}
