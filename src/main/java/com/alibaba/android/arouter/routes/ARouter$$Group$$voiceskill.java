package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.lanmenex.smartlife.user.voiceskill.ThirdPartVoiceSkillActivity;

import java.util.Map;

/**
 * Routes of group "voiceskill" (Kotlin screens, written by hand in the route processor's form).
 */
public class ARouter$$Group$$voiceskill implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    atlas.put("/voiceskill/index", RouteMeta.build(RouteType.ACTIVITY, ThirdPartVoiceSkillActivity.class, "/voiceskill/index", "voiceskill", null, -1, -2147483648));
  }
}
