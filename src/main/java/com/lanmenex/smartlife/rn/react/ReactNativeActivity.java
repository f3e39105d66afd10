/*
 * Builds a React Native instance with the app's bridge package, starts the requested module in a
 * ReactRootView and makes that view the whole screen. The instance manager follows the activity's
 * resume, pause and destroy events and receives its activity results, so the JS side sees the
 * host's lifecycle.
 */
package com.lanmenex.smartlife.rn.react;

import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.facebook.react.ReactInstanceManager;
import com.facebook.react.ReactInstanceManagerBuilder;
import com.facebook.react.ReactRootView;
import com.facebook.react.common.LifecycleState;

import java.io.File;

/**
 * Hosts a device panel: the React app moduleName from jsBundleFile (a downloaded bundle's path, or
 * the name of a bundled asset) with jsProperties as its initial properties.
 */
@Route(path = "/hybrid/rn")
public class ReactNativeActivity extends AppCompatActivity {
    private ReactRootView mReactRootView;
    private ReactInstanceManager mReactInstanceManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        String jsBundleFile = intent.getStringExtra("jsBundleFile");
        // Developer support stays off unless the intent sets useDebug to true. The instance starts
        // in the not-yet-resumed state, and onResume moves it on.
        ReactInstanceManagerBuilder builder = ReactInstanceManager.builder()
                .setApplication(getApplication())
                .setCurrentActivity(this)
                .addPackage(new SmartLifeReactPackage())
                .setUseDeveloperSupport(intent.getBooleanExtra("useDebug", false))
                .setInitialLifecycleState(LifecycleState.BEFORE_RESUME);
        // An absolute path such as /a/index.bundle is loaded as a file. Anything else, null
        // included, is passed on as an asset name, for example index.android.bundle.
        if (jsBundleFile != null && new File(jsBundleFile).isAbsolute()) {
            builder.setJSBundleFile(jsBundleFile);
        } else {
            builder.setBundleAssetName(jsBundleFile);
        }
        mReactInstanceManager = builder.build();
        mReactRootView = new ReactRootView(this);
        // The module name and initial properties come straight from the intent, and the bundle
        // extra may be null.
        mReactRootView.startReactApplication(mReactInstanceManager, intent.getStringExtra("moduleName"),
                intent.getBundleExtra("jsProperties"));
        setContentView(mReactRootView);
    }

    @Override
    protected void onResume() {
        super.onResume();
        mReactInstanceManager.onHostResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        mReactInstanceManager.onHostPause(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mReactInstanceManager.onHostDestroy(this);
        // The root view is unmounted before the manager it was started with is destroyed.
        mReactRootView.unmountReactApplication();
        mReactInstanceManager.destroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results are forwarded so that native modules which started an activity can receive them.
        mReactInstanceManager.onActivityResult(this, requestCode, resultCode, data);
    }
}
