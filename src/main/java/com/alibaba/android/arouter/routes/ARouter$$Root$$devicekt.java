package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.core.LogisticsCenter;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.alibaba.android.arouter.facade.template.IRouteRoot;
import java.lang.Class;
import java.lang.Override;
import java.lang.String;
import java.util.Map;

/**
 * Loaded with the generated roots at ARouter.init. A group name maps to one group class only, so
 * the Kotlin routes of "device" can't be listed beside the generated ARouter$$Group$$device:
 * they are added through ARouter 1.5.2's dynamic group registration, which first loads a
 * generated "device" group already indexed and otherwise leaves it to load on demand.
 */
public class ARouter$$Root$$devicekt implements IRouteRoot {
  @Override
  public void loadInto(Map<String, Class<? extends IRouteGroup>> routes) {
    try {
      LogisticsCenter.addRouteGroupDynamic("device", new ARouter$$Group$$devicekotlin());
    } catch (Exception e) {
      throw new IllegalStateException(e);
    }
  }
}
