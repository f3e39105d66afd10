package com.lanmenex.smartlife.stub;

import com.lanmenex.smartlife.stub.CloudServer.ApiError;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * The stand-in cloud's houses: each account's houses (a default one made with the account, as the
 * cloud does), their rooms (each holding its devices, see DeviceApi) and members (accounts the
 * house is shared with, added and removed through ShareApi), their edits and deletion (or leaving, for a member), rooms renamed
 * and deleted (only empty ones) by the owner; and the weather
 * service's "now" answer for the nearest known place.
 */
public class HouseApi {
    public static final int NO_HOUSE = 20501;
    public static final int NOT_OWNER = 20502;
    public static final int NO_ROOM = 20504;
    public static final int DEFAULT_HOUSE = 20509;
    public static final int ROOM_NOT_EMPTY = 20505;

    /**
     * A house: its owner's account (username), members (the accounts it is shared with, kept by
     * ShareApi, which adds and removes them) and rooms.
     */
    public static class House {
        public int id;
        public String name;
        public String address;
        public String owner;
        public String label;
        public Set<String> members;
        public final Map<Integer, Room> rooms = new LinkedHashMap<>();

        public boolean sees(String username) {
            return owner.equals(username) || members.contains(username);
        }
    }

    /** A room and the devices placed in it, by id. */
    public static class Room {
        public int id;
        public String name;
        public final Map<String, DeviceApi.Device> devices = new LinkedHashMap<>();
    }

    /** A place the weather service knows, with its weather now. */
    public static class Place {
        public String location;
        public String parentCity;
        public double lat;
        public double lon;
        public String tmp;
        public String condCode;
    }

    public final Map<Integer, House> houses = new LinkedHashMap<>();
    public final List<Place> places = new ArrayList<>();
    private final List<String> known = new ArrayList<>();
    private final CloudServer server;
    private int nextHouseId = 100;
    private int nextRoomId = 1000;

    HouseApi(CloudServer server) {
        this.server = server;
    }

    static void install(CloudServer s) {
        HouseApi api = new HouseApi(s);
        s.houses = api;
        s.authed("GET", "/api/v1/house", c -> {
            List<Object> list = new ArrayList<>();
            for (House h : api.housesOf(c.user())) {
                list.add(api.info(h));
            }
            return Map.of("list", list);
        });
        s.authed("POST", "/api/v1/house", c -> {
            api.housesOf(c.user());
            House h = api.addHouse(c.user(), c.str("name"), c.str("address"), null);
            String rooms = c.str("room_list");
            for (String room : rooms == null || rooms.isEmpty() ? new String[0] : rooms.split(",")) {
                api.addRoom(h, room);
            }
            return api.info(h);
        });
        s.authed("GET", "/api/v1/house/{id}/room", c -> api.detail(api.visible(c, c.integer("id"))));
        s.authed("POST", "/api/v1/house/{id}/room", c -> api.roomInfo(api.addRoom(api.owned(c, c.integer("id")), c.str("name"))));
        s.authed("PUT", "/api/v1/house/{id}", c -> {
            House h = api.owned(c, c.integer("id"));
            if (c.str("name") != null) {
                h.name = c.str("name");
            }
            if (c.str("address") != null) {
                h.address = c.str("address");
            }
            return api.info(h);
        });
        s.authed("DELETE", "/api/v1/house/{id}", c -> {
            House h = api.visible(c, c.integer("id"));
            if (!h.owner.equals(c.user())) {
                h.members.remove(c.user());
            } else if ("default".equals(h.label)) {
                throw new ApiError(DEFAULT_HOUSE, "the default house can't be deleted");
            } else {
                api.houses.remove(h.id);
            }
            return null;
        });
        s.authed("PUT", "/api/v1/room/{id}", c -> {
            String name = c.str("name");
            if (name == null || name.trim().isEmpty()) {
                throw new ApiError(400, "name required");
            }
            api.ownedRoom(c).name = name;
            return null;
        });
        s.authed("DELETE", "/api/v1/room/{id}", c -> {
            Room r = api.ownedRoom(c);
            if (!r.devices.isEmpty()) {
                throw new ApiError(ROOM_NOT_EMPTY, "the room still holds devices");
            }
            for (House h : api.houses.values()) {
                h.rooms.remove(r.id);
            }
            return null;
        });
        s.open("GET", "/s6/weather/now", c -> s.gson.toJson(api.weather(c.str("location"), c.str("key"))).getBytes(StandardCharsets.UTF_8));
    }

    /** The account's houses, owned and shared; a new account first gets its default house. */
    public synchronized List<House> housesOf(String username) {
        if (!known.contains(username)) {
            known.add(username);
            House h = addHouse(username, "My home", "", "default");
            addRoom(h, "Living room");
            addRoom(h, "Bedroom");
        }
        List<House> list = new ArrayList<>();
        for (House h : houses.values()) {
            if (h.sees(username)) {
                list.add(h);
            }
        }
        return list;
    }

    public synchronized House addHouse(String owner, String name, String address, String label) {
        if (name == null || name.trim().isEmpty()) {
            throw new ApiError(400, "name required");
        }
        House h = new House();
        h.id = nextHouseId++;
        h.name = name;
        h.address = address;
        h.owner = owner;
        h.label = label;
        h.members = server.shares.houseMembers.computeIfAbsent(h.id, id -> new LinkedHashSet<>());
        server.shares.houseOwners.put(h.id, owner);
        houses.put(h.id, h);
        return h;
    }

    public synchronized Room addRoom(House h, String name) {
        Room r = new Room();
        r.id = nextRoomId++;
        r.name = name;
        h.rooms.put(r.id, r);
        return r;
    }

    /** Adds a place the weather service answers for. */
    public synchronized Place addPlace(String parentCity, String location, double lat, double lon, String tmp, String condCode) {
        Place p = new Place();
        p.parentCity = parentCity;
        p.location = location;
        p.lat = lat;
        p.lon = lon;
        p.tmp = tmp;
        p.condCode = condCode;
        places.add(p);
        return p;
    }

    private House visible(CloudServer.Call c, int id) {
        House h = houses.get(id);
        if (h == null || !h.sees(c.user())) {
            throw new ApiError(NO_HOUSE, "no such house");
        }
        return h;
    }

    private House owned(CloudServer.Call c, int id) {
        House h = visible(c, id);
        if (!h.owner.equals(c.user())) {
            throw new ApiError(NOT_OWNER, "only the owner may do this");
        }
        return h;
    }

    /** The room of the path's id, in a house the caller owns. */
    private synchronized Room ownedRoom(CloudServer.Call c) {
        int id = c.integer("id");
        for (House h : houses.values()) {
            if (h.rooms.containsKey(id)) {
                return owned(c, h.id).rooms.get(id);
            }
        }
        throw new ApiError(NO_ROOM, "no such room");
    }

    private Map<String, Object> info(House h) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("id", h.id);
        m.put("name", h.name);
        m.put("address", h.address);
        m.put("owner_id", server.users.accounts.get(h.owner).uid);
        m.put("label", h.label);
        return m;
    }

    private Map<String, Object> detail(House h) {
        List<Object> rooms = new ArrayList<>();
        for (Room r : h.rooms.values()) {
            rooms.add(roomInfo(r));
        }
        List<Object> users = new ArrayList<>();
        users.add(user(h.owner, null, 1));
        for (String username : h.members) {
            users.add(user(username, server.shares.memberNicknames.get(h.id + "#" + username), 2));
        }
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("room_list", rooms);
        m.put("user_list", users);
        return m;
    }

    private Map<String, Object> roomInfo(Room r) {
        List<Object> devices = new ArrayList<>();
        for (DeviceApi.Device d : r.devices.values()) {
            devices.add(server.devices.info(d, r));
        }
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("id", r.id);
        m.put("name", r.name);
        m.put("device_list", devices);
        return m;
    }

    private Map<String, Object> user(String username, String shareNickname, int type) {
        UserApi.Account a = server.users.accounts.get(username);
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("uid", a.uid);
        m.put("username", a.username);
        m.put("nickname", a.nickname);
        m.put("share_nickname", shareNickname);
        m.put("mobile", a.username);
        m.put("icon", a.icon);
        m.put("type", type);
        return m;
    }

    /** The HeWeather s6 answer: the nearest known place within 50 km of "lat,lon". */
    private Map<String, Object> weather(String location, String key) {
        Map<String, Object> bean = new LinkedHashMap<>();
        Place nearest = null;
        double best = 50;
        String[] ll = location == null ? new String[0] : location.split(",");
        // Any non-empty key is accepted here, while the HeWeather service checks the key and
        // answers status "invalid key" for one it does not know.
        if (key == null || key.isEmpty()) {
            bean.put("status", "invalid key");
        } else if (ll.length != 2) {
            bean.put("status", "param invalid");
        } else {
            double lat = Double.parseDouble(ll[0].trim());
            double lon = Double.parseDouble(ll[1].trim());
            // Only places added through addPlace within 50 km are found, and no match gives
            // "unknown location"; the HeWeather service answers for any valid coordinate with its
            // nearest city.
            for (Place p : places) {
                double km = distanceKm(lat, lon, p.lat, p.lon);
                if (km <= best) {
                    best = km;
                    nearest = p;
                }
            }
            bean.put("status", nearest == null ? "unknown location" : "ok");
        }
        if (nearest != null) {
            bean.put("basic", Map.of("location", nearest.location, "parent_city", nearest.parentCity));
            bean.put("now", Map.of("tmp", nearest.tmp, "cond_code", nearest.condCode));
        }
        return Map.of("HeWeather6", List.of(bean));
    }

    private static double distanceKm(double lat1, double lon1, double lat2, double lon2) {
        double dLat = Math.toRadians(lat2 - lat1);
        double dLon = Math.toRadians(lon2 - lon1);
        double a = Math.sin(dLat / 2) * Math.sin(dLat / 2) + Math.cos(Math.toRadians(lat1))
                * Math.cos(Math.toRadians(lat2)) * Math.sin(dLon / 2) * Math.sin(dLon / 2);
        return 6371 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
    }
}
