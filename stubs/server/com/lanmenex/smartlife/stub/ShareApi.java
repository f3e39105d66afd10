package com.lanmenex.smartlife.stub;

import com.lanmenex.smartlife.stub.CloudServer.ApiError;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

/**
 * The stand-in cloud's shares: members added to a house, devices and groups shared with accounts
 * (directly or through a share code "device##..."/"group##..."), the lists of what an account
 * shares and accepts, and removing an account from a share.
 */
public class ShareApi {
    public static final int NOT_OWNER = 20340;
    public static final int ALREADY_SHARED = 20341;
    public static final int NOT_SHARED = 20342;
    public static final int BAD_CODE = 20343;

    /** A device or a group an account owns, and the accounts it is shared with. */
    public static class Shared {
        public String id;
        public String name;
        public String icon;
        public String owner;
        public int houseId;
        public final Set<String> users = new LinkedHashSet<>();
    }

    public final Map<String, Shared> devices = new LinkedHashMap<>();
    public final Map<String, Shared> groups = new LinkedHashMap<>();
    /** Owners of houses (the houses part fills it); members added by share, by house id. */
    public final Map<Integer, String> houseOwners = new HashMap<>();
    public final Map<Integer, Set<String>> houseMembers = new HashMap<>();
    public final Map<Integer, Set<String>> roomMembers = new HashMap<>();
    /** Members' names as the house owner set them, by "houseId#username". */
    public final Map<String, String> memberNicknames = new HashMap<>();
    private final Map<String, Shared> codes = new HashMap<>();
    private final CloudServer server;

    ShareApi(CloudServer server) {
        this.server = server;
    }

    static void install(CloudServer s) {
        ShareApi api = new ShareApi(s);
        s.shares = api;
        s.authed("POST", "/api/v1/share", api::share);
        s.authed("POST", "/api/v1/share/code", api::code);
        s.authed("GET", "/api/v1/share/code/{code}", api::byCode);
        s.authed("PUT", "/api/v1/share/user", api::remove);
        s.authed("PUT", "/api/v1/share/nickname", c -> {
            api.ownHouse(c.user(), c.integer("house_id"));
            api.member(c.integer("house_id"), c.str("username"));
            api.memberNicknames.put(c.integer("house_id") + "#" + c.str("username"), c.str("share_nickname"));
            return null;
        });
        s.authed("GET", "/api/v1/share/device", c -> api.lists(c.user()));
    }

    /** Registers a device (or, with group true, a group) the owner has in the house. */
    public synchronized Shared add(boolean group, String owner, int houseId, String id, String name) {
        Shared d = new Shared();
        d.id = id;
        d.name = name;
        d.owner = owner;
        d.houseId = houseId;
        (group ? groups : devices).put(id, d);
        return d;
    }

    private Shared owned(Map<String, Shared> map, String id, String user) {
        Shared d = map.get(id);
        if (d == null || !d.owner.equals(user)) {
            throw new ApiError(NOT_OWNER, "not yours to share");
        }
        return d;
    }

    private void ownHouse(String user, int houseId) {
        String owner = houseOwners.get(houseId);
        if (owner != null && !owner.equals(user)) {
            throw new ApiError(NOT_OWNER, "not your house");
        }
    }

    private void member(int houseId, String username) {
        if (!houseMembers.getOrDefault(houseId, new LinkedHashSet<>()).contains(username)) {
            throw new ApiError(NOT_SHARED, "not a member");
        }
    }

    private String account(CloudServer.Call c) {
        String username = c.str("username");
        if (username == null || !server.users.accounts.containsKey(username)) {
            throw new ApiError(UserApi.NO_ACCOUNT, "account not registered");
        }
        if (username.equals(c.user())) {
            throw new ApiError(ALREADY_SHARED, "can't share with yourself");
        }
        return username;
    }

    private static void addTo(Set<String> users, String username) {
        if (!users.add(username)) {
            throw new ApiError(ALREADY_SHARED, "already shared");
        }
    }

    private Object share(CloudServer.Call c) {
        String username = account(c);
        if (c.str("device_id") != null) {
            addTo(owned(devices, c.str("device_id"), c.user()).users, username);
        } else if (c.str("group_id") != null) {
            addTo(owned(groups, c.str("group_id"), c.user()).users, username);
        } else if (c.str("room_id") != null) {
            addTo(roomMembers.computeIfAbsent(c.integer("room_id"), r -> new LinkedHashSet<>()), username);
        } else {
            int houseId = c.integer("house_id");
            if (houseId == 0) {
                throw new ApiError(NOT_OWNER, "no house");
            }
            ownHouse(c.user(), houseId);
            addTo(houseMembers.computeIfAbsent(houseId, h -> new LinkedHashSet<>()), username);
            if (c.str("share_nickname") != null) {
                memberNicknames.put(houseId + "#" + username, c.str("share_nickname"));
            }
        }
        return null;
    }

    private Object code(CloudServer.Call c) {
        boolean group = c.str("group_id") != null;
        Shared d = owned(group ? groups : devices, group ? c.str("group_id") : c.str("device_id"), c.user());
        Map<String, Object> out = new LinkedHashMap<>();
        out.put("share_code", newCode(d));
        return out;
    }

    /** A new share code of the device or group, as its owner's share screen shows it. */
    public synchronized String newCode(Shared d) {
        String code = (groups.containsValue(d) ? "group##" : "device##") + UUID.randomUUID().toString().replace("-", "");
        codes.put(code, d);
        return code;
    }

    private Object byCode(CloudServer.Call c) {
        Shared d = codes.get(c.str("code"));
        if (d == null) {
            throw new ApiError(BAD_CODE, "unknown share code");
        }
        if (d.owner.equals(c.user())) {
            throw new ApiError(ALREADY_SHARED, "can't share with yourself");
        }
        addTo(d.users, c.user());
        return null;
    }

    private Object remove(CloudServer.Call c) {
        String username = c.str("username");
        Set<String> users;
        if (c.str("device_id") != null || c.str("group_id") != null) {
            boolean group = c.str("group_id") != null;
            Shared d = (group ? groups : devices).get(group ? c.str("group_id") : c.str("device_id"));
            if (d == null || !(d.owner.equals(c.user()) || c.user().equals(username))) {
                throw new ApiError(NOT_OWNER, "not yours");
            }
            users = d.users;
        } else {
            int houseId = c.integer("house_id");
            if (!c.user().equals(username)) {
                ownHouse(c.user(), houseId);
            }
            users = houseMembers.getOrDefault(houseId, new LinkedHashSet<>());
        }
        if (!users.remove(username)) {
            throw new ApiError(NOT_SHARED, "not shared with this account");
        }
        return null;
    }

    private Map<String, Object> person(String username) {
        UserApi.Account a = server.users.accounts.get(username);
        Map<String, Object> p = a == null ? new LinkedHashMap<>() : server.users.profile(a);
        p.putIfAbsent("username", username);
        return p;
    }

    private List<Map<String, Object>> people(Set<String> users) {
        List<Map<String, Object>> list = new ArrayList<>();
        users.forEach(u -> list.add(person(u)));
        return list;
    }

    private Map<String, Object> lists(String user) {
        Map<String, Object> shared = new LinkedHashMap<>(), sharedGroup = new LinkedHashMap<>();
        Map<String, Map<String, Object>> accept = new LinkedHashMap<>(), acceptGroup = new LinkedHashMap<>();
        for (Shared d : devices.values()) {
            if (d.owner.equals(user) && !d.users.isEmpty()) {
                Map<String, Object> m = new LinkedHashMap<>();
                m.put("name", d.name);
                m.put("device_id", d.id);
                m.put("icon", d.icon);
                m.put("owner_house_id", d.houseId);
                m.put("shared_user_list", people(d.users));
                shared.put(d.id, m);
            } else if (d.users.contains(user)) {
                Map<String, Object> m = new LinkedHashMap<>();
                m.put("name", d.name);
                m.put("device_id", d.id);
                m.put("icon", d.icon);
                sharer(accept, d.owner, "device_list").add(m);
            }
        }
        for (Shared g : groups.values()) {
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("owner_house_id", g.houseId);
            m.put("group_id", Integer.parseInt(g.id));
            m.put("group_name", g.name);
            m.put("product_icon", g.icon);
            if (g.owner.equals(user) && !g.users.isEmpty()) {
                m.put("shared_user_list", people(g.users));
                sharedGroup.put(g.id, m);
            } else if (g.users.contains(user)) {
                sharer(acceptGroup, g.owner, "group_list").add(m);
            }
        }
        Map<String, Object> out = new LinkedHashMap<>();
        out.put("shared", shared);
        out.put("shared_group", sharedGroup);
        out.put("accept", accept);
        out.put("accept_group", acceptGroup);
        return out;
    }

    @SuppressWarnings("unchecked")
    private List<Map<String, Object>> sharer(Map<String, Map<String, Object>> byUid, String owner, String listName) {
        Map<String, Object> p = person(owner);
        Map<String, Object> entry = byUid.computeIfAbsent((String) p.get("uid"), uid -> {
            p.put(listName, new ArrayList<Map<String, Object>>());
            return p;
        });
        return (List<Map<String, Object>>) entry.get(listName);
    }
}
