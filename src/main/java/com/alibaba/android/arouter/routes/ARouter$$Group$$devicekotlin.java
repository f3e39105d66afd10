/*
 * Fills the route table with three group screens when ARouter loads the "device" group, keyed by
 * path. ARouter$$Root$$devicekt hands an instance of this class to the dynamic group registration,
 * so these entries sit beside the generated "device" routes.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.lanmenex.smartlife.device.group.GroupActivity;
import com.lanmenex.smartlife.device.group.GroupManagerActivity;
import com.lanmenex.smartlife.device.group.GroupSettingActivity;
import java.lang.Override;
import java.lang.String;
import java.util.Map;

/**
 * The routes of group "device" held by Kotlin classes (the route processor reads Java only),
 * written in the generated form; ARouter$$Root$$devicekt adds them to the "device" group.
 */
public class ARouter$$Group$$devicekotlin implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    // Each entry repeats its path as both the map key and the metadata path, and names group
    // "device". Its map lists the extras that autowiring fills on the screen, each with the type
    // code the route processor writes for it. The last two arguments are priority -1 and an extra
    // of Integer.MIN_VALUE.
    atlas.put("/device/group", RouteMeta.build(RouteType.ACTIVITY, GroupActivity.class, "/device/group", "device", new java.util.HashMap<String, Integer>(){{put("modify", 0); put("deviceId", 8); put("productKey", 8); put("isMaster", 0); }}, -1, -2147483648));
    atlas.put("/device/group_manager", RouteMeta.build(RouteType.ACTIVITY, GroupManagerActivity.class, "/device/group_manager", "device", new java.util.HashMap<String, Integer>(){{put("deviceId", 8); put("productKey", 8); }}, -1, -2147483648));
    atlas.put("/device/group_setting", RouteMeta.build(RouteType.ACTIVITY, GroupSettingActivity.class, "/device/group_setting", "device", new java.util.HashMap<String, Integer>(){{put("deviceId", 8); }}, -1, -2147483648));
  }
}
