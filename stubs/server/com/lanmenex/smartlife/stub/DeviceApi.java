package com.lanmenex.smartlife.stub;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.lanmenex.smartlife.stub.CloudServer.ApiError;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The stand-in cloud's devices, each in a room of a house (HouseApi: houses -> rooms -> devices):
 * their data point values (properties), commands that set them (each new value is also pushed to
 * the accounts that see the house), and the shadow (the values and online state) the app asks for.
 */
public class DeviceApi {
    public static final int NO_DEVICE = 20601;
    public static final int OFFLINE = 20602;

    /** A device: what the cloud knows of it and its data point values. */
    public static class Device {
        public String id;
        public String name;
        public String productKey;
        public String productId;
        public String model;
        public String icon;
        public String mac;
        /** "1" online, "0" offline, "3" dormant. */
        public String online = "1";
        public String owner;
        public long bindTime;
        public final Map<String, Object> properties = new LinkedHashMap<>();
    }

    private final CloudServer server;

    DeviceApi(CloudServer server) {
        this.server = server;
    }

    static void install(CloudServer s) {
        DeviceApi api = new DeviceApi(s);
        s.devices = api;
        s.authed("POST", "/api/v1/device/commands", api::command);
        s.authed("POST", "/message_center/api/v1/app/shadow/devices", c -> {
            List<Object> list = new ArrayList<>();
            JsonElement devices = c.body.get("devices");
            if (devices != null && devices.isJsonArray()) {
                for (JsonElement e : devices.getAsJsonArray()) {
                    Device d = api.find(c.user(), e.getAsJsonObject().get("device_id").getAsString());
                    if (d != null) {
                        Map<String, Object> m = new LinkedHashMap<>();
                        m.put("device_id", d.id);
                        m.put("dp_status", d.properties);
                        m.put("online_status", d.online);
                        Map<String, Object> points = new LinkedHashMap<>();
                        d.properties.forEach((k, v) -> points.put(k, java.util.Collections.singletonMap("value", v)));
                        m.put("data_points", points);
                        list.add(m);
                    }
                }
            }
            return Map.of("list", list);
        });
    }

    /** Places a new device of the owner's in a room of one of his houses. */
    public synchronized Device addDevice(int houseId, int roomId, String id, String name, String productKey) {
        HouseApi.House h = server.houses.houses.get(houseId);
        HouseApi.Room r = h == null ? null : h.rooms.get(roomId);
        if (r == null) {
            throw new ApiError(HouseApi.NO_ROOM, "no such room");
        }
        Device d = new Device();
        d.id = id;
        d.name = name;
        d.productKey = productKey;
        d.productId = productKey;
        d.owner = h.owner;
        d.bindTime = System.currentTimeMillis();
        r.devices.put(id, d);
        server.shares.add(false, h.owner, houseId, id, name);
        return d;
    }

    /** The device, if it is in a house the account sees. */
    public synchronized Device find(String username, String id) {
        for (HouseApi.House h : server.houses.houses.values()) {
            if (h.sees(username)) {
                for (HouseApi.Room r : h.rooms.values()) {
                    if (r.devices.containsKey(id)) {
                        return r.devices.get(id);
                    }
                }
            }
        }
        return null;
    }

    /** The house holding the device. */
    private HouseApi.House houseOf(Device d) {
        for (HouseApi.House h : server.houses.houses.values()) {
            for (HouseApi.Room r : h.rooms.values()) {
                if (r.devices.get(d.id) == d) {
                    return h;
                }
            }
        }
        return null;
    }

    /**
     * Sets the values in the command's payload data (or the payload itself when it has none) and
     * pushes them, with the command's code, to everyone who sees the house.
     */
    private Object command(CloudServer.Call c) {
        Device d = find(c.user(), c.str("device_id"));
        if (d == null) {
            throw new ApiError(NO_DEVICE, "no such device");
        }
        if (GroupApi.TYPE_GROUP.equals(d.productId)) {
            return server.groups.command(c, server.groups.groups.get(Integer.valueOf(d.id)));
        }
        if (!"1".equals(d.online)) {
            throw new ApiError(OFFLINE, "device offline");
        }
        JsonObject payload = payload(c);
        set(d, payload.has("command") ? payload.get("command").getAsInt() : 0, values(payload));
        return null;
    }

    /** A command's payload: the body's "payload" object (empty without one). */
    static JsonObject payload(CloudServer.Call c) {
        return c.body.has("payload") && c.body.get("payload").isJsonObject() ? c.body.getAsJsonObject("payload") : new JsonObject();
    }

    /** The values a command's payload sets: its "data" object, or the payload itself. */
    Map<String, Object> values(JsonObject payload) {
        JsonObject data = payload.has("data") && payload.get("data").isJsonObject()
                ? payload.getAsJsonObject("data") : payload;
        return server.gson.fromJson(data, new TypeToken<Map<String, Object>>() {
        }.getType());
    }

    /** Sets the device's values and pushes them, with the command's code, to everyone who sees the house. */
    synchronized void set(Device d, int command, Map<String, Object> values) {
        d.properties.putAll(values);
        Map<String, Object> message = new LinkedHashMap<>();
        message.put("device_id", d.id);
        message.put("command", command);
        message.put("data", values);
        HouseApi.House h = houseOf(d);
        if (h != null) {
            String json = server.gson.toJson(message);
            server.main.push(h.owner, json);
            h.members.forEach(username -> server.main.push(username, json));
        }
    }

    /** The device as the room list gives it (WCloudDevice's fields). */
    Map<String, Object> info(Device d, HouseApi.Room r) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("device_id", d.id);
        m.put("device_name", d.name);
        m.put("product_key", d.productKey);
        m.put("product_id", d.productId);
        m.put("gateway_id", d.id);
        m.put("room_id", r.id);
        m.put("room_name", r.name);
        m.put("owner_id", server.users.accounts.get(d.owner).uid);
        m.put("online", d.online);
        m.put("mac", d.mac);
        m.put("model", d.model);
        m.put("icon", d.icon);
        m.put("is_master", true);
        m.put("bind_time", d.bindTime);
        return m;
    }
}
