package com.lanmenex.smartlife.stub;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.lanmenex.smartlife.stub.CloudServer.ApiError;
import com.worthcloud.avlib.link.LinkChannel;
import com.worthcloud.avlib.topic.TopicChannel;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The stand-in cloud's cameras (devices of DeviceApi, model "sxzes"): their cloud storage, their
 * alarm events (the even list, daily counts and the message centre's task log) and the cameras
 * themselves: they answer the app's topic messages (300009 read data points, 300013 set them, each
 * change then reported as a 300014; "sd_format" empties the memory card) and take P2P links
 * (LinkChannel) while online and awake.
 */
public class CameraApi {
    public static final String MODEL = "sxzes";
    /** The task type of the alarm logs in the message centre. */
    public static final String TASK_TYPE = "camera";

    /** A camera: its device, cloud storage, alarm events and the commands it was sent. */
    public static class Camera {
        public DeviceApi.Device device;
        public int cloudVideo;
        public long cloudExpires;
        public final List<Event> events = new CopyOnWriteArrayList<>();
        /** Each 300013 data point it was sent (name=value), in order. */
        public final List<String> commands = new CopyOnWriteArrayList<>();
        /** false: P2P can't get through to it (its links fail though it answers messages). */
        public boolean reachable = true;
    }

    /** An alarm: its kind (movement_detect, voice_detect, cry_detect), start and end in seconds, clip. */
    public static class Event {
        public String type;
        public long start;
        public long end;
        public String videoUrl;
        public String videoImage;
    }

    private final CloudServer server;
    public final Map<String, Camera> cameras = new LinkedHashMap<>();

    CameraApi(CloudServer server) {
        this.server = server;
    }

    static void install(CloudServer s) {
        CameraApi api = new CameraApi(s);
        s.cameras = api;
        s.authed("GET", "/api/v1/cloud/status/{device_id}", c -> Map.of("video", api.seen(c).cloudVideo));
        s.authed("GET", "/api/v1/video_test_for/open", c -> {
            Camera cam = api.seen(c);
            cam.cloudVideo = 1;
            cam.cloudExpires = Long.parseLong(c.str("expires"));
            return null;
        });
        s.authed("GET", "/api/v1/even/list/{device_id}", c -> {
            List<Event> found = api.events(api.seen(c), c.str("even_type"), c.str("start_time"), c.str("end_time"));
            List<Object> list = new ArrayList<>();
            for (Event e : page(found, c)) {
                list.add(api.eventMsg(e, true));
            }
            return Map.of("list", list, "total", found.size());
        });
        s.authed("GET", "/api/v1/even/daily/{device_id}", c -> {
            Camera cam = api.seen(c);
            List<Object> list = new ArrayList<>();
            Calendar day = Calendar.getInstance();
            day.set(Calendar.HOUR_OF_DAY, 0);
            day.set(Calendar.MINUTE, 0);
            day.set(Calendar.SECOND, 0);
            day.set(Calendar.MILLISECOND, 0);
            for (int i = 0; i < Math.max(c.integer("days"), 1); i++) {
                long start = day.getTimeInMillis() / 1000;
                list.add(Map.of("date", new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(day.getTime()),
                        "count", api.events(cam, null, String.valueOf(start), String.valueOf(start + 86399)).size()));
                day.add(Calendar.DAY_OF_MONTH, -1);
            }
            return Map.of("list", list);
        });
        s.authed("GET", "/message_center/api/v1/app/msg_task/task/log/list", c -> {
            String task = c.str("task_type");
            if (task != null && !task.isEmpty() && !TASK_TYPE.equals(task)) {
                return Map.of("list", List.of(), "total", 0);
            }
            List<Event> found = api.events(api.seen(c), null, c.str("start_time"), c.str("end_time"));
            List<Object> list = new ArrayList<>();
            for (Event e : page(found, c)) {
                list.add(Map.of("task_type", TASK_TYPE, "device_id", c.str("device_id"),
                        "log_content", Map.of("event_type", e.type, "event_msg", api.eventMsg(e, false))));
            }
            return Map.of("list", list, "total", found.size());
        });
        TopicChannel.getInstance().attach(api::onAppMessage);
        LinkChannel.getInstance().attach(api::takesLink);
    }

    /** A new camera of the house owner's in the room, awake, with a memory card and its defaults. */
    public synchronized Camera addCamera(int houseId, int roomId, String id, String name) {
        Camera cam = new Camera();
        cam.device = server.devices.addDevice(houseId, roomId, id, name, "pk-camera");
        cam.device.model = MODEL;
        String[][] defaults = {{"resolution", "2"}, {"device_sleep", "0"}, {"basic_device_volume", "50"}, {"sd_status", "0"},
                {"sd_storage", "30720;2048"}, {"basic_flip", "0"}, {"basic_indicator", "1"},
                {"movement_detect", "1"}, {"voice_detect", "1"}, {"cry_detect", "1"}};
        for (String[] dp : defaults) {
            cam.device.properties.put(dp[0], dp[1]);
        }
        cameras.put(id, cam);
        return cam;
    }

    /** An alarm of the camera, start and end in seconds since 1970. */
    public Event addEvent(String deviceId, String type, long start, long end) {
        Event e = new Event();
        e.type = type;
        e.start = start;
        e.end = end;
        e.videoUrl = "https://video.example/" + deviceId + "/" + start + ".mp4";
        e.videoImage = "https://video.example/" + deviceId + "/" + start + ".jpg";
        cameras.get(deviceId).events.add(e);
        return e;
    }

    /** The camera named by the call's device_id, in a house the account sees. */
    private synchronized Camera seen(CloudServer.Call c) {
        String id = c.str("device_id");
        Camera cam = id == null ? null : cameras.get(id);
        if (cam == null || server.devices.find(c.user(), id) == null) {
            throw new ApiError(DeviceApi.NO_DEVICE, "no such camera");
        }
        return cam;
    }

    /** The camera's events of the type (any when empty) that started in [start, end], newest first. */
    private List<Event> events(Camera cam, String type, String start, String end) {
        long from = start == null || start.isEmpty() ? Long.MIN_VALUE : Long.parseLong(start);
        long to = end == null || end.isEmpty() ? Long.MAX_VALUE : Long.parseLong(end);
        List<Event> found = new ArrayList<>();
        for (Event e : cam.events) {
            if ((type == null || type.isEmpty() || type.equals(e.type)) && e.start >= from && e.start <= to) {
                found.add(e);
            }
        }
        found.sort((a, b) -> Long.compare(b.start, a.start));
        return found;
    }

    /** Page "page" (from 1) of "number" entries. */
    private static <T> List<T> page(List<T> all, CloudServer.Call c) {
        int number = c.integer("number") > 0 ? c.integer("number") : 20;
        int from = Math.max(c.integer("page") - 1, 0) * number;
        return from >= all.size() ? List.of() : all.subList(from, Math.min(from + number, all.size()));
    }

    private Map<String, Object> eventMsg(Event e, boolean withType) {
        Map<String, Object> m = new LinkedHashMap<>();
        if (withType) {
            m.put("event_type", e.type);
        }
        m.put("event_start", String.valueOf(e.start));
        m.put("event_end", String.valueOf(e.end));
        m.put("video_url", e.videoUrl);
        m.put("video_image", e.videoImage);
        return m;
    }

    /** A link reaches a camera that is online and not asleep. */
    private synchronized boolean takesLink(String deviceId) {
        Camera cam = cameras.get(deviceId);
        return cam != null && cam.reachable && "1".equals(cam.device.online) && !"1".equals(cam.device.properties.get("device_sleep"));
    }

    /** A message the app published: a camera it names answers if online. */
    private void onAppMessage(String json) {
        JsonObject m;
        try {
            m = JsonParser.parseString(json).getAsJsonObject();
        } catch (RuntimeException notJson) {
            return;
        }
        int command = m.has("command") ? m.get("command").getAsInt() : 0;
        String msgId = m.has("msg_id") ? m.get("msg_id").getAsString() : null;
        JsonElement data = m.get("data");
        if (command == 300009 && data != null && data.isJsonArray() && data.getAsJsonArray().size() > 0) {
            JsonObject ask = data.getAsJsonArray().get(0).getAsJsonObject();
            Camera cam = online(ask.has("device_id") ? ask.get("device_id").getAsString() : null);
            if (cam == null) {
                return;
            }
            Map<String, Object> dps = new LinkedHashMap<>();
            if (ask.has("dp_status") && ask.get("dp_status").isJsonArray()) {
                for (JsonElement key : ask.getAsJsonArray("dp_status")) {
                    Object v = cam.device.properties.get(key.getAsString());
                    if (v != null) {
                        dps.put(key.getAsString(), String.valueOf(v));
                    }
                }
            }
            Map<String, Object> entry = new LinkedHashMap<>();
            entry.put("device_id", cam.device.id);
            entry.put("online_status", cam.device.online);
            entry.put("dp_status", dps);
            send(command, msgId, null, 0, List.of(entry));
        } else if (command == 300013 && data != null && data.isJsonObject() && m.has("device_id")) {
            Camera cam = online(m.get("device_id").getAsString());
            if (cam == null) {
                return;
            }
            Map<String, Object> changed = new LinkedHashMap<>();
            synchronized (this) {
                for (Map.Entry<String, JsonElement> dp : data.getAsJsonObject().entrySet()) {
                    String value = dp.getValue().getAsString();
                    cam.commands.add(dp.getKey() + "=" + value);
                    if ("sd_format".equals(dp.getKey()) && "1".equals(value) && "0".equals(cam.device.properties.get("sd_status"))) {
                        // formatting empties the card: its capacity stays, nothing is used
                        String storage = String.valueOf(cam.device.properties.get("sd_storage")).split("[;|]")[0] + ";0";
                        cam.device.properties.put("sd_storage", storage);
                        changed.put("sd_storage", storage);
                    }
                    if (cam.device.properties.containsKey(dp.getKey())) {
                        cam.device.properties.put(dp.getKey(), value);
                        changed.put(dp.getKey(), value);
                    }
                }
            }
            send(command, msgId, cam.device.id, 0, null);
            if (!changed.isEmpty()) {
                send(300014, null, cam.device.id, 0, changed);
            }
        }
    }

    private synchronized Camera online(String id) {
        Camera cam = id == null ? null : cameras.get(id);
        return cam != null && "1".equals(cam.device.online) ? cam : null;
    }

    private void send(int command, String msgId, String deviceId, int code, Object data) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("command", command);
        if (msgId != null) {
            m.put("msg_id", msgId);
        }
        if (deviceId != null) {
            m.put("device_id", deviceId);
        }
        m.put("code", code);
        m.put("data", data);
        TopicChannel.getInstance().deliver(server.gson.toJson(m));
    }
}
