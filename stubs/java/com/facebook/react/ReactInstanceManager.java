// Stand-in for React Native's ReactInstanceManager (com.facebook.react), whose JS engine (native)
// can't run on this JVM. It does the instance's Java side: checks the bundle is there, builds the
// ReactApplicationContext, creates and registers the packages' native modules and hands the host's
// lifecycle and activity results on to the context. In place of the panel's script it offers what
// the bridge does for JS: call a module's @ReactMethod by module and method name (a JS promise for
// a last Promise parameter), and keeps the events native code emits to JS.
package com.facebook.react;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import com.facebook.react.bridge.JavaScriptModule;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContext;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.common.LifecycleState;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

public class ReactInstanceManager {
    private final Application mApplication;
    private final String mJSBundleFile;
    private final String mBundleAssetName;
    private final List<ReactPackage> mPackages;
    private final LifecycleState mInitialLifecycleState;
    private final Map<String, NativeModule> mModules = new LinkedHashMap<>();
    private final List<Object[]> mJsEvents = new CopyOnWriteArrayList<>();
    private Activity mCurrentActivity;
    private ReactApplicationContext mContext;

    /**
     * The useDeveloperSupport flag is taken but not kept, so this stub never sets up the developer
     * tools that the library switches on with it.
     */
    ReactInstanceManager(Application application, Activity currentActivity, String jsBundleFile, String bundleAssetName,
                         List<ReactPackage> packages, boolean useDeveloperSupport, LifecycleState initialLifecycleState) {
        mApplication = application;
        mCurrentActivity = currentActivity;
        mJSBundleFile = jsBundleFile;
        mBundleAssetName = bundleAssetName;
        mPackages = new ArrayList<>(packages);
        mInitialLifecycleState = initialLifecycleState;
    }

    public static ReactInstanceManagerBuilder builder() {
        return new ReactInstanceManagerBuilder();
    }

    /**
     * The context is built, the modules are created and initialize is called, all on the calling
     * thread before this returns. The library does this work on a background thread and finishes
     * it asynchronously.
     */
    public void createReactContextInBackground() {
        checkBundle();
        mContext = new ReactApplicationContext(mApplication) {
            @Override
            @SuppressWarnings("unchecked")
            public <T extends JavaScriptModule> T getJSModule(Class<T> jsInterface) {
                // what native code calls on a JS module reaches the script: kept as {method, args...}
                return (T) Proxy.newProxyInstance(jsInterface.getClassLoader(), new Class<?>[]{jsInterface}, (proxy, method, args) -> {
                    List<Object> call = new ArrayList<>();
                    call.add(method.getName());
                    if (args != null) {
                        call.addAll(Arrays.asList(args));
                    }
                    mJsEvents.add(call.toArray());
                    return null;
                });
            }
        };
        for (ReactPackage reactPackage : mPackages) {
            for (NativeModule module : reactPackage.createNativeModules(mContext)) {
                mModules.put(module.getName(), module);
            }
        }
        for (NativeModule module : mModules.values()) {
            module.initialize();
        }
        if (mCurrentActivity != null && mInitialLifecycleState == LifecycleState.RESUMED) {
            mContext.onHostResume(mCurrentActivity);
        }
    }

    private void checkBundle() {
        if (mJSBundleFile != null) {
            if (!new File(mJSBundleFile).isFile()) {
                throw new IllegalStateException("Unable to load script. Make sure the bundle is there: " + mJSBundleFile);
            }
            return;
        }
        try (InputStream in = mApplication.getAssets().open(String.valueOf(mBundleAssetName))) {
            in.read();
        } catch (IOException e) {
            throw new IllegalStateException("Unable to load script from assets '" + mBundleAssetName + "'", e);
        }
    }

    public ReactContext getCurrentReactContext() {
        return mContext;
    }

    public void onHostResume(Activity activity) {
        mCurrentActivity = activity;
        if (mContext != null) {
            mContext.onHostResume(activity);
        }
    }

    public void onHostPause(Activity activity) {
        if (mContext != null) {
            mContext.onHostPause();
        }
    }

    public void onHostDestroy(Activity activity) {
        if (mContext != null && activity == mCurrentActivity) {
            mContext.onHostDestroy();
            mCurrentActivity = null;
        }
    }

    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        if (mContext != null) {
            mContext.onActivityResult(activity, requestCode, resultCode, data);
        }
    }

    public void destroy() {
        if (mContext == null) {
            return;
        }
        for (NativeModule module : mModules.values()) {
            module.invalidate();
        }
        mModules.clear();
        mContext.destroy();
        mContext = null;
    }

    /** The JS side: NativeModules[moduleName][methodName](...args); a promise is added for a Promise method. */
    public JsPromise callNativeMethod(String moduleName, String methodName, Object... args) {
        NativeModule module = mModules.get(moduleName);
        if (module == null) {
            throw new IllegalArgumentException("NativeModule not found: " + moduleName);
        }
        for (Method method : module.getClass().getMethods()) {
            if (!method.getName().equals(methodName) || !method.isAnnotationPresent(ReactMethod.class)) {
                continue;
            }
            Class<?>[] types = method.getParameterTypes();
            boolean promised = types.length > 0 && types[types.length - 1] == Promise.class;
            JsPromise promise = promised ? new JsPromise() : null;
            // Arrays.copyOf pads missing arguments with null and drops extra ones. For example, a
            // (String, Promise) method called with no args gets {null, promise}. The bridge
            // instead rejects a call whose argument count does not match the method.
            Object[] values = Arrays.copyOf(args, types.length);
            if (promised) {
                values[types.length - 1] = promise;
            }
            try {
                method.invoke(module, values);
            } catch (IllegalAccessException e) {
                throw new IllegalStateException(e);
            } catch (InvocationTargetException e) {
                throw new RuntimeException(e.getCause());
            }
            return promise;
        }
        throw new IllegalArgumentException(moduleName + "." + methodName + " is not a @ReactMethod");
    }

    /** What native code emitted to JS so far, each as {method, args...} (e.g. {"emit", name, data}). */
    public List<Object[]> getJsEvents() {
        return mJsEvents;
    }

    /** A JS promise: settled once, by resolve(value) or by a reject with a code and message. */
    public static class JsPromise implements Promise {
        private volatile boolean mSettled;
        private volatile Object mValue;
        private volatile String mCode;
        private volatile String mMessage;

        public boolean isSettled() {
            return mSettled;
        }

        public Object getValue() {
            return mValue;
        }

        /** The reject's code, null when resolved. */
        public String getCode() {
            return mCode;
        }

        public String getMessage() {
            return mMessage;
        }

        @Override
        public void resolve(Object value) {
            if (!mSettled) {
                mValue = value;
                mSettled = true;
            }
        }

        private void settle(String code, String message, Throwable throwable) {
            if (!mSettled) {
                mCode = code == null ? "EUNSPECIFIED" : code;
                mMessage = message != null ? message : throwable != null ? throwable.getMessage() : "Error not specified.";
                mSettled = true;
            }
        }

        @Override public void reject(String code, String message) { settle(code, message, null); }
        @Override public void reject(String code, Throwable throwable) { settle(code, null, throwable); }
        @Override public void reject(String code, String message, Throwable throwable) { settle(code, message, throwable); }
        @Override public void reject(Throwable throwable) { settle(null, null, throwable); }
        /**
         * The userInfo map is dropped here. The library adds it to the error object handed to JS.
         */
        @Override public void reject(Throwable throwable, WritableMap userInfo) { settle(null, null, throwable); }
        @Override public void reject(String code, WritableMap userInfo) { settle(code, null, null); }
        @Override public void reject(String code, Throwable throwable, WritableMap userInfo) { settle(code, null, throwable); }
        @Override public void reject(String code, String message, WritableMap userInfo) { settle(code, message, null); }
        @Override public void reject(String code, String message, Throwable throwable, WritableMap userInfo) { settle(code, message, throwable); }
        @Override public void reject(String message) { settle(null, message, null); }
    }
}
