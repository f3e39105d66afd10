package com.lanmenex.smartlife.stub;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.lanmenex.smartlife.stub.CloudServer.ApiError;
import com.worthcloud.avlib.topic.TopicChannel;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

/**
 * The stand-in cloud's device settings, on the devices of HouseApi/DeviceApi: rename, move to
 * another room, unbind, basic info; and the devices' side of the firmware upgrade, answering the
 * app's topic messages (300015 check, 300016 start) and reporting progress (300017) and the result
 * (300018) on the topic channel (TopicChannel, the worthcloud channel's stand-in).
 */
public class DeviceSettingApi {
    public static final int NOT_OWNER = 20610;
    /** How long a device takes to answer a firmware check. */
    static final long ANSWER_MILLIS = 50;

    /** What a device reports of itself beyond DeviceApi.Device: address, group support, firmware. */
    public static class Extra {
        public String ip = "";
        public int groupMark;
        public String firmware = "1.0.0";
        /** Percent while upgrading, else -1. */
        public int upgrading = -1;
        /** The next upgrade fails at its end. */
        public boolean failNext;
    }

    private final CloudServer server;
    public final Map<String, Extra> extras = new HashMap<>();
    /** The firmware offered for each product key. */
    public final Map<String, String> offered = new HashMap<>();
    /** Time a device takes to answer. */
    public long latencyMillis = 200;
    /** Time between two progress reports of an upgrade (20 reports of 5 %). */
    public long stepMillis = 100;
    private final ScheduledExecutorService clock = Executors.newSingleThreadScheduledExecutor(r -> {
        Thread t = new Thread(r, "firmware-devices");
        t.setDaemon(true);
        return t;
    });

    DeviceSettingApi(CloudServer server) {
        this.server = server;
    }

    static void install(CloudServer s) {
        DeviceSettingApi api = new DeviceSettingApi(s);
        s.deviceSettings = api;
        s.authed("PUT", "/api/v1/device", c -> {
            Found f = api.owned(c, c.str("device_id"));
            String name = c.str("device_name");
            if (name == null || name.trim().isEmpty()) {
                throw new ApiError(400, "empty name");
            }
            f.device.name = name;
            ShareApi.Shared shared = s.shares.devices.get(f.device.id);
            if (shared != null) {
                shared.name = name;
            }
            return api.basicInfo(c.user(), f.device);
        });
        s.authed("PUT", "/api/v1/device/location", c -> {
            String ids = c.str("devices");
            for (String id : ids == null ? new String[0] : ids.split(",")) {
                Found f = api.owned(c, id);
                HouseApi.Room to = f.house.rooms.get(c.integer("room_id"));
                if (to == null) {
                    throw new ApiError(HouseApi.NO_ROOM, "no such room in the device's house");
                }
                f.room.devices.remove(id);
                to.devices.put(id, f.device);
            }
            return Map.of();
        });
        s.authed("DELETE", "/api/v1/device/{device_id}", c -> {
            Found f = api.owned(c, c.str("device_id"));
            f.room.devices.remove(f.device.id);
            s.shares.devices.remove(f.device.id);
            api.extras.remove(f.device.id);
            return null;
        });
        s.authed("GET", "/api/v1/device/info/{device_id}", c -> {
            Found f = api.found(c.user(), c.str("device_id"));
            return api.basicInfo(c.user(), f.device);
        });
        TopicChannel.getInstance().attach(api::onAppMessage);
    }

    public synchronized Extra extra(String deviceId) {
        return extras.computeIfAbsent(deviceId, id -> new Extra());
    }

    /** A device with the house and room holding it. */
    private static class Found {
        HouseApi.House house;
        HouseApi.Room room;
        DeviceApi.Device device;
    }

    /** The device in a house the account sees (any account when username is null). */
    private synchronized Found found(String username, String id) {
        for (HouseApi.House h : server.houses.houses.values()) {
            if (username != null && !h.sees(username)) {
                continue;
            }
            for (HouseApi.Room r : h.rooms.values()) {
                DeviceApi.Device d = r.devices.get(id);
                if (d != null) {
                    Found f = new Found();
                    f.house = h;
                    f.room = r;
                    f.device = d;
                    return f;
                }
            }
        }
        throw new ApiError(DeviceApi.NO_DEVICE, "no such device");
    }

    /** The device, which only its owner or the owner of its house may change. */
    private Found owned(CloudServer.Call c, String id) {
        Found f = found(c.user(), id);
        if (!c.user().equals(f.device.owner) && !c.user().equals(f.house.owner)) {
            throw new ApiError(NOT_OWNER, "not your device");
        }
        return f;
    }

    /** WCloudDeviceBasicInfo: owner is set (the owner's name) only for an account it is shared with. */
    private Map<String, Object> basicInfo(String username, DeviceApi.Device d) {
        Extra e = extra(d.id);
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("name", d.name);
        m.put("ip", e.ip);
        m.put("mac", d.mac);
        UserApi.Account owner = server.users.accounts.get(d.owner);
        m.put("owner", username.equals(d.owner) ? "" : owner.nickname != null ? owner.nickname : owner.username);
        m.put("group_mark", e.groupMark);
        return m;
    }

    /** A message the app published on the topic channel; the device it names answers if online. */
    private void onAppMessage(String json) {
        JsonObject m;
        try {
            m = JsonParser.parseString(json).getAsJsonObject();
        } catch (RuntimeException notJson) {
            return;
        }
        if (!m.has("command") || !m.has("device_id")) {
            return;
        }
        int command = m.get("command").getAsInt();
        if (command != 300015 && command != 300016) {
            return;
        }
        String id = m.get("device_id").getAsString();
        String msgId = m.has("msg_id") ? m.get("msg_id").getAsString() : null;
        DeviceApi.Device d;
        try {
            d = found(null, id).device;
        } catch (ApiError unknown) {
            return;
        }
        if (!"1".equals(d.online)) {
            return;
        }
        synchronized (this) {
            Extra e = extra(id);
            String latest = offered.get(d.productKey);
            boolean newer = latest != null && newer(latest, e.firmware);
            if (command == 300015) {
                int status = e.upgrading >= 0 ? 2 : newer ? 1 : 0;
                Map<String, Object> data = firmware(e.firmware, latest, status, 0);
                // The answer crosses the network: it comes after the app's own local reads.
                clock.schedule(() -> reply(command, msgId, id, 0, data), ANSWER_MILLIS, TimeUnit.MILLISECONDS);
            } else if (e.upgrading >= 0 || !newer) {
                reply(command, msgId, id, 1, firmware(e.firmware, latest, e.upgrading >= 0 ? 2 : 0, 0));
            } else {
                e.upgrading = 0;
                reply(command, msgId, id, 0, null);
                clock.schedule(() -> step(d, e, latest), stepMillis, TimeUnit.MILLISECONDS);
            }
        }
    }

    /** One progress report; after 100 % the device runs the new firmware (or fails) and reports it. */
    private void step(DeviceApi.Device d, Extra e, String latest) {
        synchronized (this) {
            if (e.upgrading < 100) {
                e.upgrading += 5;
                reply(300017, null, d.id, 0, firmware(e.firmware, latest, 2, e.upgrading));
                clock.schedule(() -> step(d, e, latest), stepMillis, TimeUnit.MILLISECONDS);
                return;
            }
            e.upgrading = -1;
            boolean ok = !e.failNext;
            e.failNext = false;
            if (ok) {
                e.firmware = latest;
            }
            reply(300018, null, d.id, 0, firmware(e.firmware, latest, ok ? 1 : 0, 100));
        }
    }

    private static Map<String, Object> firmware(String current, String latest, int updateStatus, int upgradeStatus) {
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("current_version", current);
        data.put("latest_version", latest);
        data.put("update_status", updateStatus);
        data.put("upgrade_status", upgradeStatus);
        return data;
    }

    private void reply(int command, String msgId, String deviceId, int code, Object data) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("command", command);
        if (msgId != null) {
            m.put("msg_id", msgId);
        }
        m.put("device_id", deviceId);
        m.put("code", code);
        m.put("timestamp", System.currentTimeMillis());
        m.put("data", data);
        String json = server.gson.toJson(m);
        clock.schedule(() -> TopicChannel.getInstance().deliver(json), latencyMillis, TimeUnit.MILLISECONDS);
    }

    /** Dotted versions compared part by part: "1.10.0" is newer than "1.9.3". */
    static boolean newer(String a, String b) {
        String[] x = a.split("\\."), y = b.split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            int p = i < x.length ? Integer.parseInt(x[i]) : 0, q = i < y.length ? Integer.parseInt(y[i]) : 0;
            if (p != q) {
                return p > q;
            }
        }
        return false;
    }
}
