/*
 * Adds devices through the app's add-device flow against the test server. Each test clears the
 * phone's database, creates a new account, stores its token and house in the app's repository and
 * launches the main screen. It then walks the category grid, the Wi-Fi or BLE screens, and the
 * room and name pages. The field current tracks the screen being driven: next moves it along as
 * the app starts screens, and tap, tapId, dialog and failed all look inside it. Assertions compare
 * the server's records with rows in the phone's database.
 */
package com.lanmenex.smartlife.device.pairing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.lanmenex.smartlife.common.widget.SmartEditText;
import com.lanmenex.smartlife.data.database.AppDatabase;
import com.lanmenex.smartlife.data.database.entity.DeviceDetail;
import com.lanmenex.smartlife.data.repository.data.AppDataRepository;
import com.lanmenex.smartlife.device.R;
import com.lanmenex.smartlife.device.configuration.SetWifiActivity;
import com.lanmenex.smartlife.device.list.DeviceListActivity;
import com.lanmenex.smartlife.family.main.FamilyMainFragment;
import com.lanmenex.smartlife.main.MainActivity;
import com.lanmenex.smartlife.sdk.WCloudSessionManager;
import com.lanmenex.smartlife.sdk.login.ArgAuthorization;
import com.lanmenex.smartlife.stub.BleModuleStandIn;
import com.lanmenex.smartlife.stub.DeviceApi;
import com.lanmenex.smartlife.stub.HouseApi;
import com.lanmenex.smartlife.stub.PairingApi;
import com.lanmenex.smartlife.stub.ProductApi;
import com.lanmenex.smartlife.stub.UserApi;
import com.lanmenex.smartlife.testing.AppTest;
import com.lanmenex.smartlife.testing.Screens;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowWifiInfo;

import java.time.Duration;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.function.BooleanSupplier;
import java.util.function.Supplier;

/** Adding a device from the home tab's add button: a Wi-Fi product and a BLE product. */
public class PairingTest extends AppTest {
    /**
     * Counter giving each test's account a distinct username; it is static because each test gets
     * a new instance.
     */
    private static int accounts;
    private UserApi.Account account;
    /**
     * The screen the helpers act on; launchLoggedIn does not set it and tapAdd does, so it must be
     * set before tap, tapId, dialog or failed is used.
     */
    private Activity current;

    private MainActivity launchLoggedIn() {
        // a phone with no other account's data (the database outlives a test's application)
        AppDatabase.getInstance(RuntimeEnvironment.getApplication()).clearAllTables();
        // Same scheme as in the other tests: the suffix is 1001, 1002 and so on, one per call.
        account = server.users.addAccount("1370000" + (1000 + ++accounts), "abc12345");
        // Serialises the server's token with the server's Gson and parses it back as the app's
        // ArgAuthorization, so matching JSON field names carry over.
        ArgAuthorization auth = server.gson.fromJson(server.gson.toJson(server.users.issueToken(account)), ArgAuthorization.class);
        // Token, username, house and SDK session are all set before launch; the lines below assert
        // that the app then starts on MainActivity.
        AppDataRepository.saveTokenInfo(auth);
        AppDataRepository.saveUserName(account.username);
        AppDataRepository.saveHouseId(server.houses.housesOf(account.username).get(0).id);
        WCloudSessionManager.sharedInstance().configAuthorization(auth);
        Activity screen = Screens.launch();
        assertEquals(MainActivity.class, screen.getClass());
        return (MainActivity) screen;
    }

    private void waitFor(String what, BooleanSupplier condition) throws InterruptedException {
        // Deadline of 30 seconds of wall time. Each round sleeps 20 ms and advances the paused
        // main looper by 20 ms, so posted and delayed work up to that point runs.
        long end = System.currentTimeMillis() + 30000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                // The failure message carries the current screen's description, when there is one,
                // followed by the server's request log.
                fail("timed out: " + what + "\n" + (current == null ? "" : Screens.describe(current)) + server.requests());
            }
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        }
    }

    /** Waits until the app starts a screen of the class, and makes it current. */
    private <T extends Activity> T next(Class<T> cls) throws InterruptedException {
        // One-element array so the lambda can keep the screen it reached between polls.
        Activity[] seen = {current};
        // Screens.follow steps from the last seen screen toward the one the app started. The
        // assignment inside the condition keeps each step, and the wait ends once the result is an
        // instance of cls.
        waitFor("screen " + cls.getSimpleName(), () -> cls.isInstance(seen[0] = Screens.follow(seen[0])));
        current = seen[0];
        return cls.cast(current);
    }

    /**
     * Depth-first search of the view tree for a TextView whose text equals the string exactly. A
     * view that is not visible hides its whole subtree, and the first match in child order wins.
     */
    private static View find(View v, Supplier<Boolean> unused, String text) {
        if (v.getVisibility() != View.VISIBLE) {
            return null;
        }
        // contentEquals compares against any CharSequence, so styled text in the view still
        // matches the plain string.
        if (v instanceof TextView && text.contentEquals(((TextView) v).getText())) {
            return v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View found = find(((ViewGroup) v).getChildAt(i), unused, text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Taps the shown text (its row, when the text itself takes no taps). */
    private void tap(String text) throws InterruptedException {
        View[] view = {null};
        // The search reruns from the current screen's decor view on every poll, so text that
        // appears late is still found.
        waitFor("\"" + text + "\" shown", () -> (view[0] = find(current.getWindow().getDecorView(), null, text)) != null);
        View v = view[0];
        // Climbs to the nearest clickable ancestor, for rows whose label is a plain TextView; if
        // none is clickable, the topmost view reached is clicked.
        while (!v.isClickable() && v.getParent() instanceof View) {
            v = (View) v.getParent();
        }
        v.performClick();
        // Runs what the click posted to the main looper before the test goes on.
        ShadowLooper.idleMainLooper();
    }

    private void tapId(int id) throws InterruptedException {
        View[] view = {null};
        // The view must exist and be shown, so a view that is present but hidden is not tapped.
        waitFor("view " + id, () -> (view[0] = current.findViewById(id)) != null && view[0].isShown());
        view[0].performClick();
        ShadowLooper.idleMainLooper();
    }

    private void tapAdd(MainActivity main) throws InterruptedException {
        current = main;
        int house = server.houses.housesOf(account.username).get(0).id;
        // Waits until the app's current house is the account's first house and the home tab shows
        // My home, so the add button belongs to loaded content.
        waitFor("home tab of the account's house", () -> AppDataRepository.getHouseId() == house
                && Screens.describe(main).contains("My home"));
        // The home tab is the primary navigation fragment inside the main screen's navigation
        // host, and its add button is clicked on that fragment's view.
        Fragment host = main.getSupportFragmentManager().findFragmentById(com.lanmenex.smartlife.main.R.id.nav_host_fragment);
        FamilyMainFragment home = (FamilyMainFragment) host.getChildFragmentManager().getPrimaryNavigationFragment();
        home.requireView().findViewById(com.lanmenex.smartlife.family.R.id.btn_add).performClick();
        // The add button must open DeviceListActivity, which becomes current.
        next(DeviceListActivity.class);
    }

    /** Picks the room and the name on the screens after pairing, then waits for the home tile. */
    private void roomAndName(MainActivity main, String room, String name) throws InterruptedException {
        // After pairing, the same ModifyActivity first shows the room choice and then the name
        // page.
        next(com.lanmenex.smartlife.device.modify.ModifyActivity.class);
        tap(room);
        tapId(R.id.btn_next);
        waitFor("name page", () -> current.findViewById(R.id.device_name_edit) != null);
        ((SmartEditText) current.findViewById(R.id.device_name_edit)).setTextEx(name);
        // The second next ends the flow, and its screen must finish.
        tapId(R.id.btn_next);
        waitFor("flow closed", current::isFinishing);
        // Back on the main screen, the quoted name matches only a tile with exactly that name.
        current = main;
        waitFor("tile on the home tab", () -> Screens.describe(main).contains("\"" + name + "\""));
    }

    /**
     * Checks the binding in three places: the server device's name, the server room holding the
     * device id, and the local database row's name, house and room.
     */
    private void assertBound(String deviceId, String room, String name) {
        HouseApi.House home = server.houses.housesOf(account.username).get(0);
        DeviceApi.Device d = server.devices.find(account.username, deviceId);
        assertNotNull(d);
        assertEquals(name, d.name);
        // get() throws if no room of the house holds the device, which fails the test.
        HouseApi.Room in = home.rooms.values().stream().filter(r -> r.devices.containsKey(deviceId)).findFirst().get();
        assertEquals(room, in.name);
        DeviceDetail local = AppDatabase.getInstance(RuntimeEnvironment.getApplication()).deviceDao().getDeviceById(deviceId);
        assertEquals(name, local.getName());
        assertEquals(home.id, local.getHouseId());
        assertEquals(in.id, local.getRoomId());
    }

    /** The phone joins the Wi-Fi network (null: no network) and the system says so. */
    private static void joinWifi(String ssid, int frequency) {
        // Robolectric shadows the Wi-Fi and connectivity services, so the answers set here are
        // what the app reads.
        Context app = RuntimeEnvironment.getApplication();
        WifiInfo wifi = ShadowWifiInfo.newInstance();
        // With no network, the SSID becomes the unknown-ssid text and the network id becomes -1,
        // the values WifiInfo uses for no connection.
        shadowOf(wifi).setSSID(ssid == null ? "<unknown ssid>" : ssid);
        shadowOf(wifi).setNetworkId(ssid == null ? -1 : 1);
        // The frequency in MHz sets the band: 2412 is a 2.4 GHz channel and 5180 a 5 GHz one,
        // which wifiPairingFailures relies on.
        shadowOf(wifi).setFrequency(frequency);
        shadowOf((WifiManager) app.getSystemService(Context.WIFI_SERVICE)).setConnectionInfo(wifi);
        // No active network info when ssid is null; otherwise a connected Wi-Fi network.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(ssid == null ? null
                : ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        // The broadcast tells listening screens that the network changed, and idling the looper
        // delivers it.
        app.sendBroadcast(new Intent(WifiManager.NETWORK_STATE_CHANGED_ACTION));
        ShadowLooper.idleMainLooper();
    }

    /** Waits for the dialog with the title, returns its view. */
    private View dialog(int title) throws InterruptedException {
        // The title is resolved from the current screen's resources.
        String text = current.getString(title);
        Dialog[] d = {null};
        // Takes the latest dialog Robolectric has recorded; it must be showing and contain the
        // title text, so an earlier dialog does not end the wait.
        waitFor("dialog \"" + text + "\"", () -> (d[0] = ShadowDialog.getLatestDialog()) != null && d[0].isShowing()
                && find(d[0].getWindow().getDecorView(), null, text) != null);
        return d[0].getWindow().getDecorView();
    }

    private void failed() throws InterruptedException {
        // The failure page must have a retry button and the title Connection failed.
        waitFor("failure shown", () -> current.findViewById(R.id.btn_retry) != null
                && "Connection failed".contentEquals(((TextView) current.findViewById(R.id.title)).getText()));
    }

    /**
     * Pairs a Wi-Fi plug. Location permission and a 2.4 GHz network are set first, and the Wi-Fi
     * screen must show the SSID before the password is entered.
     */
    @Test
    public void addsWifiPlug() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        joinWifi("HomeNet", 2412);

        MainActivity main = launchLoggedIn();
        tapAdd(main);
        tap("Smart plug");
        SetWifiActivity setWifi = next(SetWifiActivity.class);
        waitFor("ssid", () -> "HomeNet".contentEquals(((TextView) setWifi.findViewById(R.id.wifi_name)).getText()));
        ((SmartEditText) setWifi.findViewById(R.id.password)).setTextEx("secret-pw");
        tapId(R.id.btn_next);
        next(com.lanmenex.smartlife.device.configuration.ConfigurationGuideActivity.class);
        tapId(R.id.btn_next);
        next(com.lanmenex.smartlife.device.configuration.ConfigurationActivity.class);

        // the plug, in pairing mode, got the network and the token, joins and announces itself
        PairingApi.Token[] token = {null};
        // The token appears once the configuration run asks the server for one for pk-plug. The
        // test then announces the plug's id and MAC under that token.
        waitFor("pairing token", () -> (token[0] = server.pairing.lastToken(account.username, "pk-plug")) != null);
        // The token's pairing type for this product must be EZ.
        assertEquals("EZ", token[0].paringType);
        server.pairing.announce(token[0].token, "plug-0001", "A4:CF:12:00:00:01");

        roomAndName(main, "Bedroom", "Desk plug");
        assertBound("plug-0001", "Bedroom", "Desk plug");
    }

    /**
     * Pairs a BLE bulb: the app finds the advertised module, writes its configuration to it, and
     * the device is then bound in the chosen room under its name.
     */
    @Test
    public void addsBleBulb() throws Exception {
        // Bluetooth is enabled on the shadowed default adapter before the app starts.
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        // The advertised module has the given MAC and name, with bulb-0002 as its device id; what
        // the app writes to it is read back through received.
        BleModuleStandIn bulb = new BleModuleStandIn(server, "C8:47:8C:00:00:02", "AZ-pk-bulb", "bulb-0002").advertise();

        MainActivity main = launchLoggedIn();
        tapAdd(main);
        tap("Lighting");
        tap("BLE bulb");
        next(com.lanmenex.smartlife.device.configuration.ble.BleDeviceListActivity.class);
        // Advances the paused main looper by 11 seconds of app time so that delayed work on the
        // scanning screen runs before the tap.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(11));
        // The same label is tapped again, now on the found device in the scan list.
        tap("BLE bulb");
        next(com.lanmenex.smartlife.device.configuration.ConfigurationActivity.class);
        waitFor("configuration sent", () -> bulb.received != null);
        // The configuration the app sent has a user_data field that includes a token parameter.
        assertTrue(bulb.received.get("user_data").getAsString().contains("&token="));

        roomAndName(main, "Living room", "Porch bulb");
        assertBound("bulb-0002", "Living room", "Porch bulb");
    }

    @Test
    public void addsLocalBleLamp() throws Exception {
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        String mac = "C8:47:8C:00:00:03";
        new BleModuleStandIn(server, mac, "hi-pk-hilamp", null).advertise();

        MainActivity main = launchLoggedIn();
        tapAdd(main);
        tap("Lighting");
        tap("Bedside lamp");
        next(com.lanmenex.smartlife.device.bledevice.BleDeviceActivity.class);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(11));
        // The found lamp is listed under its advertised name.
        tap("hi-pk-hilamp");

        roomAndName(main, "Bedroom", "Nightstand lamp");
        // a local BLE device lives in the phone's database only, with its MAC as its id
        DeviceDetail local = AppDatabase.getInstance(RuntimeEnvironment.getApplication()).deviceDao().getDeviceById(mac);
        HouseApi.House home = server.houses.housesOf(account.username).get(0);
        assertEquals("local_ble", local.getDeviceType());
        assertEquals("Nightstand lamp", local.getName());
        // The stored product key is the advertised name without its hi- prefix.
        assertEquals("pk-hilamp", local.getProductKey());
        assertEquals(home.id, local.getHouseId());
        // The room is looked up in the server's house by the local row's room id, so the row must
        // point to a real server room with that name.
        assertEquals("Bedroom", home.rooms.get(local.getRoomId()).name);
        assertNull(server.devices.find(account.username, mac));
    }

    @Test
    public void addDeviceScreenShowsAnEmptyGridWhenTheCloudHasNoProducts() throws Exception {
        // The copy keeps insertion order, and the finally block puts it back so later tests see
        // the full catalogue.
        Map<String, ProductApi.Product> catalogue = new LinkedHashMap<>(server.products.products);
        server.products.products.clear();
        try {
            MainActivity main = launchLoggedIn();
            tapAdd(main);
            // tapAdd leaves the add-device screen as current.
            DeviceListActivity list = (DeviceListActivity) current;
            RecyclerView grid = list.findViewById(R.id.list);
            RecyclerView menu = list.findViewById(R.id.menu);
            waitFor("the loaded list", () -> grid != null && grid.isShown());
            assertTrue(!list.isFinishing());
            assertEquals(0, menu.getAdapter().getItemCount());
            assertEquals(0, grid.getAdapter().getItemCount());
        } finally {
            server.products.products.putAll(catalogue);
        }
    }

    @Test
    public void wifiPairingFailures() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        joinWifi("FastNet", 5180);
        MainActivity main = launchLoggedIn();
        tapAdd(main);
        tap("Smart plug");
        SetWifiActivity setWifi = next(SetWifiActivity.class);
        TextView ssid = setWifi.findViewById(R.id.wifi_name);
        // a 5 GHz network is refused
        dialog(R.string.device_wifi_5g_tips);
        // The SSID of the refused 5 GHz network is not filled in.
        assertEquals("", ssid.getText().toString());

        // 2.4 GHz: an empty password must be confirmed; cancel stays here
        joinWifi("HomeNet", 2412);
        // Rejoining a 2.4 GHz network fills the SSID through the broadcast that joinWifi sends.
        waitFor("ssid", () -> "HomeNet".contentEquals(ssid.getText()));
        tapId(R.id.btn_next);
        // With the password empty, next asks for confirmation, and cancel keeps the test on the
        // Wi-Fi screen.
        dialog(R.string.device_wifi_without_password).findViewById(com.lanmenex.smartlife.common.R.id.btn_cancel).performClick();
        // no Wi-Fi at all by the time "next" is tapped
        joinWifi(null, 0);
        tapId(R.id.btn_next);
        dialog(R.string.device_wifi_no_available);
        // follow returns the Wi-Fi screen itself, so no new screen was started.
        assertEquals(setWifi, Screens.follow(setWifi));

        // the product is withdrawn from the cloud meanwhile: no pairing token, the run fails
        joinWifi("HomeNet", 2412);
        ((SmartEditText) setWifi.findViewById(R.id.password)).setTextEx("secret-pw");
        tapId(R.id.btn_next);
        Activity guide = next(com.lanmenex.smartlife.device.configuration.ConfigurationGuideActivity.class);
        // Saved so that pk-plug can be put back for the timeout part.
        Map<String, ProductApi.Product> catalogue = new LinkedHashMap<>(server.products.products);
        // pk-plug is removed only after the guide screen is open.
        server.products.products.remove("pk-plug");
        tapId(R.id.btn_next);
        next(com.lanmenex.smartlife.device.configuration.ConfigurationActivity.class);
        failed();
        assertNull(server.pairing.lastToken(account.username, "pk-plug"));
        // retry goes back to the Wi-Fi screen
        Activity run = current;
        // current is still the failed run when retry is tapped.
        tapId(R.id.btn_retry);
        // Retry finishes both the run and the guide, leaving the Wi-Fi screen open, which the test
        // makes current again.
        waitFor("back to Wi-Fi", () -> run.isFinishing() && guide.isFinishing() && !setWifi.isFinishing());
        current = setWifi;

        // the plug never announces itself: after two minutes the run fails, nothing is bound
        server.products.products.clear();
        server.products.products.putAll(catalogue);
        tapId(R.id.btn_next);
        next(com.lanmenex.smartlife.device.configuration.ConfigurationGuideActivity.class);
        tapId(R.id.btn_next);
        next(com.lanmenex.smartlife.device.configuration.ConfigurationActivity.class);
        TextView countDown = current.findViewById(R.id.count_down_text);
        // A countdown text ending in S shows that the run's timer is going.
        waitFor("countdown", () -> countDown.getText().toString().endsWith("S"));
        assertNotNull(server.pairing.lastToken(account.username, "pk-plug"));
        // While counting down, the run shows no retry button.
        assertNull(current.findViewById(R.id.btn_retry));
        // Advances app time by 121 seconds, just past the two minutes, with no announcement from
        // the plug.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(121));
        failed();
        // No announcement was made under any token of this user, and every room of the house is
        // still empty.
        assertTrue(server.pairing.announced.values().stream().noneMatch(a -> a.token.user.equals(account.username)));
        assertTrue(server.houses.housesOf(account.username).get(0).rooms.values().stream().allMatch(r -> r.devices.isEmpty()));
    }
}
