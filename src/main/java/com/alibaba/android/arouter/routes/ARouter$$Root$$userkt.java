package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.alibaba.android.arouter.facade.template.IRouteRoot;

import java.util.Map;

/**
 * Route root of the user area's Kotlin screens (written by hand: the route processor sees only
 * Java classes).
 */
public class ARouter$$Root$$userkt implements IRouteRoot {
  @Override
  public void loadInto(Map<String, Class<? extends IRouteGroup>> routes) {
    routes.put("voiceskill", ARouter$$Group$$voiceskill.class);
  }
}
