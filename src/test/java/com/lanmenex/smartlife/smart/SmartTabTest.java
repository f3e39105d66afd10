/*
 * Runs the smart tab and scene editors end to end under Robolectric. Each test makes a fresh
 * account and writes devices and scenes straight into the server's maps. It then launches the app
 * from its launcher with a saved token and clicks through list rows, dialogs and editor screens.
 * Results are checked in the server's stored scene JSON or in what the screens show. The helpers
 * lay out view trees and find views by their exact text, because lists only create rows once laid
 * out. back() passes an editor's result to the screen that opened it, which Robolectric does not
 * do by itself. Access to the server's scene map is wrapped in synchronized (server).
 */
package com.lanmenex.smartlife.smart;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.contrarywind.view.WheelView;
import com.google.android.material.tabs.TabLayout;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.lanmenex.smartlife.data.database.AppDatabase;
import com.lanmenex.smartlife.data.repository.data.AppDataRepository;
import com.lanmenex.smartlife.main.MainActivity;
import com.lanmenex.smartlife.sdk.WCloudSessionManager;
import com.lanmenex.smartlife.sdk.login.ArgAuthorization;
import com.lanmenex.smartlife.stub.DeviceApi;
import com.lanmenex.smartlife.stub.HouseApi;
import com.lanmenex.smartlife.stub.UserApi;
import com.lanmenex.smartlife.testing.AppTest;
import com.lanmenex.smartlife.testing.Screens;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

/** The smart tab and the scene editors, from the app's start, against the stand-in cloud. */
public class SmartTabTest extends AppTest {
    /**
     * Counts up across the tests of this class, because the server keeps its accounts for the
     * whole sandbox and usernames must not repeat.
     */
    private static int accounts;
    private UserApi.Account account;
    private HouseApi.House home;

    /** A new account; its default house (the cloud makes it) has a Living room. */
    @Before
    public void newAccount() {
        // The first test's username is "1395000" + 1001, that is "13950001001"; the next test gets
        // "13950001002".
        account = server.users.addAccount("1395000" + (1000 + ++accounts), "abc12345");
        // Takes the house the server creates with the account; get(0) assumes there is at least
        // one.
        home = server.houses.housesOf(account.username).get(0);
    }

    private DeviceApi.Device addLamp(String name, String online) {
        // Puts the lamp in the first room of the house's room key set, with product key "lamp",
        // which is the key addProduct registers below.
        DeviceApi.Device lamp = server.devices.addDevice(home.id, home.rooms.keySet().iterator().next(), name + "-" + home.id, name, "lamp");
        // "1" marks the device online and "0" offline; the offline-warning test passes "0".
        lamp.online = online;
        // Starts switched off, stored as a Double, so the tests can compare it with
        // Double.valueOf(1) or 1.0 after a run.
        lamp.properties.put("power_switch", 0.0);
        // the lamp's scene features: on/off, as a condition and as a task
        JsonArray power = JsonParser.parseString("[{\"name\":\"Power\",\"slug\":\"power_switch\",\"data_type\":3,"
                + "\"scene_describe\":{\"1\":\"On\",\"0\":\"Off\"}}]").getAsJsonArray();
        // Passes the same feature list twice, so Power can be chosen both as a condition and as a
        // task.
        server.scenes.addProduct("lamp", power, power);
        return lamp;
    }

    /** A scene of the house, as the cloud holds one the app saved; with a task on the device, if one is given. */
    private String addScene(HouseApi.House house, String name, int type, DeviceApi.Device device, String value, String conditions) {
        JsonObject scene = new JsonObject();
        scene.addProperty("house_id", "" + house.id);
        scene.addProperty("scene_name", name);
        // Type 1 scenes show on the tab's first (manual) page and type 2 on the second
        // (automation) page. enable 1 is on; switching a scene off makes the server store 2.
        scene.addProperty("type", type);
        scene.addProperty("enable", 1);
        JsonArray actions = new JsonArray();
        if (device != null) {
            // The task is always labelled "Power:On", but its stored value is whatever the caller
            // passes; callers here pass "1".
            actions.add(JsonParser.parseString("{\"device_id\":\"" + device.id + "\",\"product_key\":\"lamp\",\"name\":\"Power:On\",\"type\":1,"
                    + "\"property_name\":\"power_switch\",\"property_value\":\"" + value + "\",\"device_info\":{\"device_id\":\"" + device.id + "\"}}"));
        }
        scene.add("action_list", actions);
        if (conditions != null) {
            // The conditions string is parsed as JSON, for example a one-element array holding a
            // cron time condition.
            scene.add("condition_list", JsonParser.parseString(conditions));
        }
        // Ids count up from "t-0" with the map's size. The second scene added gets "t-1" as long
        // as nothing has been removed.
        synchronized (server) {
            String id = "t-" + server.scenes.scenes.size();
            scene.addProperty("task_id", id);
            server.scenes.scenes.put(id, scene);
            return id;
        }
    }

    private JsonObject scene(String name) {
        synchronized (server) {
            // Returns the first stored scene with this name, or null; the tests poll this until
            // the app's save reaches the server.
            return server.scenes.scenes.values().stream().filter(s -> s.get("scene_name").getAsString().equals(name)).findFirst().orElse(null);
        }
    }

    /**
     * Starts the app with the account's saved login (a fresh install), waits for the home tab to
     * show the house's devices, and taps the smart tab.
     */
    private MainActivity openTab() throws InterruptedException {
        // Room refuses to clear tables on the main thread, which is the test thread under
        // Robolectric. So the clear runs on its own thread, and join() waits for it to finish
        // before the app starts.
        Thread clear = new Thread(() -> AppDatabase.getInstance(RuntimeEnvironment.getApplication()).clearAllTables());
        clear.start();
        clear.join();
        // Turns the server's token object into the SDK's ArgAuthorization by serialising it to
        // JSON and reading it back, which matches fields by name.
        ArgAuthorization auth = server.gson.fromJson(server.gson.toJson(server.users.issueToken(account)), ArgAuthorization.class);
        AppDataRepository.saveTokenInfo(auth);
        AppDataRepository.saveUserName(account.username);
        // The saved token and name make the launch look like an already logged-in install;
        // configAuthorization gives the SDK session the same token.
        WCloudSessionManager.sharedInstance().configAuthorization(auth);
        MainActivity main = (MainActivity) Screens.launch();
        // Waits for every device in every room to appear on the home tab before switching tabs; a
        // house with no devices is not waited on.
        for (HouseApi.Room room : home.rooms.values()) {
            for (DeviceApi.Device d : room.devices.values()) {
                waitFor("the home tab's " + d.name, () -> shows(main, d.name));
            }
        }
        main.findViewById(R.id.navigation_smart).performClick();
        // Runs the click's posted work, so the smart tab is shown when this returns.
        ShadowLooper.idleMainLooper();
        return main;
    }

    /**
     * Polls every 20 ms and fails after 30 s. Each poll first runs the main looper's due tasks.
     * The final idle also runs work that was posted while the last check passed.
     */
    static void waitFor(String what, BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 30000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                fail("timed out: " + what);
            }
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
        }
        ShadowLooper.idleMainLooper();
    }

    /** The visible views under root showing exactly this text. */
    static List<View> find(View root, String text) {
        List<View> found = new ArrayList<>();
        // A view that is not VISIBLE is skipped along with all its children, so text under a GONE
        // or INVISIBLE parent is never found.
        if (root.getVisibility() != View.VISIBLE) {
            return found;
        }
        // Needs an exact, whole-text match; unlike Screens.find, it collects every match instead
        // of returning the first.
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) {
            found.add(root);
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                found.addAll(find(((ViewGroup) root).getChildAt(i), text));
            }
        }
        return found;
    }

    static View layout(View root) {
        // Measures and lays out at 1080x1920 first, because a RecyclerView adds its row views only
        // during layout; otherwise unbound rows would not be searched.
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 1920);
        return root;
    }

    static boolean shows(Activity screen, String text) {
        return !find(layout(screen.getWindow().getDecorView()), text).isEmpty();
    }

    /** The list row showing this text (once). */
    static View row(View root, String text) {
        List<View> views = find(layout(root), text);
        // Fails if the text appears zero times or more than once, so a caller cannot end up on the
        // wrong row.
        assertEquals(text + " shown once", 1, views.size());
        View v = views.get(0);
        // Climbs to the direct child of the RecyclerView, which is the item view holding buttons
        // such as iv_scene_execute. The text must lie inside a RecyclerView item.
        while (!(v.getParent() instanceof RecyclerView)) {
            v = (View) v.getParent();
        }
        return v;
    }

    static View row(Activity screen, String text) {
        return row(screen.getWindow().getDecorView(), text);
    }

    /** Taps the view showing this text (a title bar's button, a dialog's item). */
    static void tap(View root, String text) {
        List<View> views = find(layout(root), text);
        // Same rule as row(): the text must be shown exactly once.
        assertEquals(text + " shown once", 1, views.size());
        views.get(0).performClick();
        ShadowLooper.idleMainLooper();
    }

    static View dialog() {
        // Idles first so that a dialog posted by the previous click is showing. getLatestDialog
        // returns null if no dialog was ever shown, and this line then throws.
        ShadowLooper.idleMainLooper();
        return ShadowDialog.getLatestDialog().getWindow().getDecorView();
    }

    /**
     * Index 0 is the manual-scene page and 1 the automation page.
     */
    static void selectTab(MainActivity main, int tab) {
        ((TabLayout) main.findViewById(R.id.tb_scene)).getTabAt(tab).view.performClick();
        ShadowLooper.idleMainLooper();
    }

    /** Hands the finished screen's result back to the one that started it for a result. */
    static void back(Activity from, Activity child) {
        // Robolectric records a result but does not deliver it, so this takes the next intent from
        // started for a result and passes it to receiveResult with the child's code and data. Each
        // call uses up one recorded start, so calls must follow the order in which the screens
        // were started.
        assertTrue(child.isFinishing());
        Intent started = shadowOf(from).getNextStartedActivityForResult().intent;
        shadowOf(from).receiveResult(started, shadowOf(child).getResultCode(), shadowOf(child).getResultIntent());
        ShadowLooper.idleMainLooper();
    }

    /** In the features screen of the device picked in the editor: sets the Power feature and taps Next. */
    static void pickPower(Activity editor, String value) throws InterruptedException {
        Activity features = Screens.follow(editor);
        assertEquals(SceneDeviceFeaturesActivity.class, features.getClass());
        // The feature list is loaded asynchronously, so the Power row is polled for.
        waitFor("the lamp's features", () -> shows(features, "Power"));
        row(features, "Power").performClick();
        // The choice dialog lists the scene_describe values from addProduct, so "On" stores "1"
        // and "Off" stores "0".
        row(dialog(), value).performClick();
        tap(features.getWindow().getDecorView(), features.getString(R.string.scene_next_step));
        // Passes the picked feature back to the editor, which then shows it as a task or
        // condition, for example "Power:On".
        back(editor, features);
    }

    /** Names the scene in its editor. */
    static void name(Activity editor, String name) {
        editor.findViewById(R.id.tv_scene_name).performClick();
        View edit = dialog();
        ((TextView) edit.findViewById(android.R.id.edit)).setText(name);
        edit.findViewById(R.id.btn_confirm).performClick();
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void theTabListsTheHousesScenesAndTheEmptyTexts() throws Exception {
        addScene(home, "Movie night", 1, null, null, null);
        // A second account's default house, whose scene must not appear in this account's list.
        HouseApi.House other = server.houses.housesOf(server.users.addAccount("1395009" + (1000 + ++accounts), "abc12345").username).get(0);
        addScene(other, "Not mine", 1, null, null, null);
        MainActivity main = openTab();
        waitFor("the house's scene", () -> shows(main, "Movie night"));
        // Checked only after the house's own scene has shown, so the list has finished loading.
        assertFalse(shows(main, "Not mine"));
        selectTab(main, 1);
        waitFor("no automations", () -> shows(main, main.getString(R.string.scene_no_auto_record)));
    }

    @Test
    public void runningAManualSceneTurnsItsLampOn() throws Exception {
        DeviceApi.Device lamp = addLamp("Lamp", "1");
        addScene(home, "Movie night", 1, lamp, "1", null);
        MainActivity main = openTab();
        // Waits until the app has fetched device state, so the run starts from known state.
        waitFor("the lamp's state fetched", () -> server.requests().contains("POST /message_center/api/v1/app/shadow/devices"));
        waitFor("the scene", () -> shows(main, "Movie night"));
        row(main, "Movie night").findViewById(R.id.iv_scene_execute).performClick();
        // The run should make the server set power_switch to 1.0.
        waitFor("the lamp on in the cloud", () -> Double.valueOf(1).equals(lamp.properties.get("power_switch")));
        main.findViewById(R.id.navigation_home).performClick();
        // The home tab's switch tile should also reflect the change; it is shown as selected.
        waitFor("the lamp's tile shows it on", () -> main.findViewById(R.id.btn_switch).isSelected());
    }

    @Test
    public void anAutoScenesSwitchTurnsItOffAndOn() throws Exception {
        String id = addScene(home, "Wake up", 2, null, null, null);
        MainActivity main = openTab();
        waitFor("no manual scenes", () -> shows(main, main.getString(R.string.scene_no_record)));
        selectTab(main, 1);
        waitFor("the automation", () -> shows(main, "Wake up"));
        row(main, "Wake up").findViewById(R.id.switch_enable).performClick();
        // Switching off should make the server store enable as 2; switching on again restores 1.
        waitFor("scene disabled", () -> server.scenes.scenes.get(id).get("enable").getAsInt() == 2);
        row(main, "Wake up").findViewById(R.id.switch_enable).performClick();
        waitFor("scene enabled", () -> server.scenes.scenes.get(id).get("enable").getAsInt() == 1);
    }

    @Test
    public void switchingAnAutomationDeletedInTheCloudShowsTheFailureAndKeepsItsSwitch() throws Exception {
        String id = addScene(home, "Wake up", 2, null, null, null);
        MainActivity main = openTab();
        selectTab(main, 1);
        waitFor("the automation", () -> shows(main, "Wake up"));
        // Removing the scene from the server makes the next switch request fail.
        synchronized (server) {
            server.scenes.scenes.remove(id);
        }
        // Clears any earlier toast so that only the one caused by this switch can match.
        ShadowToast.reset();
        row(main, "Wake up").findViewById(R.id.switch_enable).performClick();
        String fail = main.getString(R.string.scene_execute_fail);
        // Accepts the failure text either as the toast's plain text or inside a custom toast view.
        waitFor("the failure toast", () -> ShadowToast.getLatestToast() != null && (fail.equals(ShadowToast.getTextOfLatestToast())
                || ShadowToast.getLatestToast().getView() != null && !find(ShadowToast.getLatestToast().getView(), fail).isEmpty()));
        // After the failure, the switch must return to its old on state.
        assertTrue("the switch is back on", ((SwitchCompat) row(main, "Wake up").findViewById(R.id.switch_enable)).isChecked());
    }

    @Test
    public void addsAManualSceneWithALampTask() throws Exception {
        DeviceApi.Device lamp = addLamp("Lamp", "1");
        MainActivity main = openTab();
        main.findViewById(R.id.scene_add).performClick();
        dialog().findViewById(R.id.tv_scene_manual).performClick();
        Activity editor = Screens.follow(main);
        assertEquals(SceneManualEditActivity.class, editor.getClass());
        name(editor, "Good night");
        editor.findViewById(R.id.view_add_task).performClick();
        // The task dialog lists the house's devices; the row is matched by the lamp's name.
        row(dialog(), "Lamp").performClick();
        pickPower(editor, "On");
        assertTrue(shows(editor, "Power:On"));
        tap(editor.getWindow().getDecorView(), editor.getString(R.string.smart_scene_save));
        waitFor("scene saved", () -> scene("Good night") != null);
        JsonObject action = scene("Good night").getAsJsonArray("action_list").get(0).getAsJsonObject();
        assertEquals(lamp.id, action.get("device_id").getAsString());
        assertEquals("power_switch", action.get("property_name").getAsString());
        assertEquals("1", action.get("property_value").getAsString());
        // A scene built in the manual editor is saved as type 1.
        assertEquals(1, scene("Good night").get("type").getAsInt());
        waitFor("editor closed", editor::isFinishing);
        back(main, editor);
        waitFor("the new scene listed", () -> shows(main, "Good night"));
    }

    @Test
    public void addsAnAutoSceneOnALampCondition() throws Exception {
        DeviceApi.Device lamp = addLamp("Lamp", "1");
        MainActivity main = openTab();
        main.findViewById(R.id.scene_add).performClick();
        dialog().findViewById(R.id.tv_scene_auto).performClick();
        Activity editor = Screens.follow(main);
        assertEquals(SceneAutoEditActivity.class, editor.getClass());
        name(editor, "Lamp off, lamp on");
        editor.findViewById(R.id.view_add_condition).performClick();
        row(dialog(), "Lamp").performClick();
        pickPower(editor, "Off");
        editor.findViewById(R.id.view_add_task).performClick();
        row(dialog(), "Lamp").performClick();
        pickPower(editor, "On");
        tap(editor.getWindow().getDecorView(), editor.getString(R.string.smart_scene_save));
        waitFor("scene saved", () -> scene("Lamp off, lamp on") != null);
        JsonObject saved = scene("Lamp off, lamp on");
        assertEquals(2, saved.get("type").getAsInt());
        JsonObject condition = saved.getAsJsonArray("condition_list").get(0).getAsJsonObject();
        assertEquals(lamp.id, condition.get("device_id").getAsString());
        assertEquals("power_switch", condition.get("property_name").getAsString());
        // An "Off" device condition is saved with match_rule "eq" and value "0"; the "On" task is
        // saved with value "1".
        assertEquals("eq", condition.get("match_rule").getAsString());
        assertEquals("0", condition.get("property_value").getAsString());
        // The task is checked separately from the condition: its saved value is "1" for On.
        assertEquals("1", saved.getAsJsonArray("action_list").get(0).getAsJsonObject().get("property_value").getAsString());
        back(main, editor);
        waitFor("the automation listed", () -> shows(main, "Lamp off, lamp on"));
    }

    @Test
    public void changesAManualScenesTaskThenDeletesTheScene() throws Exception {
        DeviceApi.Device lamp = addLamp("Lamp", "1");
        String id = addScene(home, "Movie night", 1, lamp, "1", null);
        MainActivity main = openTab();
        waitFor("the scene", () -> shows(main, "Movie night"));
        row(main, "Movie night").performClick();
        Activity editor = Screens.follow(main);
        assertEquals(SceneManualEditActivity.class, editor.getClass());
        // The editor loads the scene's details before showing its task row.
        waitFor("its task", () -> shows(editor, "Power:On"));
        row(editor, "Power:On").performClick();
        pickPower(editor, "Off");
        tap(editor.getWindow().getDecorView(), editor.getString(R.string.smart_scene_save));
        // Changing the task to Off should update the existing scene under the same id, with
        // property_value "0", rather than creating a new scene.
        waitFor("task changed", () -> "0".equals(server.scenes.scenes.get(id).getAsJsonArray("action_list").get(0).getAsJsonObject().get("property_value").getAsString()));
        waitFor("editor closed", editor::isFinishing);

        // The tab list still shows the scene after the editor closes; opening it again loads the
        // changed task.
        row(main, "Movie night").performClick();
        Activity again = Screens.follow(main);
        waitFor("its task", () -> shows(again, "Power:Off"));
        again.findViewById(R.id.tv_scene_delete).performClick();
        dialog().findViewById(R.id.btn_confirm).performClick();
        waitFor("scene deleted", () -> !server.scenes.scenes.containsKey(id));
        // After deleting the only manual scene, the page shows its empty text again.
        waitFor("the list without it", () -> shows(main, main.getString(R.string.scene_no_record)));
    }

    @Test
    public void changesAnAutoScenesTimeCondition() throws Exception {
        DeviceApi.Device lamp = addLamp("Lamp", "1");
        // Seconds, minutes and hours come first in this cron, so "0 30 7 * * 1,5" is shown as
        // 07:30. After picking 22 and 5 below, it should be saved as "0 5 22 * * 1,5", keeping the
        // day field "1,5".
        String id = addScene(home, "Wake up", 2, lamp, "1", "[{\"type\":2,\"cron\":\"0 30 7 * * 1,5\",\"is_loop\":1}]");
        MainActivity main = openTab();
        selectTab(main, 1);
        waitFor("the automation", () -> shows(main, "Wake up"));
        row(main, "Wake up").performClick();
        Activity editor = Screens.follow(main);
        assertEquals(SceneAutoEditActivity.class, editor.getClass());
        waitFor("its time", () -> shows(editor, "07:30"));
        row(editor, "07:30").performClick();
        Activity timer = Screens.follow(editor);
        assertEquals(SceneTimerActivity.class, timer.getClass());
        assertTrue(shows(timer, "07:30"));
        timer.findViewById(R.id.scene_timer).performClick();
        View picker = dialog();
        ((WheelView) picker.findViewById(R.id.hour)).setCurrentItem(22);
        ((WheelView) picker.findViewById(R.id.min)).setCurrentItem(5);
        // Dismissing the picker is enough to apply the choice to the timer screen.
        ShadowDialog.getLatestDialog().dismiss();
        ShadowLooper.idleMainLooper();
        assertTrue(shows(timer, "22:05"));
        tap(timer.getWindow().getDecorView(), timer.getString(R.string.scene_next_step));
        back(editor, timer);
        assertTrue(shows(editor, "22:05"));
        tap(editor.getWindow().getDecorView(), editor.getString(R.string.smart_scene_save));
        waitFor("time changed", () -> "0 5 22 * * 1,5".equals(server.scenes.scenes.get(id).getAsJsonArray("condition_list").get(0).getAsJsonObject().get("cron").getAsString()));
        // The changed time replaces the old condition instead of adding a second one.
        assertEquals(1, server.scenes.scenes.get(id).getAsJsonArray("condition_list").size());
    }

    @Test
    public void theOfflineWarningListsTheDevicesOfTheSceneRun() throws Exception {
        DeviceApi.Device fan = addLamp("Fan", "0");
        DeviceApi.Device heater = addLamp("Heater", "0");
        addScene(home, "Cool", 1, fan, "1", null);
        addScene(home, "Warm", 1, heater, "1", null);
        MainActivity main = openTab();
        waitFor("the scenes", () -> shows(main, "Warm"));
        // the warning, not a loading dialog shown meanwhile
        BooleanSupplier warning = () -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(R.id.btn_cancel) != null;
        row(main, "Cool").findViewById(R.id.iv_scene_execute).performClick();
        waitFor("warning", warning);
        // The warning names only the offline device of the scene being run, as room and device
        // name.
        assertEquals("Living room · Fan", ((TextView) dialog().findViewById(android.R.id.message)).getText().toString());
        dialog().findViewById(R.id.btn_cancel).performClick();
        row(main, "Warm").findViewById(R.id.iv_scene_execute).performClick();
        waitFor("second warning", warning);
        assertEquals("Living room · Heater", ((TextView) dialog().findViewById(android.R.id.message)).getText().toString());
        dialog().findViewById(R.id.btn_confirm).performClick();
        // Confirming runs the scene anyway, and the server should receive a request ending in
        // /start.
        waitFor("run anyway", () -> server.requests().stream().anyMatch(r -> r.endsWith("/start")));
        // The heater is offline, so even after the run its stored power_switch must not be 1.0.
        assertFalse("an offline device is not reached", heater.properties.get("power_switch").equals(1.0));
    }

    @Test
    public void aSceneWithoutTasksIsNotRun() throws Exception {
        String id = addScene(home, "Empty", 1, null, null, null);
        // Removes action_list entirely, so the server's scene has no task field at all.
        server.scenes.scenes.get(id).remove("action_list");
        MainActivity main = openTab();
        waitFor("the scene", () -> shows(main, "Empty"));
        row(main, "Empty").findViewById(R.id.iv_scene_execute).performClick();
        // Running the scene first fetches its details; once that request is seen, no start request
        // should have been sent.
        waitFor("detail fetched", () -> server.requests().contains("GET /api/v1/scene/" + id));
        assertFalse(server.requests().contains("POST /api/v1/scene/" + id + "/start"));
    }

    @Test
    public void aSceneWithoutNameOrTaskIsNotSaved() throws Exception {
        addLamp("Lamp", "1");
        MainActivity main = openTab();
        main.findViewById(R.id.scene_add).performClick();
        dialog().findViewById(R.id.tv_scene_manual).performClick();
        Activity editor = Screens.follow(main);
        String save = editor.getString(R.string.smart_scene_save);
        // The first save is tapped with no name and the second with a name but no task; neither
        // should close the editor or send a save request.
        tap(editor.getWindow().getDecorView(), save);
        name(editor, "Good night");
        tap(editor.getWindow().getDecorView(), save);
        assertFalse(editor.isFinishing());
        assertFalse(server.requests().contains("POST /api/v1/scene"));
    }
}
