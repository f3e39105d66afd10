package com.lanmenex.smartlife.stub;

import com.lanmenex.smartlife.stub.CloudServer.ApiError;
import com.worthcloud.avlib.topic.TopicChannel;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

/**
 * The stand-in cloud's device pairing: it issues pairing tokens (per account and product, valid
 * expire_time minutes), takes the announcement of a device that got a token (a device stand-in
 * calls announce), answers a device's status (bind_status 1 once announced, 2 once bound), binds
 * an announced device into a house and room of the account that got the token (DeviceSettingApi
 * moves and renames it). A device announced with a Wi-Fi pairing token (the app has no other way to
 * learn its id) is told to the app on its device topic (command 300003).
 */
public class PairingApi {
    public static final int NO_PRODUCT = 20701;
    public static final int TOKEN_INVALID = 20702;
    public static final int NOT_ANNOUNCED = 20703;
    public static final int ALREADY_BOUND = 20704;
    private static final Set<String> WIFI_TYPES = Set.of("EZ", "AP", "SC", "ZB");

    /** A pairing token and what it was issued for. */
    public static class Token {
        public String token;
        public String user;
        public String productKey;
        public String paringType;
        public String region;
        public long expires;
    }

    /** A device that announced itself with a token. */
    public static class Announced {
        public String deviceId;
        public String mac;
        public Token token;
    }

    private final CloudServer server;
    public final Map<String, Token> tokens = new LinkedHashMap<>();
    public final Map<String, Announced> announced = new LinkedHashMap<>();

    PairingApi(CloudServer server) {
        this.server = server;
    }

    static void install(CloudServer s) {
        PairingApi api = new PairingApi(s);
        s.pairing = api;
        s.authed("POST", "/api/v1/device/paring/token", c -> Map.of("token", api.issue(c).token));
        s.authed("GET", "/api/v1/device/status/{device_id}", api::status);
        s.authed("POST", "/api/v1/device/bind", api::bind);
    }

    private Token issue(CloudServer.Call c) {
        if (!server.products.products.containsKey(c.str("product_key"))) {
            throw new ApiError(NO_PRODUCT, "no such product");
        }
        Token t = new Token();
        t.token = UUID.randomUUID().toString().replace("-", "");
        t.user = c.user();
        t.productKey = c.str("product_key");
        t.paringType = c.str("paring_type");
        t.region = c.str("region");
        t.expires = System.currentTimeMillis() + Math.max(1, c.integer("expire_time")) * 60_000L;
        tokens.put(t.token, t);
        return t;
    }

    /** The newest token issued to the account for the product, or null. */
    public Token lastToken(String user, String productKey) {
        Token last = null;
        synchronized (server) {
            for (Token t : tokens.values()) {
                if (t.user.equals(user) && t.productKey.equals(productKey)) {
                    last = t;
                }
            }
        }
        return last;
    }

    /** A device that joined the network with the token says so (the device side of pairing). */
    public void announce(String token, String deviceId, String mac) {
        Token t;
        synchronized (server) {
            t = tokens.get(token);
            if (t == null || t.expires < System.currentTimeMillis()) {
                throw new ApiError(TOKEN_INVALID, "token invalid or expired");
            }
            Announced a = new Announced();
            a.deviceId = deviceId;
            a.mac = mac;
            a.token = t;
            announced.put(deviceId, a);
        }
        if (t.paringType != null && WIFI_TYPES.contains(t.paringType.toUpperCase())) {
            TopicChannel.getInstance().deliver(server.gson.toJson(Map.of("command", "300003", "device_id", deviceId)));
        }
    }

    private Object status(CloudServer.Call c) {
        Announced a = announced.get(c.str("device_id"));
        String token = c.str("token");
        if (a == null || !a.token.user.equals(c.user()) || (token != null && !token.isEmpty() && !token.equals(a.token.token))) {
            throw new ApiError(NOT_ANNOUNCED, "device not online yet");
        }
        return Map.of("bind_status", server.devices.find(c.user(), a.deviceId) != null ? 2 : 1);
    }

    private Object bind(CloudServer.Call c) {
        Announced a = announced.get(c.str("device_id"));
        if (a == null || !a.token.user.equals(c.user())) {
            throw new ApiError(NOT_ANNOUNCED, "device not online yet");
        }
        if (server.devices.find(c.user(), a.deviceId) != null) {
            throw new ApiError(ALREADY_BOUND, "device already bound");
        }
        HouseApi.House h = server.houses.houses.get(c.integer("house_id"));
        if (h == null || !h.owner.equals(c.user()) || h.rooms.isEmpty()) {
            throw new ApiError(HouseApi.NO_HOUSE, "no such house");
        }
        int roomId = c.str("room_id") != null ? c.integer("room_id") : h.rooms.keySet().iterator().next();
        String name = c.str("device_name");
        ProductApi.Product p = server.products.products.get(a.token.productKey);
        DeviceApi.Device d = server.devices.addDevice(h.id, roomId, a.deviceId, name == null ? p.name : name, p.key);
        d.icon = p.icon;
        d.mac = a.mac;
        return server.devices.info(d, h.rooms.get(roomId));
    }
}
