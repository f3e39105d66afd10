package com.lanmenex.smartlife.testing;

import com.alibaba.android.arouter.launcher.ARouter;
import com.lanmenex.smartlife.sdk.utils.WCloudSystemUtils;
import com.lanmenex.smartlife.stub.CloudServer;

import org.junit.After;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.IOException;

/**
 * Base of the app's tests: one stand-in cloud server for the whole run, which the SDK is pointed
 * at by its setting (wcloud.local.server) before the application starts; ARouter, a process-wide
 * singleton, is reset after each test so the next test's application initialises it again.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    protected static final CloudServer server = startServer();

    private static CloudServer startServer() {
        try {
            CloudServer s = new CloudServer().start();
            System.setProperty(WCloudSystemUtils.LOCAL_SERVER, s.baseUrl().replaceAll("/$", ""));
            ARouter.openDebug();
            return s;
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    @After
    public void resetRouter() {
        ARouter.getInstance().destroy();
    }
}
