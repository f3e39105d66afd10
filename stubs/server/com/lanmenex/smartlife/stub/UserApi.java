package com.lanmenex.smartlife.stub;

import com.lanmenex.smartlife.stub.CloudServer.ApiError;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Random;
import java.util.UUID;

/**
 * The stand-in cloud's accounts: auth codes (by account and purpose, in place of an SMS: tests and
 * the start read the last one), registration, log-in tokens, password reset, profile, log-out and
 * account deletion.
 */
public class UserApi {
    public static final int WRONG_PASSWORD = 20302;
    public static final int NO_ACCOUNT = 20301;
    public static final int WRONG_CODE = 20304;
    public static final int ALREADY_REGISTERED = 20311;
    public static final int HAS_DEVICES = 20328;

    /** An account: its password and profile. */
    public static class Account {
        public String username;
        public String password;
        public String uid;
        public String id;
        public String nickname;
        public String icon;
    }

    public final Map<String, Account> accounts = new LinkedHashMap<>();
    private final Map<String, String> codes = new HashMap<>();
    private final Map<String, String> refreshTokens = new HashMap<>();
    private final Random random = new Random();
    private final CloudServer server;

    UserApi(CloudServer server) {
        this.server = server;
    }

    static void install(CloudServer s) {
        UserApi api = new UserApi(s);
        s.users = api;
        s.open("POST", "/api/v1/user/auth_code", api::sendCode);
        s.open("POST", "/api/v1/user/auth_code/verify", c -> {
            api.checkCode(c.str("username"), String.valueOf(c.integer("code_type")), c.str("auth_code"), false);
            return null;
        });
        s.open("POST", "/api/v1/user/registered", api::register);
        s.open("POST", "/api/v1/user/login", api::login);
        s.open("PUT", "/api/v1/user/reset_password", api::resetPassword);
        s.open("GET", "/api/v1/user/refresh_token", api::refresh);
        s.authed("GET", "/api/v1/user/get", c -> api.profile(api.accounts.get(c.user())));
        s.authed("DELETE", "/api/v1/user/logout", c -> {
            api.revoke(c.user());
            return null;
        });
        // An account whose houses still hold devices can't be deleted (the app's 20327-20330 dialog).
        s.authed("GET", "/api/v1/user/check", c -> {
            if (s.houses.housesOf(c.user()).stream().anyMatch(h -> h.owner.equals(c.user())
                    && h.rooms.values().stream().anyMatch(r -> !r.devices.isEmpty()))) {
                throw new ApiError(HAS_DEVICES, "the account's houses still hold devices");
            }
            return null;
        });
        s.authed("DELETE", "/api/v1/user/delete", c -> {
            api.checkCode(c.user(), "4", c.str("auth_code"), true);
            api.accounts.remove(c.user());
            api.revoke(c.user());
            return null;
        });
    }

    /** Creates an account directly, as if it had registered. */
    public Account addAccount(String username, String password) {
        Account a = new Account();
        a.username = username;
        a.password = password;
        a.uid = "u" + (accounts.size() + 1);
        a.id = UUID.randomUUID().toString().replace("-", "").substring(0, 12);
        a.nickname = username;
        accounts.put(username, a);
        return a;
    }

    /** The last auth code issued for the account and purpose (code_type), or null. */
    public synchronized String lastCode(String username, int codeType) {
        return codes.get(username + "#" + codeType);
    }

    /** Logs the account in as the app would and returns the authorization's JSON fields. */
    public Map<String, Object> issueToken(Account a) {
        String token = UUID.randomUUID().toString();
        String refresh = UUID.randomUUID().toString();
        server.tokens.put(token, a.username);
        refreshTokens.put(refresh, a.username);
        Map<String, Object> auth = new LinkedHashMap<>();
        auth.put("access_token", token);
        auth.put("refresh_token", refresh);
        auth.put("expire_period", "7");
        auth.put("uid", a.uid);
        auth.put("id", a.id);
        return auth;
    }

    /** Lets the account's access tokens expire, as their expire_period does; its refresh tokens still work. */
    public void expire(String username) {
        synchronized (server) {
            server.tokens.values().removeIf(username::equals);
        }
    }

    /** Ends the account's sessions: its access and refresh tokens alike (log-out, deletion). */
    public void revoke(String username) {
        synchronized (server) {
            expire(username);
            refreshTokens.values().removeIf(username::equals);
        }
    }

    private Object sendCode(CloudServer.Call c) {
        String username = c.str("username");
        String type = String.valueOf(c.integer("code_type"));
        if (username == null || username.isEmpty()) {
            throw new ApiError(NO_ACCOUNT, "account required");
        }
        boolean exists = accounts.containsKey(username);
        if ("1".equals(type) && exists) {
            throw new ApiError(ALREADY_REGISTERED, "account already registered");
        }
        if (!"1".equals(type) && !exists) {
            throw new ApiError(NO_ACCOUNT, "account not registered");
        }
        codes.put(username + "#" + type, String.format("%06d", random.nextInt(1000000)));
        return null;
    }

    private void checkCode(String username, String type, String code, boolean consume) {
        String key = username + "#" + type;
        if (code == null || !code.equals(codes.get(key))) {
            throw new ApiError(WRONG_CODE, "wrong auth code");
        }
        if (consume) {
            codes.remove(key);
        }
    }

    private Object register(CloudServer.Call c) {
        String username = c.str("username");
        if (accounts.containsKey(username)) {
            throw new ApiError(ALREADY_REGISTERED, "account already registered");
        }
        checkCode(username, "1", c.str("auth_code"), true);
        Account a = addAccount(username, c.str("password"));
        if (c.str("nickname") != null) {
            a.nickname = c.str("nickname");
        }
        return issueToken(a);
    }

    private Object login(CloudServer.Call c) {
        Account a = accounts.get(c.str("username"));
        if (a == null || !a.password.equals(c.str("password"))) {
            throw new ApiError(WRONG_PASSWORD, "account and password don't match");
        }
        return issueToken(a);
    }

    private Object resetPassword(CloudServer.Call c) {
        String username = c.str("username");
        Account a = accounts.get(username);
        if (a == null) {
            throw new ApiError(NO_ACCOUNT, "account not registered");
        }
        if (c.str("password_old") != null) {
            if (!a.password.equals(c.str("password_old"))) {
                throw new ApiError(WRONG_PASSWORD, "old password doesn't match");
            }
        } else {
            checkCode(username, "2", c.str("auth_code"), true);
        }
        a.password = c.str("password");
        return null;
    }

    private Object refresh(CloudServer.Call c) {
        String username = refreshTokens.remove(c.token);
        if (username == null) {
            throw new ApiError(20202, "token invalid");
        }
        return issueToken(accounts.get(username));
    }

    Map<String, Object> profile(Account a) {
        Map<String, Object> user = new LinkedHashMap<>();
        user.put("uid", a.uid);
        user.put("username", a.username);
        user.put("nickname", a.nickname);
        user.put("icon", a.icon);
        return user;
    }
}
