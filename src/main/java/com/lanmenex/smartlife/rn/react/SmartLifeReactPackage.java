/*
 * Supplies React Native with two native modules, a device bridge and a navigation bridge, each
 * built with the given context, and with no view managers.
 */
package com.lanmenex.smartlife.rn.react;

import com.facebook.react.ReactPackage;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.uimanager.ViewManager;
import com.lanmenex.smartlife.rn.react.modules.DeviceBridgeModule;
import com.lanmenex.smartlife.rn.react.modules.NavigationBridgeModule;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * The app's bridge modules for the device panels.
 */
public class SmartLifeReactPackage implements ReactPackage {
    @Override
    public List<NativeModule> createNativeModules(ReactApplicationContext reactContext) {
        // New instances are made on each call. The returned list is fixed-size.
        return Arrays.asList(new DeviceBridgeModule(reactContext), new NavigationBridgeModule(reactContext));
    }

    @Override
    public List<ViewManager> createViewManagers(ReactApplicationContext reactContext) {
        return Collections.emptyList();
    }
}
