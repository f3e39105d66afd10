package com.lanmenex.smartlife.rn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.ViewGroup;

import androidx.appcompat.app.AppCompatActivity;

import com.facebook.react.ReactInstanceManager;
import com.facebook.react.ReactInstanceManager.JsPromise;
import com.facebook.react.ReactRootView;
import com.facebook.react.bridge.JavaOnlyMap;
import com.lanmenex.smartlife.common.react.PackageInfo;
import com.lanmenex.smartlife.common.react.ReactNativeManager;
import com.lanmenex.smartlife.data.database.AppDatabase;
import com.lanmenex.smartlife.data.database.entity.DeviceDetail;
import com.lanmenex.smartlife.data.repository.data.AppDataRepository;
import com.lanmenex.smartlife.rn.react.ReactNativeActivity;
import com.lanmenex.smartlife.sdk.WCloudSessionManager;
import com.lanmenex.smartlife.sdk.login.ArgAuthorization;
import com.lanmenex.smartlife.stub.UserApi;
import com.lanmenex.smartlife.testing.AppTest;
import com.lanmenex.smartlife.testing.Screens;
import com.worthcloud.avlib.topic.TopicChannel;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

/** A device's panel: downloaded and opened as a device tile opens it, then called as the panel's script calls its bridge. */
public class DevicePanelTest extends AppTest {
    private static int accounts;

    private static void waitFor(String what, BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 20000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                fail("timed out: " + what);
            }
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
        }
    }

    /** Logs in, stores a device of the product, and opens its panel as FamilyDevicesFragment does. */
    private ReactNativeActivity openPanel(String productKey, List<String> seen) throws InterruptedException {
        UserApi.Account account = server.users.addAccount("1390000" + (1000 + ++accounts), "abc12345");
        ArgAuthorization auth = server.gson.fromJson(server.gson.toJson(server.users.issueToken(account)), ArgAuthorization.class);
        AppDataRepository.saveTokenInfo(auth);
        AppDataRepository.saveTopicId("t" + accounts);
        WCloudSessionManager.sharedInstance().configAuthorization(auth);
        DeviceDetail device = new DeviceDetail();
        device.setDeviceId("dev-" + productKey);
        device.setProductKey(productKey);
        device.setName("Lamp");
        device.setMac("00:11:22:33:44:55");
        AppDatabase.getInstance(RuntimeEnvironment.getApplication()).deviceDao().insertDevice(device);

        AppCompatActivity tile = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        ReactNativeManager manager = ReactNativeManager.with(tile, tile);
        manager.setResultListener(new ReactNativeManager.SimpleResultListener() {
            @Override
            public void onProgress(long total, long current, int progress) {
                seen.add("progress " + progress);
            }

            @Override
            public void onError(int code, String message) {
                seen.add("error " + code);
            }

            @Override
            public void onComplete() {
                seen.add("complete");
            }
        });
        manager.open(new PackageInfo(device.getDeviceId(), productKey), false);
        waitFor("the panel screen", () -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null || seen.contains("complete"));
        waitFor("the task's end", () -> seen.contains("complete"));
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        return next == null ? null : (ReactNativeActivity) Screens.start(next);
    }

    private static ReactInstanceManager instance(Activity panel) {
        ViewGroup content = panel.findViewById(android.R.id.content);
        return ((ReactRootView) content.getChildAt(0)).getReactInstanceManager();
    }

    @Test
    public void tileDownloadsThePanelAndOpensItWithTheDeviceProperties() throws Exception {
        server.panels.publish("pk-lamp", "LampPanel", "1.0.2", "AppRegistry.registerComponent('LampPanel')");
        List<String> seen = new ArrayList<>();
        ReactNativeActivity panel = openPanel("pk-lamp", seen);

        assertTrue(seen.toString(), seen.get(0).startsWith("progress") && !seen.toString().contains("error"));
        ReactRootView root = (ReactRootView) ((ViewGroup) panel.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals("LampPanel", root.getJSModuleName());
        Bundle props = root.getAppProperties();
        assertEquals("dev-pk-lamp", props.getString("deviceId"));
        assertEquals("pk-lamp", props.getString("productKey"));
        assertEquals("en", props.getString("lang"));
        assertTrue(new File(panel.getIntent().getStringExtra("jsBundleFile")).isFile());
        // the saved copy is what the device's settings read as the plug-in version
        List<PackageInfo> info = new ArrayList<>();
        ReactNativeManager.getPluginInfo("dev-pk-lamp", "pk-lamp").subscribe(info::add);
        waitFor("plug-in info", () -> !info.isEmpty());
        assertEquals("1.0.2", info.get(0).getPluginVersion());
    }

    @Test
    public void productWithoutPanelReportsTheServerError() throws Exception {
        List<String> seen = new ArrayList<>();
        assertEquals(null, openPanel("pk-none", seen));
        assertTrue(seen.toString(), seen.contains("error 404"));
    }

    @Test
    public void panelFetchesItsDeviceAndHearsTopicMessagesOnce() throws Exception {
        server.panels.publish("pk-fan", "FanPanel", "2.0", "x");
        ReactNativeActivity panel = openPanel("pk-fan", new ArrayList<>());
        ReactInstanceManager rn = instance(panel);

        JsPromise device = rn.callNativeMethod("DeviceBridgeModule", "fetchDevice", "dev-pk-fan");
        waitFor("the device", device::isSettled);
        assertTrue(String.valueOf(device.getValue()), String.valueOf(device.getValue()).startsWith("{\"code\":200,\"data\":{")
                && String.valueOf(device.getValue()).contains("\"dev-pk-fan\""));

        // a device message reaches the panel once, even when it comes twice
        String message = "{\"command\":300010,\"msg_id\":\"m1\",\"device_id\":\"dev-pk-fan\"}";
        TopicChannel.getInstance().deliver(message);
        TopicChannel.getInstance().deliver(message);
        long events = rn.getJsEvents().stream().filter(e -> message.equals(e[2])).count();
        assertEquals(1, events);

        // a panel command goes out on the device channel
        List<String> published = new ArrayList<>();
        TopicChannel.getInstance().attach(published::add);
        JsPromise sent = rn.callNativeMethod("DeviceBridgeModule", "sendTopicMessage", "{\"command\":300001,\"msg_id\":\"m2\"}");
        assertEquals("{\"code\":200,\"data\":true}", sent.getValue());
        waitFor("the message on the channel", () -> !published.isEmpty());
        assertEquals(1, published.size());
    }

    @Test
    public void panelNavigatesAndRejectsWritesToUnconnectedBleDevices() throws Exception {
        server.panels.publish("pk-nav", "NavPanel", "1", "x");
        ReactNativeActivity panel = openPanel("pk-nav", new ArrayList<>());
        ReactInstanceManager rn = instance(panel);

        rn.callNativeMethod("DeviceBridgeModule", "createTimer", "dev-pk-nav", JavaOnlyMap.of("switchKey", "power_switch"), null, null);
        rn.callNativeMethod("NavigationBridgeModule", "BackPage", new JavaOnlyMap());
        assertTrue(panel.isFinishing());

        JsPromise write = rn.callNativeMethod("DeviceBridgeModule", "bleDeviceWriteData", "dev-pk-nav", "s", "c",
                com.facebook.react.bridge.JavaOnlyArray.of(1, 2));
        assertEquals("500", write.getCode());
        JsPromise connected = rn.callNativeMethod("DeviceBridgeModule", "bleDeviceIsConnected", "dev-pk-nav");
        assertEquals(400, ((JavaOnlyMap) connected.getValue()).getInt("code"));
    }
}
