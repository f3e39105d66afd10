package com.lanmenex.smartlife.stub;

import com.lanmenex.smartlife.sdk.utils.WCloudSystemUtils;
import com.lanmenex.smartlife.stub.CloudServer.ApiError;

import org.java_websocket.WebSocket;
import org.java_websocket.framing.CloseFrame;
import org.java_websocket.handshake.ClientHandshake;
import org.java_websocket.server.WebSocketServer;

import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/**
 * The stand-in cloud's main-screen parts: the app's releases (GET /api/v1/mobile_app answers the
 * newest for the asking mobile_os; its package is served at /download/{name}) and the message
 * push websocket (/api/v1/message_push_subscribe?token=), on a loopback port of its own which the
 * SDK is pointed at by wcloud.local.websocket; a socket belongs to the account of its token.
 */
public class MainApi {
    /** A published app version. */
    public static class Release {
        final int os;
        final int versionCode;
        final String description;
        final boolean force;
        final String name;
        final byte[] file;

        Release(int os, int versionCode, String description, boolean force, String name, byte[] file) {
            this.os = os;
            this.versionCode = versionCode;
            this.description = description;
            this.force = force;
            this.name = name;
            this.file = file;
        }
    }

    private final CloudServer server;
    private final List<Release> releases = new ArrayList<>();
    private final Map<String, Set<WebSocket>> sockets = new ConcurrentHashMap<>();

    MainApi(CloudServer server) {
        this.server = server;
    }

    static void install(CloudServer s) {
        MainApi api = new MainApi(s);
        s.main = api;
        s.authed("GET", "/api/v1/mobile_app", c -> api.newest(c.integer("mobile_os")));
        s.open("GET", "/download/{name}", c -> api.file(c.str("name")));
        api.listen();
    }

    /** Publishes a version for an OS (1 = Android); its package is the file given. */
    public synchronized void release(int os, int versionCode, String description, boolean force, byte[] apk) {
        releases.add(new Release(os, versionCode, description, force, "app-" + os + "-" + versionCode + ".apk", apk));
    }

    /** Withdraws every published version. */
    public synchronized void withdrawAll() {
        releases.clear();
    }

    private synchronized Map<String, Object> newest(int os) {
        Release newest = null;
        for (Release r : releases) {
            if (r.os == os && (newest == null || r.versionCode > newest.versionCode)) {
                newest = r;
            }
        }
        if (newest == null) {
            return null;
        }
        Map<String, Object> info = new LinkedHashMap<>();
        info.put("version_code", newest.versionCode);
        info.put("force_update", newest.force ? 1 : 0);
        info.put("description", newest.description);
        info.put("download_url", server.baseUrl() + "download/" + newest.name);
        return info;
    }

    private synchronized byte[] file(String name) {
        for (Release r : releases) {
            if (r.name.equals(name)) {
                return r.file;
            }
        }
        throw new ApiError(404, "no such file: " + name);
    }

    /** Sends a text message to every open push socket of the account; returns how many. */
    public int push(String username, String message) {
        Set<WebSocket> open = sockets.getOrDefault(username, Set.of());
        open.forEach(socket -> socket.send(message));
        return open.size();
    }

    /** The account's open push sockets. */
    public int connections(String username) {
        return sockets.getOrDefault(username, Set.of()).size();
    }

    private void listen() {
        CountDownLatch started = new CountDownLatch(1);
        WebSocketServer ws = new WebSocketServer(new InetSocketAddress("127.0.0.1", 0)) {
            @Override
            public void onOpen(WebSocket conn, ClientHandshake handshake) {
                String[] target = handshake.getResourceDescriptor().split("\\?", 2);
                String token = null;
                for (String pair : target.length > 1 ? target[1].split("&") : new String[0]) {
                    if (pair.startsWith("token=")) {
                        token = URLDecoder.decode(pair.substring(6), StandardCharsets.UTF_8);
                    }
                }
                String user;
                synchronized (server) {
                    user = server.tokens.get(token);
                }
                if (!"/api/v1/message_push_subscribe".equals(target[0]) || user == null) {
                    conn.close(CloseFrame.POLICY_VALIDATION, "token invalid");
                    return;
                }
                conn.setAttachment(user);
                sockets.computeIfAbsent(user, k -> ConcurrentHashMap.newKeySet()).add(conn);
            }

            @Override
            public void onClose(WebSocket conn, int code, String reason, boolean remote) {
                String user = conn.getAttachment();
                if (user != null) {
                    sockets.getOrDefault(user, Set.of()).remove(conn);
                }
            }

            @Override
            public void onMessage(WebSocket conn, String message) {
            }

            @Override
            public void onError(WebSocket conn, Exception ex) {
            }

            @Override
            public void onStart() {
                started.countDown();
            }
        };
        ws.setReuseAddr(true);
        ws.setDaemon(true);
        ws.start();
        try {
            started.await(5, TimeUnit.SECONDS);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        System.setProperty(WCloudSystemUtils.LOCAL_WEBSOCKET, "http://127.0.0.1:" + ws.getPort());
    }
}
