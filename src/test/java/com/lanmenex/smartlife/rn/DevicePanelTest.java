/*
 * Tests the device panel path end to end, starting from the device's tile on the home tab.
 * launchWith creates an account whose first house holds a device of the given product, saves the
 * login and launches. tapTile clicks the device's list item and returns the download dialog's
 * progress ring, and panelOpened follows the started ReactNativeActivity and keeps its
 * ReactInstanceManager in rn. Each test then calls the panel's native modules through rn, as the
 * script would. It checks the promise or callback answers, the events sent to the script, the test
 * server's state and request log, and the screens started. The fields main, device and rn are set
 * in that order and read by the helpers, so a panel must be opened before call or events are used.
 */
package com.lanmenex.smartlife.rn;

import static com.lanmenex.smartlife.testing.Screens.find;
import static com.lanmenex.smartlife.testing.Screens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Instrumentation;
import android.bluetooth.BluetoothAdapter;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.test.platform.app.InstrumentationRegistry;

import com.facebook.react.ReactInstanceManager;
import com.facebook.react.ReactInstanceManager.JsPromise;
import com.facebook.react.ReactRootView;
import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.JavaOnlyArray;
import com.facebook.react.bridge.JavaOnlyMap;
import com.lanmenex.smartlife.common.receiver.BluetoothMonitorReceiver;
import com.lanmenex.smartlife.common.widget.CircleProgressBar;
import com.lanmenex.smartlife.data.database.AppDatabase;
import com.lanmenex.smartlife.data.repository.data.AppDataRepository;
import com.lanmenex.smartlife.device.R;
import com.lanmenex.smartlife.device.setting.DeviceSettingActivity;
import com.lanmenex.smartlife.device.timer.TimerListActivity;
import com.lanmenex.smartlife.main.MainActivity;
import com.lanmenex.smartlife.rn.react.ReactNativeActivity;
import com.lanmenex.smartlife.sdk.WCloudSessionManager;
import com.lanmenex.smartlife.sdk.login.ArgAuthorization;
import com.lanmenex.smartlife.stub.BleModuleStandIn;
import com.lanmenex.smartlife.stub.DeviceApi;
import com.lanmenex.smartlife.stub.HouseApi;
import com.lanmenex.smartlife.stub.UserApi;
import com.lanmenex.smartlife.testing.AppTest;
import com.lanmenex.smartlife.testing.Screens;
import com.worthcloud.avlib.topic.TopicChannel;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

/** A device's panel, opened as the user does (its tile on the home tab), then called as the panel's script calls its bridge. */
public class DevicePanelTest extends AppTest {
    /**
     * Shared across tests so that numbers, device ids, names and MAC suffixes differ. The first
     * launch gives 13950001001, dev1, "Panel device 1" and C8:47:8C:00:01:01.
     */
    private static int accounts;
    private MainActivity main;
    private DeviceApi.Device device;
    private ReactInstanceManager rn;

    /** The app's database outlives a test (a process-wide instance): emptied as on a fresh install. */
    @Before
    public void freshDatabase() throws Exception {
        // Room does not allow clearAllTables on the main thread, so it runs on a separate thread
        // that is joined before the test goes on.
        Thread t = new Thread(() -> AppDatabase.getInstance(RuntimeEnvironment.getApplication()).clearAllTables());
        t.start();
        t.join();
    }

    /**
     * Joins, depth first and with no separator, the text of a view and all its descendants; views
     * that are not TextViews add nothing. Used to read a toast that has its own layout.
     */
    private static String texts(View v) {
        StringBuilder out = new StringBuilder(v instanceof TextView ? ((TextView) v).getText() : "");
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            out.append(texts(((ViewGroup) v).getChildAt(i)));
        }
        return out.toString();
    }

    /** A logged-in owner of a house with a device of the product in its first room; the app started on the home tab. */
    private void launchWith(String productKey) throws Exception {
        UserApi.Account account = server.users.addAccount("1395000" + (1000 + ++accounts), "abc12345");
        HouseApi.House home = server.houses.housesOf(account.username).get(0);
        // The device is put in whichever room key the house's room map yields first.
        device = server.devices.addDevice(home.id, home.rooms.keySet().iterator().next(), "dev" + accounts, "Panel device " + accounts, productKey);
        device.mac = "C8:47:8C:00:01:0" + accounts;
        ArgAuthorization auth = server.gson.fromJson(server.gson.toJson(server.users.issueToken(account)), ArgAuthorization.class);
        AppDataRepository.saveTokenInfo(auth);
        AppDataRepository.saveUserName(account.username);
        WCloudSessionManager.sharedInstance().configAuthorization(auth);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE);
        main = (MainActivity) Screens.launch();
        // Launch returns before the home tab has loaded; the wait ends once some view shows the
        // device's name.
        waitFor("the device's tile", () -> find(main.getWindow().getDecorView(), device.name) != null);
    }

    /** Taps the device's tile; answers the download dialog's progress ring. */
    private CircleProgressBar tapTile() {
        View v = find(main.getWindow().getDecorView(), device.name);
        // The name sits inside the tile's layout; climbing parents until the RecyclerView's direct
        // child reaches the item view that takes the click.
        while (!(v.getParent() instanceof RecyclerView)) {
            v = (View) v.getParent();
        }
        v.performClick();
        // Runs the dialog fragment's pending transaction so its dialog exists when the ring is
        // looked up.
        main.getSupportFragmentManager().executePendingTransactions();
        return downloadDialog().getDialog().findViewById(android.R.id.progress);
    }

    /**
     * The download dialog is found as a DialogFragment whose tag starts with "MainActivity_". Null
     * means no such dialog is attached, which tests use to check that it closed or never opened.
     */
    private DialogFragment downloadDialog() {
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof DialogFragment && f.getTag().startsWith("MainActivity_")) {
                return (DialogFragment) f;
            }
        }
        return null;
    }

    /** The screen the app opens once the tapped device's panel is ready. */
    private ReactNativeActivity panelOpened() throws InterruptedException {
        // The panel screen starts only once the script is ready, so the test waits for a started
        // activity before following it.
        waitFor("the panel screen", () -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        ReactNativeActivity panel = (ReactNativeActivity) Screens.follow(main);
        // The React root view is the first child of the content frame; its instance manager is
        // kept in rn for call and events.
        rn = root(panel).getReactInstanceManager();
        return panel;
    }

    /** The app started, the product's panel published, its device's tile tapped: the panel screen. */
    private ReactNativeActivity openPanel(String productKey) throws Exception {
        // Publishes a panel at version "1" before launch; the settings test later expects that
        // same "1" on screen.
        server.panels.publish(productKey, "Panel", "1", "x");
        launchWith(productKey);
        tapTile();
        return panelOpened();
    }

    private static ReactRootView root(Activity panel) {
        return (ReactRootView) ((ViewGroup) panel.findViewById(android.R.id.content)).getChildAt(0);
    }

    private JsPromise call(String module, String method, Object... args) throws InterruptedException {
        // Waits until the promise settles and returns it, so callers can read its value or code.
        JsPromise p = rn.callNativeMethod(module, method, args);
        waitFor(method + "'s answer", p::isSettled);
        return p;
    }

    /** The payloads of the events of that name the panel received. */
    private List<String> events(String name) {
        // Each recorded event is an array whose element 1 is the event name and element 2 the
        // string payload; the order of sending is kept.
        return rn.getJsEvents().stream().filter(e -> name.equals(e[1])).map(e -> (String) e[2]).collect(Collectors.toList());
    }

    private static long requests(String prefix) {
        // Counts logged server requests that begin with the prefix. For example, "GET /rn/" counts
        // script downloads and "GET /api/v1/rn" counts version checks.
        return server.requests().stream().filter(r -> r.startsWith(prefix)).count();
    }

    private static long bluetoothReceivers() {
        // Only registered receivers that are BluetoothMonitorReceiver instances are counted, so
        // receivers of other classes for the same action are ignored.
        return shadowOf(RuntimeEnvironment.getApplication()).getReceiversForIntent(new Intent(BluetoothAdapter.ACTION_STATE_CHANGED))
                .stream().filter(r -> r instanceof BluetoothMonitorReceiver).count();
    }

    private static int code(JsPromise p) {
        // Works only for promises settled with a map; a string value fails the cast.
        return ((JavaOnlyMap) p.getValue()).getInt("code");
    }

    @Test
    public void tileDownloadsThePanelWithProgressAndOpensItWithTheDeviceProperties() throws Exception {
        server.panels.publish("pk-dl", "PlugPanel", "1.0.2", "AppRegistry.registerComponent('PlugPanel')");
        launchWith("pk-dl");
        CircleProgressBar ring = tapTile();
        ReactNativeActivity panel = panelOpened();

        // The ring stands at 100 and the dialog is gone by the time the panel opens.
        assertEquals(100, ring.getProgress());
        assertNull("the download dialog is closed", downloadDialog());
        assertEquals("PlugPanel", root(panel).getJSModuleName());
        Bundle props = root(panel).getAppProperties();
        assertEquals(device.id, props.getString("deviceId"));
        assertEquals("pk-dl", props.getString("productKey"));
        assertEquals("en", props.getString("lang"));
        // The intent names the saved script file, which must exist on disk.
        assertTrue(new File(panel.getIntent().getStringExtra("jsBundleFile")).isFile());
        // Both counts are taken after the first open so that the second open can be compared
        // against them.
        long downloads = requests("GET /rn/"), checks = requests("GET /api/v1/rn");
        assertTrue(downloads > 0);

        // back on the home tab, the next tap opens the saved copy: no second download
        panel.finish();
        tapTile();
        assertEquals(ReactNativeActivity.class, panelOpened().getClass());
        // The second open still checks the version once more, but the download count stays the
        // same.
        waitFor("the version check", () -> requests("GET /api/v1/rn") == checks + 1);
        assertEquals(downloads, requests("GET /rn/"));
    }

    @Test
    public void productWithoutPanelShowsTheFailureAndOpensNothing() throws Exception {
        // No panel is published for this product.
        launchWith("pk-none");
        tapTile();
        waitFor("the failure", () -> ShadowToast.getLatestToast() != null);
        // Idling lets the toast finish showing. It may carry its own layout, whose texts are read;
        // otherwise the plain toast text is used.
        ShadowLooper.idleMainLooper();
        View toast = ShadowToast.getLatestToast().getView();
        assertEquals("Operation failed", toast == null ? ShadowToast.getTextOfLatestToast() : texts(toast));
        assertNull(downloadDialog());
        // Neither a download dialog nor a new screen appears.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    @Test
    public void panelFetchesItsDeviceAndThePropertyDefinitions() throws Exception {
        openPanel("pk-bulb");
        // the definitions need the device first
        assertEquals(500, code(call("DeviceBridgeModule", "fetchPropertiesDef", device.id)));

        // After fetchDevice the same definitions call succeeds; the device comes back as a JSON
        // string with code 200 and the device's id.
        String fetched = (String) call("DeviceBridgeModule", "fetchDevice", device.id).getValue();
        assertTrue(fetched, fetched.startsWith("{\"code\":200,\"data\":{") && fetched.contains("\"" + device.id + "\""));

        String spec = (String) call("DeviceBridgeModule", "fetchPropertiesDef", device.id).getValue();
        // The definitions list starts with power_switch and includes brightness with a max of 100.
        assertTrue(spec, spec.startsWith("{\"code\":200,\"data\":[{\"identifier\":\"power_switch\""));
        assertTrue(spec, spec.contains("\"identifier\":\"brightness\"") && spec.contains("\"max\":100"));
    }

    @Test
    public void panelControlsTheDeviceThroughTheCloudAndHearsItsState() throws Exception {
        openPanel("pk-plug");
        // The device is fetched before it is controlled.
        call("DeviceBridgeModule", "fetchDevice", device.id);
        JsPromise control = call("DeviceBridgeModule", "controlDevice", device.id, "{\"power_switch\":1}");
        assertEquals(200, code(control));
        // The server's stored properties compare as doubles, so the switch value 1 is read as 1.0.
        assertEquals(1.0, device.properties.get("power_switch"));
        // the cloud's push of the new state reaches the panel
        waitFor("the state pushed", () -> events("Notification_Device_Property_Native").stream().anyMatch(e -> e.contains("\"power_switch\":1")));

        // a command sent as a topic message with the device's id goes through the cloud too
        JsPromise topic = call("DeviceBridgeModule", "sendTopicMessage", "{\"command\":300013,\"device_id\":\"" + device.id + "\",\"power_switch\":0}");
        // Sent as a topic message with command 300013 and the device's id, the change reaches the
        // server's device and sets the switch to 0.
        assertEquals(200, code(topic));
        assertEquals(0.0, device.properties.get("power_switch"));

        // asked for the device's state, the panel gets the cloud's values under its own msg_id
        String ask = "{\"command\":300009,\"msg_id\":\"q1\",\"timestamp\":7,\"data\":[{\"device_id\":\"" + device.id + "\",\"product_key\":\"pk-plug\"}]}";
        // The query answers true at once; the values come later as an event carrying msg_id q1 and
        // the switch value 0 set before.
        assertEquals("{\"code\":200,\"data\":true}", call("DeviceBridgeModule", "sendTopicMessage", ask).getValue());
        waitFor("the state answered", () -> events("Notification_Device_Property_Native").stream()
                .anyMatch(e -> e.contains("\"msg_id\":\"q1\"") && e.contains("\"power_switch\":0")));

        // an offline device: the cloud's error is handed on
        device.online = "0";
        // With the device marked offline, control answers DeviceApi.OFFLINE and the stored switch
        // stays 0.
        JsPromise offline = call("DeviceBridgeModule", "controlDevice", device.id, "{\"power_switch\":1}");
        assertEquals(DeviceApi.OFFLINE, code(offline));
        assertEquals(0.0, device.properties.get("power_switch"));
    }

    @Test
    public void topicMessagesReachThePanelOnceAndCommandsGoOutOnTheChannel() throws Exception {
        openPanel("pk-hilamp");
        String message = "{\"command\":300010,\"msg_id\":\"m1\",\"device_id\":\"" + device.id + "\"}";
        TopicChannel.getInstance().deliver(message);
        TopicChannel.getInstance().deliver(message);
        // The same message delivered twice reaches the script only once.
        assertEquals(1, events("Notification_Device_Property_Native").stream().filter(message::equals).count());

        List<String> published = new ArrayList<>();
        // A listener on the channel records what goes out; sendTopicMessage answers true and
        // exactly one message is published.
        TopicChannel.getInstance().attach(published::add);
        assertEquals("{\"code\":200,\"data\":true}", call("DeviceBridgeModule", "sendTopicMessage", "{\"command\":300001,\"msg_id\":\"m2\"}").getValue());
        waitFor("the message on the channel", () -> published.size() == 1);

        TopicChannel.getInstance().disconnect();
        // After the channel disconnects, sending answers a JSON string with code 420.
        String failed = (String) call("DeviceBridgeModule", "sendTopicMessage", "{\"command\":300001,\"msg_id\":\"m3\"}").getValue();
        assertTrue(failed, failed.startsWith("{\"code\":420,"));
    }

    @Test
    public void panelTimersAreTheCloudsAndCreatingOneOpensTheTimerList() throws Exception {
        ReactNativeActivity panel = openPanel("pk-plug");
        List<Object> answers = new ArrayList<>();
        // Both callbacks record answers in order; errors are stored as "error " plus their first
        // argument.
        Callback ok = args -> answers.add(args[0]);
        Callback error = args -> answers.add("error " + args[0]);
        // This overload's answers come through the callbacks, so the test polls the size of
        // answers.
        rn.callNativeMethod("DeviceBridgeModule", "handleTimer", "{\"action\":\"add\",\"device_id\":\"" + device.id
                + "\",\"execute_time\":\"7:30\",\"repeat\":[1,2],\"power_switch\":1}", ok, error);
        waitFor("the timer added", () -> answers.size() == 1);
        // The server now holds one timer for the device, and the list fetched next shows its 7:30
        // time.
        assertEquals(1, server.timers.timers.get(device.id).size());
        rn.callNativeMethod("DeviceBridgeModule", "fetchTimerList", device.id, ok, error);
        waitFor("the timers", () -> answers.size() == 2);
        assertTrue(String.valueOf(answers.get(1)), String.valueOf(answers.get(1)).contains("\"execute_time\":\"7:30\""));
        // An execute_time of 25:00 is refused through the error callback with 400.
        rn.callNativeMethod("DeviceBridgeModule", "handleTimer", "{\"action\":\"add\",\"device_id\":\"" + device.id + "\",\"execute_time\":\"25:00\"}", ok, error);
        waitFor("the refusal", () -> answers.size() == 3);
        assertEquals("error 400", answers.get(2));

        // createTimer opens the timer list screen, passing the device id and switch key as extras.
        rn.callNativeMethod("DeviceBridgeModule", "createTimer", device.id, JavaOnlyMap.of("switchKey", "power_switch"), ok, error);
        Activity timers = Screens.follow(panel);
        assertEquals(TimerListActivity.class, timers.getClass());
        assertEquals(device.id, timers.getIntent().getStringExtra("deviceId"));
        assertEquals("power_switch", timers.getIntent().getStringExtra("switchKey"));
    }

    @Test
    public void panelOpensTheDeviceSettingsShowingItsVersionAndGoesBack() throws Exception {
        ReactNativeActivity panel = openPanel("pk-plug");
        // The route "/device/setting" with a deviceId opens the device settings screen.
        rn.callNativeMethod("NavigationBridgeModule", "PushPage", "/device/setting", JavaOnlyMap.of("deviceId", device.id));
        Activity settings = Screens.follow(panel);
        assertEquals(DeviceSettingActivity.class, settings.getClass());
        // the plug-in version the settings read is the saved panel's
        TextView version = settings.findViewById(R.id.tv_RN_version);
        // The version shown is "1", the version openPanel published.
        waitFor("the plug-in version", () -> "1".contentEquals(version.getText()));
        settings.finish();

        // BackRootPage leaves the panel open even after idling; BackPage finishes it.
        rn.callNativeMethod("NavigationBridgeModule", "BackRootPage", new JavaOnlyMap());
        ShadowLooper.idleMainLooper();
        assertFalse(panel.isFinishing());
        rn.callNativeMethod("NavigationBridgeModule", "BackPage", new JavaOnlyMap());
        assertTrue(panel.isFinishing());
        // closed, the panel lets go of the Bluetooth broadcasts it listened to
        assertEquals(1, bluetoothReceivers());
        // finish only marks the activity, so pause, stop and destroy are driven by hand. The
        // receiver is still registered before they run and gone afterwards.
        Instrumentation host = InstrumentationRegistry.getInstrumentation();
        host.callActivityOnPause(panel);
        host.callActivityOnStop(panel);
        host.callActivityOnDestroy(panel);
        assertEquals(0, bluetoothReceivers());
    }

    @Test
    public void panelTalksToTheDeviceOverBluetooth() throws Exception {
        ReactNativeActivity panel = openPanel("pk-hilamp");
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        // With the adapter off, isOpenBlePermission answers 400.
        shadowOf(adapter).setEnabled(false);
        assertEquals(400, code(call("DeviceBridgeModule", "isOpenBlePermission")));
        // the user turns Bluetooth on when the panel asks
        JsPromise enable = rn.callNativeMethod("DeviceBridgeModule", "openBlePermission");
        // openBlePermission starts ACTION_REQUEST_ENABLE for a result. Its promise settles with
        // 200 once RESULT_OK is fed back after the adapter is enabled, and the script then gets
        // state true.
        Intent request = shadowOf(panel).getNextStartedActivityForResult().intent;
        assertEquals(BluetoothAdapter.ACTION_REQUEST_ENABLE, request.getAction());
        shadowOf(adapter).setEnabled(true);
        shadowOf(panel).receiveResult(request, Activity.RESULT_OK, null);
        assertEquals(200, code(enable));
        assertEquals("{\"state\":true}", events("Notification_Device_Ble_State").get(0));
        // the adapter's state broadcasts reach the panel once per change
        for (int state : new int[]{BluetoothAdapter.STATE_OFF, BluetoothAdapter.STATE_OFF, BluetoothAdapter.STATE_TURNING_ON}) {
            RuntimeEnvironment.getApplication().sendBroadcast(new Intent(BluetoothAdapter.ACTION_STATE_CHANGED).putExtra(BluetoothAdapter.EXTRA_STATE, state));
        }
        ShadowLooper.idleMainLooper();
        assertEquals(List.of("{\"state\":true}", "{\"state\":false}"), events("Notification_Device_Ble_State"));

        // not connected: a write is refused, the link is reported missing
        JsPromise write = call("DeviceBridgeModule", "bleDeviceWriteData", device.id, "s", "c", JavaOnlyArray.of(1, 2));
        // Without a connection the write is rejected with code "500", and isConnected answers 400.
        assertEquals("500", write.getCode());
        assertEquals(400, code(call("DeviceBridgeModule", "bleDeviceIsConnected", device.id)));

        // connected to the lamp found at the stored device's address, the panel writes to it
        new BleModuleStandIn(server, device.mac, "hi-lamp", device.id).advertise();
        call("DeviceBridgeModule", "fetchDevice", device.id);
        String service = "0000fff0-0000-1000-8000-00805f9b34fb";
        // Connects using service fff0 and characteristic fff2, after the device has been fetched.
        JsPromise connect = call("DeviceBridgeModule", "connectBleDevice", device.id, "unused", service, "0000fff2-0000-1000-8000-00805f9b34fb");
        assertEquals(200, code(connect));
        // Connecting first yields a deviceStatusChange event, then a deviceInfoChange event for
        // the stored device.
        waitFor("the device online", () -> events("Notification_Device_Native").stream().anyMatch(e -> e.contains("deviceStatusChange")));
        // the stored device, now online, reaches the panel as a change of its information
        waitFor("the device's change", () -> events("Notification_Device_Native").stream().anyMatch(e -> e.contains("deviceInfoChange")));
        assertEquals(200, code(call("DeviceBridgeModule", "bleDeviceIsConnected", device.id)));
        // Writes bytes 1 and 255 to characteristic fff1 of the same service.
        assertEquals(200, code(call("DeviceBridgeModule", "bleDeviceWriteData", device.id, service, "0000fff1-0000-1000-8000-00805f9b34fb", JavaOnlyArray.of(1, 255))));
        // After the panel disconnects, isConnected answers 400 again.
        assertEquals(200, code(call("DeviceBridgeModule", "disconnectBleDevice", device.id)));
        // disconnected by the panel, the link is reported missing again
        assertEquals(400, code(call("DeviceBridgeModule", "bleDeviceIsConnected", device.id)));
    }
}
