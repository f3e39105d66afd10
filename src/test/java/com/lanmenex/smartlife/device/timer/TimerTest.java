/*
 * Tests a device's timer screens reached the way a user reaches them. Each test registers a fresh
 * account with a plug on the stub server and preloads the stub's timer list for the plug. It then
 * launches the app logged in, taps the plug's tile to open its React panel, and calls the panel's
 * native createTimer method to reach the timer list. From there the tests switch, delete, add and
 * edit timers and compare the screens with the list timers() reads back from the stub. The static
 * helpers openPanel, panel, tile, launchLoggedIn and next are public, so other tests can walk the
 * same path.
 */
package com.lanmenex.smartlife.device.timer;

import static com.lanmenex.smartlife.testing.Screens.find;
import static com.lanmenex.smartlife.testing.Screens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.facebook.react.ReactInstanceManager;
import com.facebook.react.ReactRootView;
import com.facebook.react.bridge.JavaOnlyMap;
import com.lanmenex.smartlife.data.database.AppDatabase;
import com.lanmenex.smartlife.data.repository.data.AppDataRepository;
import com.lanmenex.smartlife.device.R;
import com.lanmenex.smartlife.main.MainActivity;
import com.lanmenex.smartlife.rn.react.ReactNativeActivity;
import com.lanmenex.smartlife.sdk.WCloudSessionManager;
import com.lanmenex.smartlife.sdk.login.ArgAuthorization;
import com.lanmenex.smartlife.stub.HouseApi;
import com.lanmenex.smartlife.stub.UserApi;
import com.lanmenex.smartlife.testing.AppTest;
import com.lanmenex.smartlife.testing.Screens;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/** A device's timers, from the app's start: home tab tile -> device panel -> its timer entry (createTimer). */
public class TimerTest extends AppTest {
    /**
     * Static, so it keeps counting across tests: the first account is "1391000" + 1001 =
     * 13911001001, the next 13911001002.
     */
    private static int accounts;
    /**
     * The plug's device id, "plug-" plus the user name. It is the key of the stub's timer map for
     * the rest of the test.
     */
    private String plug;

    /**
     * Logs a new account in (its default house holds a plug) and opens the plug's timer list as the
     * user does: the plug's tile on the home tab opens its panel, whose timer entry calls createTimer.
     */
    private Activity openTimerList(int timers) throws Exception {
        UserApi.Account a = server.users.addAccount("1391000" + (1000 + ++accounts), "abc12345");
        HouseApi.House home = server.houses.housesOf(a.username).get(0);
        plug = "plug-" + a.username;
        server.devices.addDevice(home.id, home.rooms.keySet().iterator().next(), plug, "Plug", "pk-plug");
        List<Map<String, Object>> list = new ArrayList<>();
        // Timer i gets id "t" + i and time "7:0" + i, so ten timers run from 7:00 to 7:09. All
        // repeat on days 1 and 2, switch power_switch on and are enabled (1).
        for (int i = 0; i < timers; i++) {
            Map<String, Object> t = new LinkedHashMap<>();
            t.put("timer_id", "t" + i);
            t.put("execute_time", "7:0" + i);
            t.put("repeat", List.of(1, 2));
            t.put("power_switch", true);
            t.put("enabled", 1);
            t.put("switch_key", "power_switch");
            list.add(t);
        }
        // timers() later reads back whatever the stub holds under this key, which is how the tests
        // see the app's changes.
        server.timers.timers.put(plug, list);
        Activity main = launchLoggedIn(a);
        Activity panel = openPanel(main, "Plug", "pk-plug");
        // Calls createTimer through the React bridge as the panel's script would, with the plug's
        // id and a map naming the switch key.
        panel(panel).callNativeMethod("DeviceBridgeModule", "createTimer", plug, JavaOnlyMap.of("switchKey", "power_switch"), null, null);
        // The call must start TimerListActivity, or next fails.
        return next(panel, TimerListActivity.class);
    }

    /** Taps the tile named so on the home tab: the device's panel (published for the product) opens. */
    public static Activity openPanel(Activity main, String name, String productKey) throws InterruptedException {
        // Publishes a panel for the product before the tap, so the tile has a panel to open.
        server.panels.publish(productKey, "Panel", "1.0", "x");
        waitFor("the tile " + name, () -> tile(main, name) != null);
        tile(main, name).performClick();
        return next(main, ReactNativeActivity.class);
    }

    /** The panel's native side, as its script calls it. */
    public static ReactInstanceManager panel(Activity panel) {
        ViewGroup content = panel.findViewById(android.R.id.content);
        // The React root view is the first child of the content frame; its instance manager is the
        // way into the panel's native modules.
        return ((ReactRootView) content.getChildAt(0)).getReactInstanceManager();
    }

    /** The home tab's tile showing the text (its row in the device list), if shown. */
    public static View tile(Activity main, String text) {
        View v = find(main.getWindow().getDecorView(), text);
        // Climbs to the row that is the list's direct child, where the tap goes. The loop stops at
        // null when no view shows the text, so callers can poll for it.
        while (v != null && !(v.getParent() instanceof RecyclerView)) {
            v = (View) v.getParent();
        }
        return v;
    }

    /** Starts the app with a saved login of the account: its home tab. */
    public static Activity launchLoggedIn(UserApi.Account a) throws InterruptedException {
        // a fresh install: the app's database (a process-wide singleton) holds no earlier test's houses
        Thread clear = new Thread(() -> AppDatabase.getInstance(RuntimeEnvironment.getApplication()).clearAllTables());
        clear.start();
        clear.join();
        // Round-trips the stub's token through Gson to get the app's ArgAuthorization. Saving it
        // with the user name and session gives the app the state a prior login leaves.
        ArgAuthorization auth = server.gson.fromJson(server.gson.toJson(server.users.issueToken(a)), ArgAuthorization.class);
        AppDataRepository.saveTokenInfo(auth);
        AppDataRepository.saveUserName(a.username);
        WCloudSessionManager.sharedInstance().configAuthorization(auth);
        // the home tab asks for these at its start; granted, as after the user's first answer
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE);
        Activity main = Screens.launch();
        assertEquals(MainActivity.class, main.getClass());
        return main;
    }

    /** Waits for the screen the app asked for and starts it. */
    public static Activity next(Activity from, Class<?> expected) throws InterruptedException {
        // A start can be recorded on the application's shadow or on the starting activity's
        // shadow, depending on the context used. The wait accepts either before following it.
        waitFor("start of " + expected.getSimpleName(), () ->
                shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null
                        || shadowOf(from).peekNextStartedActivity() != null);
        Activity next = Screens.follow(from);
        assertEquals(expected, next.getClass());
        return next;
    }

    private List<Map<String, Object>> timers() {
        return server.timers.timers.get(plug);
    }

    @Test
    public void timerListShowsSwitchesAndDeletesTheDevicesTimers() throws Exception {
        Activity list = openTimerList(1);
        // Waits for the preloaded timer's 7:00 row before reading the rest of the screen.
        waitFor("the timer row", () -> Screens.describe(list).contains("\"7:00\""));
        assertTrue(Screens.describe(list).contains("\"" + list.getString(R.string.status_on) + "\""));

        list.findViewById(R.id.switch_button).performClick();
        // The stub stores enabled as an Integer, so switching the row off must leave 0.
        waitFor("timer off on the server", () -> Integer.valueOf(0).equals(timers().get(0).get("enabled")));

        // Clicks the row's delete button directly, without a swipe gesture.
        list.findViewById(R.id.btn_swipe_delete).performClick();
        waitFor("timer deleted", () -> timers().isEmpty());
        // Once the list is empty the screen shows the device_delete_timer text.
        waitFor("empty list text", () -> Screens.describe(list).contains(list.getString(R.string.device_delete_timer)));
    }

    @Test
    public void timerScreenAddsAndEditsATimer() throws Exception {
        TimerListActivity list = (TimerListActivity) openTimerList(1);
        waitFor("the timer row", () -> Screens.describe(list).contains("\"7:00\""));

        // The title bar's right action. With fewer than ten timers it opens the editor.
        list.onRightClick(null);
        TimerActivity add = (TimerActivity) next(list, TimerActivity.class);
        // The default time shown in a new editor must be the execute_time the server then stores.
        String time = ((TextView) add.findViewById(R.id.tv_time)).getText().toString();
        add.onRightClick(null);
        waitFor("new timer on the server", () -> timers().size() == 2);
        assertEquals(time, timers().get(1).get("execute_time"));
        assertEquals("power_switch", timers().get(1).get("switch_key"));
        // A new timer is saved with power_switch false and lands second in the stub's list.
        assertEquals(false, timers().get(1).get("power_switch"));
        waitFor("editor closed", add::isFinishing);

        // findViewById returns the first match, so this taps the first row, the 7:00 timer.
        list.findViewById(R.id.cl_item).performClick();
        TimerActivity edit = (TimerActivity) next(list, TimerActivity.class);
        assertEquals("7:00", ((TextView) edit.findViewById(R.id.tv_time)).getText().toString());
        edit.onRightClick(null);
        waitFor("edit saved", edit::isFinishing);
        assertEquals(2, timers().size());
        // Saving the edit unchanged keeps the count at two and the first timer's action at true.
        assertEquals(true, timers().get(0).get("power_switch"));
    }

    @Test
    public void editingKeepsTheRepeatDaysWhenTheRepeatDialogIsClosedUnchanged() throws Exception {
        TimerListActivity list = (TimerListActivity) openTimerList(1);
        waitFor("the timer row", () -> Screens.describe(list).contains("\"7:00\""));
        list.findViewById(R.id.cl_item).performClick();
        TimerActivity edit = (TimerActivity) next(list, TimerActivity.class);
        // The repeat text is recorded before the dialog opens, to compare after cancelling.
        String days = ((TextView) edit.findViewById(R.id.tv_repeat_week)).getText().toString();

        edit.findViewById(R.id.rl_repeat).performClick();
        waitFor("the repeat dialog", () -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        // Cancelling rather than confirming must leave both the shown days and the saved days as
        // they were.
        ShadowDialog.getLatestDialog().cancel();
        ShadowLooper.idleMainLooper();
        assertEquals(days, ((TextView) edit.findViewById(R.id.tv_repeat_week)).getText().toString());

        edit.onRightClick(null);
        waitFor("edit saved", edit::isFinishing);
        // The stub must still hold days [1, 2] after the save.
        assertEquals(List.of(1, 2), timers().get(0).get("repeat"));
    }

    @Test
    public void listRefusesAnEleventhTimer() throws Exception {
        // Ten timers preloaded: the right action must show the device_timer_count toast and start
        // no screen.
        TimerListActivity list = (TimerListActivity) openTimerList(10);
        waitFor("the rows", () -> Screens.describe(list).contains("\"7:00\""));
        list.onRightClick(null);
        assertEquals(list.getString(R.string.device_timer_count), toast());
        assertEquals(null, shadowOf(list).peekNextStartedActivity());
    }

    @Test
    public void serverRefusesATimerPastTen() throws Exception {
        // Nine timers leave room, so the editor opens. The tenth is then added on the stub behind
        // the app's back.
        TimerListActivity list = (TimerListActivity) openTimerList(9);
        waitFor("the rows", () -> Screens.describe(list).contains("\"7:00\""));
        list.onRightClick(null);
        TimerActivity add = (TimerActivity) next(list, TimerActivity.class);
        // meanwhile a tenth timer was set from another phone
        timers().add(new LinkedHashMap<>(timers().get(0)));
        add.onRightClick(null);
        // The save must be refused with the same count message the list shows, and the stub's
        // count stays at ten.
        waitFor("count message", () -> add.getString(R.string.device_timer_count).equals(toast()));
        assertEquals(10, timers().size());
        assertTrue(!add.isFinishing());
    }

    private static String toast() {
        // Reads the message TextView of the latest toast's view; null when no toast was shown.
        return ShadowToast.getLatestToast() == null ? null
                : ((TextView) ShadowToast.getLatestToast().getView().findViewById(android.R.id.message)).getText().toString();
    }
}
