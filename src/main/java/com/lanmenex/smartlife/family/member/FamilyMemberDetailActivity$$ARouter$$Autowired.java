package com.lanmenex.smartlife.family.member;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

/**
 * Reads the "uId" string and "houseId" int extras, keeping a field's current value when its
 * extra is absent.
 */
public class FamilyMemberDetailActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    FamilyMemberDetailActivity substitute = (FamilyMemberDetailActivity)target;
    substitute.uId = substitute.getIntent().getExtras() == null ? substitute.uId : substitute.getIntent().getExtras().getString("uId", substitute.uId);
    substitute.houseId = substitute.getIntent().getIntExtra("houseId", substitute.houseId);
  }
}
