package com.lanmenex.smartlife.stub;

import com.google.gson.JsonElement;
import com.lanmenex.smartlife.stub.CloudServer.ApiError;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The stand-in cloud's device groups, kept per house: devices of one product joined under a name.
 * A group is also listed among its house's devices (a row of product_id "zdk_group" whose
 * device_id is the group id, in the room of its first device), and a group command sets the
 * values on each member device, pushed as DeviceApi's commands are.
 */
public class GroupApi {
    public static final int NO_GROUP = 20701;
    public static final String TYPE_GROUP = "zdk_group";

    /** A group: its house, its row among the house's devices and its member device ids. */
    public static class Group {
        public int id;
        public HouseApi.House house;
        public DeviceApi.Device row;
        public final List<String> members = new ArrayList<>();
    }

    public final Map<Integer, Group> groups = new LinkedHashMap<>();
    private final CloudServer server;
    private int nextId = 5000;

    GroupApi(CloudServer server) {
        this.server = server;
    }

    static void install(CloudServer s) {
        GroupApi api = new GroupApi(s);
        s.groups = api;
        s.authed("POST", "/api/v1/device_group", c -> {
            HouseApi.House h = s.houses.houses.get(c.integer("house_id"));
            if (h == null || !h.sees(c.user())) {
                throw new ApiError(HouseApi.NO_HOUSE, "no such house");
            }
            List<DeviceApi.Device> devices = api.devices(c, h);
            if (devices.isEmpty()) {
                throw new ApiError(400, "a group needs a device");
            }
            Group g = api.create(h, c.str("group_name"), devices);
            api.announce(c, g, 360010, 360010);
            return api.info(g);
        });
        s.authed("GET", "/api/v1/device/group/{device_id}", c -> {
            if (s.devices.find(c.user(), c.str("device_id")) == null) {
                throw new ApiError(DeviceApi.NO_DEVICE, "no such device");
            }
            List<Object> list = new ArrayList<>();
            api.groups.values().stream().filter(g -> g.members.contains(c.str("device_id")))
                    .forEach(g -> list.add(api.info(g)));
            return Map.of("list", list);
        });
        s.authed("PUT", "/api/v1/device_group/{group_id}", c -> {
            Group g = api.visible(c);
            api.rename(g, c.str("group_name"));
            api.announce(c, g, 360020, 360021);
            return null;
        });
        s.authed("DELETE", "/api/v1/device_group/{group_id}", c -> {
            Group g = api.visible(c);
            api.delete(g);
            api.announce(c, g, 360030, 360031);
            return null;
        });
        s.authed("GET", "/api/v1/device_group/{group_id}/device", c -> api.info(api.visible(c)));
        s.authed("PUT", "/api/v1/device_group/{group_id}/device", c -> {
            Group g = api.visible(c);
            List<DeviceApi.Device> devices = api.devices(c, g.house);
            g.members.clear();
            devices.forEach(d -> g.members.add(d.id));
            return null;
        });
        s.authed("DELETE", "/api/v1/device_group/{group_id}/device/{device_id}", c -> {
            Group g = api.visible(c);
            if (!g.members.remove(c.str("device_id"))) {
                throw new ApiError(DeviceApi.NO_DEVICE, "not in the group");
            }
            return null;
        });
        s.authed("POST", "/api/v1/device_group/{group_id}/commands", c -> api.command(c, api.visible(c)));
        // The products a device can share a group with: its own.
        s.authed("GET", "/api/v1/product/{product_key}/products", c -> Map.of("list", List.of(c.str("product_key"))));
    }

    /** Sets the command's values on each online member (a group's row takes device commands too: DeviceApi). */
    Object command(CloudServer.Call c, Group g) {
        Map<String, Object> values = server.devices.values(DeviceApi.payload(c));
        List<String> reached = new ArrayList<>();
        for (String id : g.members) {
            DeviceApi.Device d = server.devices.find(c.user(), id);
            if (d != null && "1".equals(d.online)) {
                server.devices.set(d, 300014, values);
                reached.add(id);
            }
        }
        return Map.of("devices", reached);
    }

    /** Groups devices of the house under a name; all of one product. */
    public synchronized Group create(HouseApi.House h, String name, List<DeviceApi.Device> devices) {
        if (name == null || name.trim().isEmpty()) {
            throw new ApiError(400, "group_name required");
        }
        Group g = new Group();
        g.id = nextId++;
        g.house = h;
        DeviceApi.Device first = devices.get(0);
        g.row = new DeviceApi.Device();
        g.row.id = String.valueOf(g.id);
        g.row.productKey = first.productKey;
        g.row.productId = TYPE_GROUP;
        g.row.icon = first.icon;
        g.row.owner = h.owner;
        g.row.bindTime = System.currentTimeMillis();
        devices.forEach(d -> g.members.add(d.id));
        roomOf(h, first.id).devices.put(g.row.id, g.row);
        rename(g, name);
        groups.put(g.id, g);
        server.shares.add(true, h.owner, h.id, g.row.id, name);
        return g;
    }

    private void rename(Group g, String name) {
        if (name == null || name.trim().isEmpty()) {
            throw new ApiError(400, "group_name required");
        }
        g.row.name = name;
        if (server.shares.groups.containsKey(g.row.id)) {
            server.shares.groups.get(g.row.id).name = name;
        }
    }

    private void delete(Group g) {
        groups.remove(g.id);
        server.shares.groups.remove(g.row.id);
        g.house.rooms.values().forEach(r -> r.devices.remove(g.row.id));
    }

    private Group visible(CloudServer.Call c) {
        Group g = groups.get(c.integer("group_id"));
        if (g == null || !g.house.sees(c.user())) {
            throw new ApiError(NO_GROUP, "no such group");
        }
        return g;
    }

    /** The request's "devices": devices of the house, all of one product, none a group. */
    private List<DeviceApi.Device> devices(CloudServer.Call c, HouseApi.House h) {
        List<DeviceApi.Device> list = new ArrayList<>();
        JsonElement devices = c.body.get("devices");
        if (devices != null && devices.isJsonArray()) {
            for (JsonElement e : devices.getAsJsonArray()) {
                String id = e.getAsJsonObject().get("device_id").getAsString();
                HouseApi.Room r = roomOf(h, id);
                DeviceApi.Device d = r == null ? null : r.devices.get(id);
                if (d == null || TYPE_GROUP.equals(d.productId)) {
                    throw new ApiError(DeviceApi.NO_DEVICE, "no such device: " + id);
                }
                if (!list.isEmpty() && !list.get(0).productKey.equals(d.productKey)) {
                    throw new ApiError(400, "a group's devices are of one product");
                }
                list.add(d);
            }
        }
        return list;
    }

    private static HouseApi.Room roomOf(HouseApi.House h, String deviceId) {
        for (HouseApi.Room r : h.rooms.values()) {
            if (r.devices.containsKey(deviceId)) {
                return r;
            }
        }
        return null;
    }

    private Map<String, Object> info(Group g) {
        List<Object> devices = new ArrayList<>();
        for (String id : g.members) {
            HouseApi.Room r = roomOf(g.house, id);
            if (r != null) {
                DeviceApi.Device d = r.devices.get(id);
                Map<String, Object> m = new LinkedHashMap<>();
                m.put("device_id", d.id);
                m.put("product_key", d.productKey);
                m.put("device_name", d.name);
                m.put("room_name", r.name);
                devices.add(m);
            }
        }
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("group_id", g.id);
        m.put("group_name", g.row.name);
        m.put("product_icon", g.row.icon);
        m.put("devices", devices);
        return m;
    }

    /** A change of the group, pushed to who made it (mine) and to the others who see its house (theirs). */
    private void announce(CloudServer.Call c, Group g, int mine, int theirs) {
        List<String> people = new ArrayList<>(g.house.members);
        people.add(g.house.owner);
        for (String username : people) {
            Map<String, Object> data = Map.of("house_id", g.house.id, "group_id", String.valueOf(g.id));
            server.main.push(username, server.gson.toJson(Map.of("command", username.equals(c.user()) ? mine : theirs, "data", data)));
        }
    }
}
