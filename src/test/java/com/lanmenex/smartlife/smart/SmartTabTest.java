package com.lanmenex.smartlife.smart;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.lanmenex.smartlife.common.mvvm.viewmodel.ViewModelFactory;
import com.lanmenex.smartlife.data.database.AppDatabase;
import com.lanmenex.smartlife.data.database.entity.DeviceDetail;
import com.lanmenex.smartlife.data.database.entity.HouseDetail;
import com.lanmenex.smartlife.data.repository.data.AppDataRepository;
import com.lanmenex.smartlife.sdk.WCloudSessionManager;
import com.lanmenex.smartlife.sdk.login.ArgAuthorization;
import com.lanmenex.smartlife.smart.fragment.IntelligentFragment;
import com.lanmenex.smartlife.smart.viewmodel.IntelligentViewModel;
import com.lanmenex.smartlife.stub.SceneApi;
import com.lanmenex.smartlife.stub.UserApi;
import com.lanmenex.smartlife.testing.AppTest;
import com.lanmenex.smartlife.testing.Screens;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

/** The smart tab and the scene editors against the stand-in cloud. */
public class SmartTabTest extends AppTest {
    private static int houses = 100;
    private int houseId;

    /** Hosts the smart tab as the main screen does (the main screen is another area's). */
    public static class Host extends AppCompatActivity {
        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            FrameLayout box = new FrameLayout(this);
            box.setId(View.generateViewId());
            setContentView(box);
            getSupportFragmentManager().beginTransaction().add(box.getId(), new IntelligentFragment()).commitNow();
        }
    }

    @Before
    public void logIn() {
        UserApi.Account account = server.users.addAccount("1390000" + (1000 + houses), "abc12345");
        ArgAuthorization auth = server.gson.fromJson(server.gson.toJson(server.users.issueToken(account)), ArgAuthorization.class);
        AppDataRepository.saveTokenInfo(auth);
        WCloudSessionManager.sharedInstance().configAuthorization(auth);
        houseId = ++houses;
        AppDataRepository.saveHouseId(houseId);
    }

    private String addScene(String name, int type, String deviceId, String property, String value) {
        JsonObject scene = new JsonObject();
        scene.addProperty("house_id", "" + houseId);
        scene.addProperty("scene_name", name);
        scene.addProperty("type", type);
        JsonArray actions = new JsonArray();
        if (deviceId != null) {
            actions.add(JsonParser.parseString("{\"device_id\":\"" + deviceId + "\",\"product_key\":\"lamp\",\"name\":\"Power:On\",\"type\":1,"
                    + "\"property_name\":\"" + property + "\",\"property_value\":\"" + value + "\",\"device_info\":{\"device_id\":\"" + deviceId + "\"}}"));
        }
        scene.add("action_list", actions);
        synchronized (server) {
            String id = "t" + houseId + "-" + server.scenes.scenes.size();
            scene.addProperty("task_id", id);
            scene.addProperty("enable", 1);
            server.scenes.scenes.put(id, scene);
            return id;
        }
    }

    /** A device of the house, in the cloud and in the app's store (as the home tab leaves it). */
    private void addDevice(String id, String name, String online) {
        Map<String, Object> props = new HashMap<>();
        props.put("online", online);
        ((SceneApi.LocalHomes) server.scenes.homes).devices.put(id, props);
        DeviceDetail device = new DeviceDetail();
        device.setDeviceId(id);
        device.setName(name);
        device.setHouseId(houseId);
        device.setOnline(online);
        device.setProductKey("lamp");
        device.setDeviceType("wifi");
        device.setRoomName("Hall");
        AppDatabase.getInstance(Robolectric.setupActivity(Activity.class).getApplication()).deviceDao().insertDevice(device);
    }

    /** Opens the smart tab; the home tab's house load is what starts its scene fetch. */
    private Host openTab() throws InterruptedException {
        Host host = Robolectric.buildActivity(Host.class).setup().get();
        IntelligentViewModel vm = new ViewModelProvider(host, ViewModelFactory.getInstance(host.getApplication())).get(IntelligentViewModel.class);
        HouseDetail house = new HouseDetail();
        house.setHouseId(houseId);
        ((MutableLiveData<HouseDetail>) vm.getHouseDetail()).setValue(house);
        waitFor("scene list", () -> vm.getSceneList().getValue() != null);
        return host;
    }

    static void waitFor(String what, BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 20000;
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
        if (root.getVisibility() != View.VISIBLE) {
            return found;
        }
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
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 1920);
        return root;
    }

    static View row(View root, String text) {
        List<View> views = find(layout(root), text);
        assertEquals(text + " shown once", 1, views.size());
        View v = views.get(0);
        while (!(v.getParent() instanceof RecyclerView)) {
            v = (View) v.getParent();
        }
        return v;
    }

    @Test
    public void listsTheHouseScenesAndRunsAManualOne() throws Exception {
        addDevice("lamp-" + houseId, "Lamp", "1");
        addScene("Movie night", 1, "lamp-" + houseId, "power", "1");
        addScene("Wake up", 2, "lamp-" + houseId, "power", "1");
        Host host = openTab();
        View root = host.getWindow().getDecorView();
        View card = row(root, "Movie night");
        assertTrue(find(root, "Wake up").isEmpty());
        card.findViewById(R.id.iv_scene_execute).performClick();
        waitFor("lamp on", () -> "1".equals(server.scenes.homes.device("lamp-" + houseId).get("power")));
    }

    @Test
    public void emptyHouseShowsTheEmptyTexts() throws Exception {
        Host host = openTab();
        View root = layout(host.getWindow().getDecorView());
        assertEquals(1, find(root, host.getString(R.string.scene_no_record)).size());
        ((androidx.viewpager2.widget.ViewPager2) root.findViewById(R.id.vp_scene_pager)).setCurrentItem(1, false);
        ShadowLooper.idleMainLooper();
        assertEquals(1, find(layout(root), host.getString(R.string.scene_no_auto_record)).size());
    }

    @Test
    public void autoSceneSwitchDisablesIt() throws Exception {
        String id = addScene("Wake up", 2, null, null, null);
        Host host = openTab();
        View root = host.getWindow().getDecorView();
        ((androidx.viewpager2.widget.ViewPager2) root.findViewById(R.id.vp_scene_pager)).setCurrentItem(1, false);
        ShadowLooper.idleMainLooper();
        row(root, "Wake up").findViewById(R.id.switch_enable).performClick();
        waitFor("scene disabled", () -> server.scenes.scenes.get(id).get("enable").getAsInt() == 2);
    }

    /** The activity the screen started for a result, started. */
    static Activity child(Activity from) {
        ShadowLooper.idleMainLooper();
        Intent intent = shadowOf(from).peekNextStartedActivityForResult().intent;
        return Screens.start(intent);
    }

    /** Hands the finished child's result back to the screen that started it. */
    static void back(Activity from, Activity child) {
        assertTrue(child.isFinishing());
        Intent started = shadowOf(from).getNextStartedActivityForResult().intent;
        shadowOf(from).receiveResult(started, shadowOf(child).getResultCode(), shadowOf(child).getResultIntent());
        ShadowLooper.idleMainLooper();
    }

    static View dialog() {
        ShadowLooper.idleMainLooper();
        return ShadowDialog.getLatestDialog().getWindow().getDecorView();
    }

    @Test
    public void addsAManualSceneWithADeviceTask() throws Exception {
        addDevice("lamp-" + houseId, "Lamp", "1");
        server.scenes.addProduct("lamp", new JsonArray(), JsonParser.parseString(
                "[{\"name\":\"Power\",\"slug\":\"power\",\"data_type\":3,\"scene_describe\":{\"1\":\"On\",\"0\":\"Off\"}}]").getAsJsonArray());
        Host host = openTab();
        host.findViewById(R.id.scene_add).performClick();
        dialog().findViewById(R.id.tv_scene_manual).performClick();
        Activity editor = child(host);
        assertEquals(SceneManualEditActivity.class, editor.getClass());
        editor.findViewById(R.id.tv_scene_name).performClick();
        View edit = dialog();
        ((TextView) edit.findViewById(android.R.id.edit)).setText("Good night");
        edit.findViewById(R.id.btn_confirm).performClick();
        editor.findViewById(R.id.view_add_task).performClick();
        row(dialog(), "Lamp").performClick();
        Activity features = child(editor);
        waitFor("features", () -> !find(layout(features.getWindow().getDecorView()), "Power").isEmpty());
        row(features.getWindow().getDecorView(), "Power").performClick();
        row(dialog(), "On").performClick();
        ((SceneDeviceFeaturesActivity) features).onRightClick(null);
        back(editor, features);
        ((SceneManualEditActivity) editor).onRightClick(null);
        waitFor("scene saved", () -> server.scenes.scenes.values().stream().anyMatch(sc -> sc.get("scene_name").getAsString().equals("Good night")));
        JsonObject saved = server.scenes.scenes.values().stream().filter(sc -> sc.get("scene_name").getAsString().equals("Good night")).findFirst().get();
        JsonObject action = saved.getAsJsonArray("action_list").get(0).getAsJsonObject();
        assertEquals("lamp-" + houseId, action.get("device_id").getAsString());
        assertEquals("power", action.get("property_name").getAsString());
        assertEquals("1", action.get("property_value").getAsString());
        assertEquals(1, saved.get("type").getAsInt());
        waitFor("editor closed", editor::isFinishing);
    }

    @Test
    public void timerConditionIsAddedToAnAutoScene() throws Exception {
        String id = addScene("Wake up", 2, "lamp-" + houseId, "power", "1");
        Host host = openTab();
        View root = host.getWindow().getDecorView();
        ((androidx.viewpager2.widget.ViewPager2) root.findViewById(R.id.vp_scene_pager)).setCurrentItem(1, false);
        ShadowLooper.idleMainLooper();
        row(root, "Wake up").performClick();
        Activity editor = Screens.follow(host);
        assertEquals(SceneAutoEditActivity.class, editor.getClass());
        waitFor("detail", () -> "Wake up".equals(((TextView) editor.findViewById(R.id.tv_scene_name)).getText().toString()));
        editor.findViewById(R.id.view_add_condition).performClick();
        row(dialog(), editor.getString(R.string.timing)).performClick();
        Activity timer = child(editor);
        String time = ((com.lanmenex.smartlife.common.widget.CommonListItemView) timer.findViewById(R.id.scene_timer)).getDetailText();
        ((SceneTimerActivity) timer).onRightClick(null);
        back(editor, timer);
        assertEquals(1, find(layout(editor.getWindow().getDecorView()), time).size());
        ((SceneAutoEditActivity) editor).onRightClick(null);
        waitFor("condition saved", () -> server.scenes.scenes.get(id).has("condition_list"));
        JsonObject condition = server.scenes.scenes.get(id).getAsJsonArray("condition_list").get(0).getAsJsonObject();
        assertEquals(2, condition.get("type").getAsInt());
        String[] hm = time.split(":");
        assertEquals("0 " + Integer.parseInt(hm[1]) + " " + Integer.parseInt(hm[0]) + " * * *", condition.get("cron").getAsString());
    }

    @Test
    public void timerEditsTheConditionItIsGiven() {
        com.lanmenex.smartlife.sdk.scene.entity.WCloudSceneCondtion condition = new com.lanmenex.smartlife.sdk.scene.entity.WCloudSceneCondtion();
        condition.setType(2);
        condition.setCron("0 30 7 * * 1,5");
        Activity timer = Screens.start(new Intent(org.robolectric.RuntimeEnvironment.getApplication(), SceneTimerActivity.class)
                .putExtra("condition", condition).putExtra("position", 3));
        assertEquals("07:30", ((com.lanmenex.smartlife.common.widget.CommonListItemView) timer.findViewById(R.id.scene_timer)).getDetailText());
        ((SceneTimerActivity) timer).onRightClick(null);
        Intent result = shadowOf(timer).getResultIntent();
        assertEquals(3, result.getIntExtra("position", -1));
        assertEquals("0 30 7 * * 1,5", ((com.lanmenex.smartlife.sdk.scene.entity.WCloudSceneCondtion) result.getSerializableExtra("condition")).getCron());
    }

    @Test
    public void deletesAScene() throws Exception {
        String id = addScene("Movie night", 1, null, null, null);
        Host host = openTab();
        row(host.getWindow().getDecorView(), "Movie night").performClick();
        Activity editor = Screens.follow(host);
        assertEquals(SceneManualEditActivity.class, editor.getClass());
        editor.findViewById(R.id.tv_scene_delete).performClick();
        dialog().findViewById(R.id.btn_confirm).performClick();
        waitFor("scene deleted", () -> !server.scenes.scenes.containsKey(id));
    }

    @Test
    public void offlineWarningListsTheDevicesOfTheSceneRun() throws Exception {
        addDevice("a-" + houseId, "Fan", "0");
        addDevice("b-" + houseId, "Heater", "0");
        addScene("Cool", 1, "a-" + houseId, "power", "1");
        addScene("Warm", 1, "b-" + houseId, "power", "1");
        Host host = openTab();
        View root = host.getWindow().getDecorView();
        row(root, "Cool").findViewById(R.id.iv_scene_execute).performClick();
        waitFor("warning", () -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        assertEquals("Hall · a-" + houseId, ((TextView) dialog().findViewById(android.R.id.message)).getText().toString());
        dialog().findViewById(R.id.btn_cancel).performClick();
        row(root, "Warm").findViewById(R.id.iv_scene_execute).performClick();
        waitFor("second warning", () -> ShadowDialog.getLatestDialog().isShowing());
        assertEquals("Hall · b-" + houseId, ((TextView) dialog().findViewById(android.R.id.message)).getText().toString());
        dialog().findViewById(R.id.btn_confirm).performClick();
        waitFor("run anyway", () -> server.requests().stream().anyMatch(r -> r.endsWith("/start")));
    }

    @Test
    public void sceneWithoutActionsIsNotRun() throws Exception {
        String id = addScene("Empty", 1, null, null, null);
        server.scenes.scenes.get(id).remove("action_list");
        Host host = openTab();
        row(host.getWindow().getDecorView(), "Empty").findViewById(R.id.iv_scene_execute).performClick();
        waitFor("detail fetched", () -> server.requests().contains("GET /api/v1/scene/" + id));
        assertFalse(server.requests().contains("POST /api/v1/scene/" + id + "/start"));
    }
}
