package com.lanmenex.smartlife.stub;

import com.lanmenex.smartlife.stub.CloudServer.ApiError;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The stand-in cloud's profile changes (nickname, avatar upload) and its config lists (the voice
 * skills of an app, by group "appId_smartSpeaker").
 */
public class ProfileApi {
    /** Config entries by group: each {json_value: {name, file_name, icon}}. */
    public final Map<String, List<Map<String, Object>>> configs = new HashMap<>();
    private final CloudServer server;

    ProfileApi(CloudServer server) {
        this.server = server;
    }

    static void install(CloudServer s) {
        ProfileApi api = new ProfileApi(s);
        s.profiles = api;
        s.authed("PUT", "/api/v1/user/modify", api::modify);
        s.open("GET", "/api/v1/config_map", c -> {
            Map<String, Object> list = new LinkedHashMap<>();
            list.put("list", api.configs.getOrDefault(c.str("group"), Collections.emptyList()));
            return list;
        });
    }

    /** Adds a voice skill to the group's list. */
    public synchronized void addVoiceSkill(String group, String name, String fileName, String icon) {
        Map<String, Object> value = new LinkedHashMap<>();
        value.put("name", name);
        value.put("file_name", fileName);
        value.put("icon", icon);
        Map<String, Object> entry = new LinkedHashMap<>();
        entry.put("json_value", value);
        configs.computeIfAbsent(group, g -> new ArrayList<>()).add(entry);
    }

    private Object modify(CloudServer.Call c) {
        UserApi.Account a = server.users.accounts.get(c.user());
        String nickname = c.str("nickname");
        String image = c.str("image");
        if (nickname == null && image == null) {
            throw new ApiError(20001, "nothing to change");
        }
        if (nickname != null) {
            if (nickname.trim().isEmpty() || nickname.length() > 20) {
                throw new ApiError(20001, "nickname must be 1 to 20 characters");
            }
            a.nickname = nickname;
        }
        if (image != null) {
            a.icon = server.baseUrl() + "static/avatar/" + a.uid + "/" + image;
        }
        return server.users.profile(a);
    }
}
