/*
 * inject copies the "id" int extra of the target activity's launching intent into
 * FamilySwitchActivity.houseId, keeping the field's current value when the extra is missing.
 */
package com.lanmenex.smartlife.family.sw;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class FamilySwitchActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    FamilySwitchActivity substitute = (FamilySwitchActivity)target;
    substitute.houseId = substitute.getIntent().getIntExtra("id", substitute.houseId);
  }
}
