package com.lanmenex.smartlife.stub;

import com.google.gson.JsonElement;
import com.lanmenex.smartlife.stub.CloudServer.ApiError;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The stand-in message service's device timers (thing_time), kept per device: the list, and one
 * request whose "action" adds (at most MAX per device), edits or deletes a timer. A timer is
 * {timer_id, execute_time "H:mm", repeat [days], power_switch, enabled, switch_key}.
 */
public class TimerApi {
    public static final int MAX = 10;
    public static final int NO_TIMER = 20801;

    /** Timers by device id, in the order they were added. */
    public final Map<String, List<Map<String, Object>>> timers = new LinkedHashMap<>();
    private int nextId = 1;

    static void install(CloudServer s) {
        TimerApi api = new TimerApi();
        s.timers = api;
        s.authed("GET", "/message_center/api/v1/app/thing_time/{device_id}", c ->
                Map.of("list", api.of(s, c, c.str("device_id"))));
        s.authed("POST", "/message_center/api/v1/app/thing_time", c -> {
            List<Map<String, Object>> list = api.of(s, c, c.str("device_id"));
            String action = c.str("action");
            if ("add".equals(action)) {
                if (list.size() >= MAX) {
                    throw new ApiError(-1, "at most " + MAX + " timers");
                }
                Map<String, Object> timer = new LinkedHashMap<>();
                timer.put("timer_id", String.valueOf(api.nextId++));
                api.fill(timer, c);
                list.add(timer);
                return timer;
            }
            Map<String, Object> timer = null;
            for (Map<String, Object> t : list) {
                if (t.get("timer_id").equals(c.str("timer_id"))) {
                    timer = t;
                }
            }
            if (timer == null) {
                throw new ApiError(NO_TIMER, "no such timer");
            }
            if ("delete".equals(action)) {
                list.remove(timer);
                return null;
            }
            if (!"edit".equals(action)) {
                throw new ApiError(400, "unknown action");
            }
            api.fill(timer, c);
            return timer;
        });
    }

    /** The timers of a device the account sees. */
    private synchronized List<Map<String, Object>> of(CloudServer s, CloudServer.Call c, String deviceId) {
        if (deviceId == null || s.devices.find(c.user(), deviceId) == null) {
            throw new ApiError(DeviceApi.NO_DEVICE, "no such device");
        }
        return timers.computeIfAbsent(deviceId, k -> new ArrayList<>());
    }

    private void fill(Map<String, Object> timer, CloudServer.Call c) {
        String time = c.str("execute_time");
        if (time == null || !time.matches("([01]?\\d|2[0-3]):[0-5]\\d")) {
            throw new ApiError(400, "execute_time must be H:mm");
        }
        List<Integer> repeat = new ArrayList<>();
        JsonElement days = c.body.get("repeat");
        if (days != null && days.isJsonArray()) {
            days.getAsJsonArray().forEach(d -> repeat.add(d.getAsInt()));
        }
        timer.put("execute_time", time);
        timer.put("repeat", repeat);
        timer.put("power_switch", Boolean.parseBoolean(c.str("power_switch")));
        timer.put("enabled", c.integer("enabled"));
        timer.put("switch_key", c.str("switch_key") == null ? timer.get("switch_key") : c.str("switch_key"));
    }
}
