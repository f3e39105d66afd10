/*
 * Opens React Native plugin screens for a device and product. open either routes straight to
 * /hybrid/rn with a fixed module and bundle, or runs a ReactNativeTask on a shared pool. In the
 * second case a successful task routes to the plugin's own module and bundle. Task callbacks are
 * re-posted to the main thread before reaching the listener set with setResultListener.
 * getPluginInfo reads cached plugin info from SPUtils independently of any instance.
 */
package com.lanmenex.smartlife.common.react;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.LifecycleOwner;

import com.alibaba.android.arouter.launcher.ARouter;
import com.blankj.utilcode.util.GsonUtils;
import com.blankj.utilcode.util.LogUtils;
import com.lanmenex.smartlife.common.utils.AppLanguageUtils;
import com.lanmenex.smartlife.common.utils.MainThreadExecutor;
import com.lanmenex.smartlife.common.utils.ResUtil;
import com.lanmenex.smartlife.data.repository.data.SPUtils;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.Locale;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

public class ReactNativeManager implements LifecycleObserver {
    private static final String TAG = ReactNativeManager.class.getSimpleName();

    /**
     * Passed to each ReactNativeTask and used for the locale lookup in the global branch of open.
     */
    private final Context mContext;
    /**
     * At most three tasks run at once, and the rest queue. All manager instances share one pool.
     */
    private static final Executor mExecutor = Executors.newFixedThreadPool(3);
    /**
     * Moves task callbacks onto the main thread before they reach mResultListener.
     */
    private final MainThreadExecutor mMainThreadExecutor = new MainThreadExecutor();
    /**
     * May be null; every delivery checks it. It is read when a callback runs, not when the task
     * starts, so replacing it mid-download redirects later callbacks.
     */
    private OnResultListener mResultListener;

    private ReactNativeManager(LifecycleOwner lifecycleOwner, Context context) {
        // With a null owner, as from with(context), the manager is not registered with any
        // lifecycle.
        if (lifecycleOwner != null) {
            lifecycleOwner.getLifecycle().addObserver(this);
        }
        SPUtils.get();
        this.mContext = context;
    }

    public static ReactNativeManager with(Context context) {
        return new ReactNativeManager(null, context);
    }

    public static ReactNativeManager with(LifecycleOwner lifecycleOwner, Context context) {
        return new ReactNativeManager(lifecycleOwner, context);
    }

    /**
     * Cached plugin info is stored as JSON under "p_" + productId (as ReactNativeTask saves it). Missing or unparsable JSON
     * yields a new PackageInfo(deviceId, productId) instead of an error. defer re-reads on each
     * subscription. The read runs on the io scheduler, and the result arrives on the main thread.
     */
    public static Observable<PackageInfo> getPluginInfo(String deviceId, String productId) {
        return Observable.defer(() -> {
            final PackageInfo info;
            String json = SPUtils.get().getString("p_" + productId, null);
            if (json == null) {
                info = new PackageInfo(deviceId, productId);
            } else {
                try {
                    info = GsonUtils.fromJson(json, PackageInfo.class);
                    // the saved info holds the device that fetched the package; this one is asked for
                    info.setDeviceId(deviceId);
                } catch (Exception e) {
                    e.printStackTrace();
                    // Returning here is needed because the final info is left unassigned when
                    // parsing fails.
                    return Observable.just(new PackageInfo(deviceId, productId));
                }
            }
            return Observable.just(info);
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * 静默下载
     *
     * @param infoArr 插件信息
     */
    public void silentDownload(final PackageInfo... infoArr) {
        executeList(infoArr);
    }

    private void executeList(final PackageInfo... infoArr) {
    }


    public void setResultListener(OnResultListener listener) {
        this.mResultListener = listener;
    }

    /**
     * With useGlobal the prebuilt bundle opens at once. Without it the plugin package is fetched
     * by a ReactNativeTask first.
     */
    public void open(PackageInfo info, boolean useGlobal) {
        if (useGlobal) {
            Bundle launchOptions = new Bundle();
            launchOptions.putString("deviceId", info.getDeviceId());
            launchOptions.putString("productKey", info.getProductId());
            launchOptions.putBoolean("virtual", info.getVirtual());
            // Traditional Chinese becomes "zh-TW"; any other locale sends only its language code,
            // so en-GB sends "en".
            Locale locale = ResUtil.getCurrentLanguage(mContext);
            if (ResUtil.equalsLocale(locale, Locale.TRADITIONAL_CHINESE)) {
                launchOptions.putString("lang", "zh-TW");
            } else {
                launchOptions.putString("lang", locale.getLanguage());
            }

            // In this branch the listener gets only onComplete, and it gets it before navigation
            // starts.
            if (mResultListener != null) {
                mResultListener.onComplete();
            }

            // Module and bundle names are fixed here, unlike openReactActivity, which takes them
            // from the package info.
            ARouter.getInstance().build("/hybrid/rn")
                    .withString("moduleName", "MyReactNativeApp")
                    .withString("jsBundleFile", "index.android.bundle")
                    .withBundle("jsProperties", launchOptions)
                    .withBoolean("useDebug", true)
                    .navigation();
        } else {
            // Each wrapper below re-posts its callback through mMainThreadExecutor, so the
            // listener always runs on the main thread.
            ReactNativeTask task = new ReactNativeTask(mContext, info.getDeviceId(), info.getProductId());
            task.setOnResultListener(new OnResultListener() {
                @Override
                public void onProgress(long total, long current, int progress) {
                    mMainThreadExecutor.execute(() -> {
                        if (mResultListener != null) {
                            mResultListener.onProgress(total, current, progress);
                        }

                    });
                }

                @Override
                public void onSuccess(PackageInfo info) {
                    mMainThreadExecutor.execute(() -> {
                        if (mResultListener != null) {
                            mResultListener.onSuccess(info);
                        }
                    });
                    // Navigation runs directly on the callback's thread, not through
                    // mMainThreadExecutor, so it does not wait for the listener's onSuccess.
                    openReactActivity(info);
                }

                @Override
                public void onError(int code, String msg) {
                    mMainThreadExecutor.execute(() -> {
                        if (mResultListener != null) {
                            mResultListener.onError(code, msg);
                        }
                    });
                }

                @Override
                public void onComplete() {
                    mMainThreadExecutor.execute(() -> {
                        if (mResultListener != null) {
                            mResultListener.onComplete();
                        }
                    });
                }
            });
            // Tasks beyond the pool's three threads wait in its queue, even when they come from
            // other manager instances.
            mExecutor.execute(task);
        }
    }

    /**
     * Defaults to the download path.
     */
    public void open(PackageInfo info) {
        open(info, false);
    }

    /**
     * Synchronized on this manager, so success callbacks from concurrent tasks of the same manager
     * build and route their bundles one at a time.
     */
    private synchronized void openReactActivity(PackageInfo info) {
        Bundle bundle = new Bundle();
        bundle.putString("deviceId", info.getDeviceId());
        bundle.putString("productKey", info.getProductId());
        bundle.putBoolean("virtual", info.getVirtual());
        // The language comes from AppLanguageUtils' mode here, whereas the global branch of open
        // asks ResUtil.
        Locale locale = AppLanguageUtils.getCurrentLangMode().getLocale();

        final String lang;
        // zh-CN maps to "zh" and any other Chinese country (zh-TW, zh-HK) to "zh-TW". French,
        // German, Italian, English and Spanish send their bare code. Everything else, e.g. ja,
        // falls back to "en".
        if (TextUtils.equals(locale.getLanguage(), Locale.SIMPLIFIED_CHINESE.getLanguage())) {
            if (TextUtils.equals(locale.getCountry(), Locale.SIMPLIFIED_CHINESE.getCountry())) {
                lang = Locale.SIMPLIFIED_CHINESE.getLanguage();
            } else {
                lang = Locale.TRADITIONAL_CHINESE.getLanguage() + "-" + Locale.TRADITIONAL_CHINESE.getCountry();
            }
        } else if (TextUtils.equals(locale.getLanguage(), Locale.FRANCE.getLanguage())) {
            lang = Locale.FRANCE.getLanguage();
        } else if (TextUtils.equals(locale.getLanguage(), Locale.GERMANY.getLanguage())) {
            lang = Locale.GERMANY.getLanguage();
        } else if (TextUtils.equals(locale.getLanguage(), Locale.ITALY.getLanguage())) {
            lang = Locale.ITALY.getLanguage();
        } else if (TextUtils.equals(locale.getLanguage(), Locale.UK.getLanguage())) {
            lang = Locale.UK.getLanguage();
        } else if (TextUtils.equals(locale.getLanguage(), new Locale("es").getLanguage())) {
            lang = "es";
        } else {
            lang = "en";
        }

        LogUtils.d("current lang", lang);

        bundle.putString("lang", lang);
        ARouter.getInstance().build("/hybrid/rn")
                .withString("moduleName", info.getModuleName())
                .withString("jsBundleFile", info.getJsBundlePath())
                .withBundle("jsProperties", bundle)
                .navigation();
    }

    /**
     * Supplies an empty onSuccess. Being abstract, it leaves any other unimplemented listener
     * methods to subclasses.
     */
    public abstract static class SimpleResultListener implements OnResultListener {

        @Override
        public void onSuccess(PackageInfo info) {

        }
    }
}
