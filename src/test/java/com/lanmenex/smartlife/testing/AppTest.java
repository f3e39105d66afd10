package com.lanmenex.smartlife.testing;

import com.alibaba.android.arouter.launcher.ARouter;
import com.lanmenex.smartlife.sdk.utils.WCloudSystemUtils;
import com.lanmenex.smartlife.stub.CloudServer;

import android.content.Context;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowStatFs;

import java.io.IOException;

/**
 * Base of the app's tests: one stand-in cloud server per Robolectric sandbox (each configuration,
 * e.g. StartTest's graphics mode, loads this class anew and starts its own), which the SDK is
 * pointed at by its settings (wcloud.local.server, wcloud.local.websocket: JVM-wide, so set again
 * before each test); the process as Android has it (content providers, free space); ARouter, a
 * process-wide singleton, is reset after each test so the next test's application initialises it
 * again.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    protected static final CloudServer server = startServer();
    /** This sandbox's server's websocket address (MainApi sets the setting when it starts). */
    private static final String websocket = System.getProperty(WCloudSystemUtils.LOCAL_WEBSOCKET);

    private static CloudServer startServer() {
        try {
            CloudServer s = new CloudServer().start();
            ARouter.openDebug();
            return s;
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Android creates the manifest's content providers at the process start (Robolectric on first
     * use), and a device has free space (Robolectric's StatFs reports none; okdownload checks it).
     */
    @Before
    public void startProcess() throws Exception {
        System.setProperty(WCloudSystemUtils.LOCAL_SERVER, server.baseUrl().replaceAll("/$", ""));
        System.setProperty(WCloudSystemUtils.LOCAL_WEBSOCKET, websocket);
        Context app = RuntimeEnvironment.getApplication();
        for (ProviderInfo p : app.getPackageManager().getPackageInfo(app.getPackageName(), PackageManager.GET_PROVIDERS).providers) {
            app.getContentResolver().acquireContentProviderClient(p.authority).close();
        }
        ShadowStatFs.registerStats(app.getDataDir(), 1000, 1000, 1000);
    }

    /** The account the push service addresses this install's notifications to (null: none bound). */
    protected static String boundPushAccount() throws ReflectiveOperationException {
        java.lang.reflect.Field account = com.lanmenex.smartlife.sdk.push.WCloudAliPushHandler.class.getDeclaredField("account");
        account.setAccessible(true);
        return (String) account.get(com.lanmenex.smartlife.sdk.push.WCloudAliPushHandler.sharedInstance());
    }

    @After
    public void resetRouter() {
        ARouter.getInstance().destroy();
    }
}
