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
            String id = null;
            for (String key : server.scenes.scenes.keySet()) {
                id = key;
            }
            int n = server.scenes.scenes.size();
            server.scenes.scenes.put("t" + houseId + "-" + n, scene);
            scene.addProperty("task_id", "t" + houseId + "-" + n);
            scene.addProperty("enable", 1);
            return "t" + houseId + "-" + n;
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
        long end = System.currentTimeMillis() + 5000;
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
}
