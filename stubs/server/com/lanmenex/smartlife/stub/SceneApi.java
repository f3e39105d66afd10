package com.lanmenex.smartlife.stub;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.lanmenex.smartlife.stub.CloudServer.ApiError;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The stand-in cloud's scenes: per house, with their conditions and actions (kept as the app sends
 * them), enable switch, and running a manual scene (its actions set the devices' properties).
 * Also the products' scene features (GET /api/v1/product/{product_key}/scene_config).
 * Scenes belong to the server's houses (HouseApi) and run on their devices (DeviceApi).
 */
public class SceneApi {
    public static final int NO_SCENE = 40401;
    public static final int BAD_SCENE = 40001;
    /** The push code of a device's status report (the app stores the values it carries). */
    static final int STATUS_REPORT = 300007;

    private final CloudServer server;
    /** Scenes by task id, in creation order. */
    public final Map<String, JsonObject> scenes = new LinkedHashMap<>();
    /** Products' scene features: {"trigger":[...],"implement":[...]} by product key. */
    public final Map<String, JsonObject> features = new HashMap<>();
    private int next = 1;

    SceneApi(CloudServer server) {
        this.server = server;
    }

    /** Whether the account may use the house's scenes. */
    private boolean member(String user, String houseId) {
        HouseApi.House h = houseId.matches("\\d{1,9}") ? server.houses.houses.get(Integer.valueOf(houseId)) : null;
        return h != null && h.sees(user);
    }

    static void install(CloudServer s) {
        SceneApi api = new SceneApi(s);
        s.scenes = api;
        s.authed("GET", "/api/v1/scene", c -> api.list(c.user(), c.str("house_id")));
        s.authed("POST", "/api/v1/scene", c -> api.create(c.user(), c.body));
        s.authed("GET", "/api/v1/scene/{id}", c -> api.scene(c.user(), c.str("id")));
        s.authed("PUT", "/api/v1/scene/{id}", c -> api.update(api.scene(c.user(), c.str("id")), c.body));
        s.authed("DELETE", "/api/v1/scene/{id}", c -> {
            api.scenes.remove(api.scene(c.user(), c.str("id")).get("task_id").getAsString());
            return null;
        });
        s.authed("PUT", "/api/v1/scene/{id}/enable", c -> {
            int enable = c.integer("enable");
            if (enable != 1 && enable != 2) {
                throw new ApiError(BAD_SCENE, "enable must be 1 or 2");
            }
            api.scene(c.user(), c.str("id")).addProperty("enable", enable);
            return null;
        });
        s.authed("POST", "/api/v1/scene/{id}/start", c -> api.start(api.scene(c.user(), c.str("id"))));
        s.authed("GET", "/api/v1/product/{product_key}/scene_config", c -> {
            JsonObject config = api.features.get(c.str("product_key"));
            return config != null ? config : new JsonObject();
        });
    }

    /** A product's features for scenes: the conditions it can trigger and the actions it can take. */
    public void addProduct(String productKey, JsonArray trigger, JsonArray implement) {
        JsonObject config = new JsonObject();
        config.add("trigger", trigger);
        config.add("implement", implement);
        features.put(productKey, config);
    }

    private void checkHouse(String user, String houseId) {
        if (houseId == null || houseId.isEmpty() || !member(user, houseId)) {
            throw new ApiError(BAD_SCENE, "no such house: " + houseId);
        }
    }

    private Object list(String user, String houseId) {
        checkHouse(user, houseId);
        List<Map<String, Object>> list = new ArrayList<>();
        for (JsonObject scene : scenes.values()) {
            if (houseId.equals(scene.get("house_id").getAsString())) {
                Map<String, Object> item = new LinkedHashMap<>();
                for (String key : new String[]{"task_id", "scene_name", "type", "enable", "guide"}) {
                    item.put(key, scene.get(key));
                }
                item.put("has_action", actions(scene).size() > 0 ? 1 : 2);
                list.add(item);
            }
        }
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("scene_list", list);
        return data;
    }

    private Object create(String user, JsonObject body) {
        checkHouse(user, body.has("house_id") ? body.get("house_id").getAsString() : null);
        JsonObject scene = new JsonObject();
        scene.addProperty("task_id", "scene-" + next++);
        scene.add("house_id", body.get("house_id"));
        scene.addProperty("type", body.has("type") ? body.get("type").getAsInt() : 1);
        scene.addProperty("enable", 1);
        update(scene, body);
        scenes.put(scene.get("task_id").getAsString(), scene);
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("task_id", scene.get("task_id").getAsString());
        return data;
    }

    /** Name, enable, background and the two lists, each when the body has it. */
    private Object update(JsonObject scene, JsonObject body) {
        JsonElement name = body.get("scene_name");
        if (name == null ? !scene.has("scene_name") : name.isJsonNull() || name.getAsString().trim().isEmpty()) {
            throw new ApiError(BAD_SCENE, "a scene needs a name");
        }
        for (String key : new String[]{"scene_name", "enable", "background", "action_list", "condition_list"}) {
            if (body.has(key) && !body.get(key).isJsonNull()) {
                scene.add(key, body.get(key).deepCopy());
            }
        }
        return null;
    }

    private JsonObject scene(String user, String id) {
        JsonObject scene = scenes.get(id);
        if (scene == null || !member(user, scene.get("house_id").getAsString())) {
            throw new ApiError(NO_SCENE, "no such scene: " + id);
        }
        return scene;
    }

    private static JsonArray actions(JsonObject scene) {
        JsonElement list = scene.get("action_list");
        return list != null && list.isJsonArray() ? list.getAsJsonArray() : new JsonArray();
    }

    /**
     * Runs the scene's actions on the devices of its house (one that is gone or not online is
     * skipped); each new value is pushed as the device's status report, as DeviceApi pushes a command's.
     */
    private Object start(JsonObject scene) {
        if (actions(scene).size() == 0) {
            throw new ApiError(BAD_SCENE, "the scene has no actions");
        }
        HouseApi.House house = server.houses.houses.get(scene.get("house_id").getAsInt());
        for (JsonElement e : actions(scene)) {
            JsonObject action = e.getAsJsonObject();
            String id = action.has("device_id") ? action.get("device_id").getAsString() : "";
            DeviceApi.Device device = house.rooms.values().stream().map(r -> r.devices.get(id)).filter(d -> d != null).findFirst().orElse(null);
            if (device != null && "1".equals(device.online) && action.has("property_name")) {
                String value = action.get("property_value").getAsString();
                server.devices.set(device, STATUS_REPORT, Map.of(action.get("property_name").getAsString(),
                        value.matches("-?\\d+(\\.\\d+)?") ? (Object) Double.valueOf(value) : value));
            }
        }
        return null;
    }
}
