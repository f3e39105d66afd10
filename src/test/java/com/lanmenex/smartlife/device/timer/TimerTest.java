package com.lanmenex.smartlife.device.timer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.lanmenex.smartlife.data.database.AppDatabase;
import com.lanmenex.smartlife.data.repository.data.AppDataRepository;
import com.lanmenex.smartlife.device.R;
import com.lanmenex.smartlife.main.MainActivity;
import com.lanmenex.smartlife.sdk.WCloudSessionManager;
import com.lanmenex.smartlife.sdk.login.ArgAuthorization;
import com.lanmenex.smartlife.stub.HouseApi;
import com.lanmenex.smartlife.stub.UserApi;
import com.lanmenex.smartlife.testing.AppTest;
import com.lanmenex.smartlife.testing.Screens;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

/** A device's timers, opened as the device panel opens them (createTimer: deviceId, switchKey). */
public class TimerTest extends AppTest {
    private static int accounts;
    private String plug;

    /** Logs a new account in (its default house holds a plug) and opens the plug's timer list. */
    private Activity openTimerList(int timers) throws Exception {
        UserApi.Account a = server.users.addAccount("1391000" + (1000 + ++accounts), "abc12345");
        HouseApi.House home = server.houses.housesOf(a.username).get(0);
        plug = "plug-" + a.username;
        server.devices.addDevice(home.id, home.rooms.keySet().iterator().next(), plug, "Plug", "pk-plug");
        List<Map<String, Object>> list = new ArrayList<>();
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
        server.timers.timers.put(plug, list);
        Activity main = launchLoggedIn(a);
        ARouter.getInstance().build("/device/timer_list").withString("deviceId", plug)
                .withString("switchKey", "power_switch").navigation(main);
        return next(main, TimerListActivity.class);
    }

    /** Starts the app with a saved login of the account: its home tab. */
    public static Activity launchLoggedIn(UserApi.Account a) throws InterruptedException {
        // a fresh install: the app's database (a process-wide singleton) holds no earlier test's houses
        Thread clear = new Thread(() -> AppDatabase.getInstance(RuntimeEnvironment.getApplication()).clearAllTables());
        clear.start();
        clear.join();
        ArgAuthorization auth = server.gson.fromJson(server.gson.toJson(server.users.issueToken(a)), ArgAuthorization.class);
        AppDataRepository.saveTokenInfo(auth);
        AppDataRepository.saveUserName(a.username);
        WCloudSessionManager.sharedInstance().configAuthorization(auth);
        Activity main = Screens.launch();
        assertEquals(MainActivity.class, main.getClass());
        return main;
    }

    /** Waits for the screen the app asked for and starts it. */
    public static Activity next(Activity from, Class<?> expected) throws InterruptedException {
        waitFor("start of " + expected.getSimpleName(), () ->
                shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null
                        || shadowOf(from).peekNextStartedActivity() != null);
        Activity next = Screens.follow(from);
        assertEquals(expected, next.getClass());
        return next;
    }

    public static void waitFor(String what, BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 20000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                fail("timed out: " + what);
            }
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
        }
    }

    private List<Map<String, Object>> timers() {
        return server.timers.timers.get(plug);
    }

    @Test
    public void timerListShowsSwitchesAndDeletesTheDevicesTimers() throws Exception {
        Activity list = openTimerList(1);
        waitFor("the timer row", () -> Screens.describe(list).contains("\"7:00\""));
        assertTrue(Screens.describe(list).contains("\"" + list.getString(R.string.status_on) + "\""));

        list.findViewById(R.id.switch_button).performClick();
        waitFor("timer off on the server", () -> Integer.valueOf(0).equals(timers().get(0).get("enabled")));

        list.findViewById(R.id.btn_swipe_delete).performClick();
        waitFor("timer deleted", () -> timers().isEmpty());
        waitFor("empty list text", () -> Screens.describe(list).contains(list.getString(R.string.device_delete_timer)));
    }

    @Test
    public void timerScreenAddsAndEditsATimer() throws Exception {
        TimerListActivity list = (TimerListActivity) openTimerList(1);
        waitFor("the timer row", () -> Screens.describe(list).contains("\"7:00\""));

        list.onRightClick(null);
        TimerActivity add = (TimerActivity) next(list, TimerActivity.class);
        String time = ((TextView) add.findViewById(R.id.tv_time)).getText().toString();
        add.onRightClick(null);
        waitFor("new timer on the server", () -> timers().size() == 2);
        assertEquals(time, timers().get(1).get("execute_time"));
        assertEquals("power_switch", timers().get(1).get("switch_key"));
        assertEquals(false, timers().get(1).get("power_switch"));
        waitFor("editor closed", add::isFinishing);

        list.findViewById(R.id.cl_item).performClick();
        TimerActivity edit = (TimerActivity) next(list, TimerActivity.class);
        assertEquals("7:00", ((TextView) edit.findViewById(R.id.tv_time)).getText().toString());
        edit.onRightClick(null);
        waitFor("edit saved", edit::isFinishing);
        assertEquals(2, timers().size());
        assertEquals(true, timers().get(0).get("power_switch"));
    }

    @Test
    public void eleventhTimerIsRefusedWithTheCountMessage() throws Exception {
        TimerListActivity list = (TimerListActivity) openTimerList(10);
        ARouter.getInstance().build("/device/timer").withString("deviceId", plug).navigation(list);
        TimerActivity add = (TimerActivity) next(list, TimerActivity.class);
        add.onRightClick(null);
        waitFor("count message", () -> ShadowToast.getLatestToast() != null && add.getString(R.string.device_timer_count)
                .equals(((TextView) ShadowToast.getLatestToast().getView().findViewById(android.R.id.message)).getText().toString()));
        assertEquals(10, timers().size());
    }
}
