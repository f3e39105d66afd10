/*
 * Exposes page navigation to React Native under the module name "NavigationBridgeModule". PushPage
 * builds an ARouter postcard for a route path, copies each string, number and boolean entry of the
 * JS params map onto it, then navigates. BackPage finishes whatever activity is current.
 * BackRootPage only posts an empty task to the UI thread and changes no page.
 */
package com.lanmenex.smartlife.rn.react.modules;

import android.app.Activity;

import com.alibaba.android.arouter.facade.Postcard;
import com.alibaba.android.arouter.launcher.ARouter;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.bridge.ReadableMapKeySetIterator;
import com.facebook.react.bridge.ReadableType;

/**
 * 提供RN 界面的 页面切换功能
 */
public class NavigationBridgeModule extends ReactContextBaseJavaModule {

  public NavigationBridgeModule(ReactApplicationContext reactContext) {
    super(reactContext);
  }

  @Override
  public String getName() {
    // JS looks the module up by this exact string, so renaming it breaks every JS caller.
    return "NavigationBridgeModule";
  }

  /**
   * 打开到另一个页面
   * @param pageName 完整的页面路由，如：/Device/Detail
   * @param params 需要携带到路由页的参数
   */
  @ReactMethod
  public void PushPage(String pageName, ReadableMap params) {
    // params must not be null, since calling keySetIterator on a null reference throws before any
    // navigation happens.
    ReadableMapKeySetIterator keySetIterator = params.keySetIterator();
    Postcard postcard = ARouter.getInstance().build(pageName);
    while (keySetIterator.hasNextKey()) {
      String key = keySetIterator.nextKey();
      ReadableType valueType = params.getType(key);
      switch (valueType) {
        case String:
          postcard.withString(key, params.getString(key));
          break;
        case Number:
          double number = params.getDouble(key);
          // JS numbers arrive as doubles, so whole values are narrowed to the smallest fitting
          // type: 3.0 becomes int 3, 5.0E9 becomes long 5000000000, and 2.5 stays double. The long
          // check uses a strict < because Long.MAX_VALUE converted to double rounds up to 2^63,
          // which a long cannot hold.
          if (number == Math.rint(number) && number >= Integer.MIN_VALUE && number <= Integer.MAX_VALUE) {
            postcard.withInt(key, (int) number);
          } else if (number == Math.rint(number) && number >= Long.MIN_VALUE && number < Long.MAX_VALUE) {
            postcard.withLong(key, (long) number);
          } else {
            postcard.withDouble(key, number);
          }
          break;
        case Boolean:
          postcard.withBoolean(key, params.getBoolean(key));
          break;
        // Null, array and map values are dropped and never reach the target page.
        default:
          break;
      }
    }

    // Navigation is started with no Context argument, so the target is opened by ARouter's own
    // launch path.
    postcard.navigation();
  }

  /**
   * 返回上一级页面
   */
  @ReactMethod
  public void BackPage(ReadableMap params) {
    Activity currentActivity = getCurrentActivity();
    // With no activity attached to the React context the call does nothing.
    if (currentActivity != null) {
      // React methods run off the main thread, so finish is posted to the UI thread.
      currentActivity.runOnUiThread(currentActivity::finish);
    }
  }

  /**
   * 在UI线程执行一个空操作，不切换页面
   */
  @ReactMethod
  public void BackRootPage(ReadableMap params) {
    Activity currentActivity = getCurrentActivity();
    if (currentActivity != null) {
      currentActivity.runOnUiThread(
          () -> {

          }
      );
    }
  }
}
