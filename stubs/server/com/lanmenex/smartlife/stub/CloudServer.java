package com.lanmenex.smartlife.stub;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Stand-in for the cloud service the app talks to (its HTTP API), for the tests and the start: an
 * HTTP server on a loopback port that answers the API's paths with the envelope the SDK reads,
 * {"code":200,"msg":...,"data":...}, keeping its state in memory. The areas add their paths
 * (UserApi, ...); a request whose path needs a login must carry a token this server issued.
 */
public class CloudServer {
    /** An answer with an error code in the envelope. */
    public static class ApiError extends RuntimeException {
        final int code;

        public ApiError(int code, String msg) {
            super(msg);
            this.code = code;
        }
    }

    /** One request: its path parameters, query and body (JSON or form fields alike). */
    public static class Call {
        public final String method;
        public final String path;
        public final Map<String, String> params = new HashMap<>();
        public final JsonObject body;
        public final String user;
        /** The bearer token the request carried. */
        public final String token;

        Call(String method, String path, JsonObject body, String user, String token) {
            this.method = method;
            this.path = path;
            this.body = body;
            this.user = user;
            this.token = token;
        }

        public String str(String name) {
            if (params.containsKey(name)) {
                return params.get(name);
            }
            JsonElement e = body.get(name);
            return e == null || e.isJsonNull() ? null : e.isJsonPrimitive() ? e.getAsString() : e.toString();
        }

        public int integer(String name) {
            String v = str(name);
            return v == null || v.isEmpty() ? 0 : (int) Double.parseDouble(v);
        }

        /** The logged-in account, or a 20202 answer (token invalid) when there is none. */
        public String user() {
            if (user == null) {
                throw new ApiError(20202, "token invalid");
            }
            return user;
        }
    }

    /** A handler's answer sent as it is, without the envelope (services outside the API). */
    public static class Raw {
        final Object body;

        public Raw(Object body) {
            this.body = body;
        }
    }

    public interface Handler {
        Object handle(Call call);
    }

    private static class Route {
        final String method;
        final String[] parts;
        final boolean open;
        final Handler handler;

        Route(String method, String path, boolean open, Handler handler) {
            this.method = method;
            this.parts = path.replaceAll("^/+", "").split("/");
            this.open = open;
            this.handler = handler;
        }
    }

    public final Gson gson = new Gson();
    /** The accounts part (UserApi). */
    public UserApi users;
    /** The houses, rooms and weather part (HouseApi). */
    public HouseApi houses;
    /** The devices part (DeviceApi). */
    public DeviceApi devices;
    /** The device settings and firmware part (DeviceSettingApi). */
    public DeviceSettingApi deviceSettings;
    /** The product catalogue (ProductApi). */
    public ProductApi products;
    /** Device pairing: tokens, announcements, binding (PairingApi). */
    public PairingApi pairing;
    /** Device panels (PanelApi). */
    public PanelApi panels;
    /** The scenes part (SceneApi). */
    public SceneApi scenes;
    /** The shares part (ShareApi). */
    public ShareApi shares;
    /** The profile and voice-skill part (ProfileApi). */
    public ProfileApi profiles;
    /** The main screen's part: app releases and the push websocket (MainApi). */
    public MainApi main;
    /** Device timers (TimerApi) and device groups (GroupApi). */
    public TimerApi timers;
    public GroupApi groups;
    /** The cameras part (CameraApi). */
    public CameraApi cameras;
    /** Tokens issued, by token: the account they belong to. */
    public final Map<String, String> tokens = new HashMap<>();
    private final List<Route> routes = new ArrayList<>();
    private final List<String> log = new ArrayList<>();
    private HttpServer http;

    public CloudServer() {
        UserApi.install(this);
        ShareApi.install(this);
        HouseApi.install(this);
        DeviceApi.install(this);
        PanelApi.install(this);
        SceneApi.install(this);
        ProfileApi.install(this);
        MainApi.install(this);
        ProductApi.install(this);
        PairingApi.install(this);
        TimerApi.install(this);
        GroupApi.install(this);
        CameraApi.install(this);
        DeviceSettingApi.install(this);
    }

    /** A path that needs no login. Path parameters are written {name}. */
    public void open(String method, String path, Handler handler) {
        routes.add(new Route(method, path, true, handler));
    }

    /** A path whose requests must carry a token this server issued. */
    public void authed(String method, String path, Handler handler) {
        routes.add(new Route(method, path, false, handler));
    }

    public synchronized CloudServer start() throws IOException {
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        http.createContext("/", this::serve);
        http.setExecutor(Executors.newCachedThreadPool());
        http.start();
        return this;
    }

    public void stop() {
        if (http != null) {
            http.stop(0);
        }
    }

    /** The server's base address, ending with "/". */
    public String baseUrl() {
        return "http://127.0.0.1:" + http.getAddress().getPort() + "/";
    }

    /** The requests served so far, as "METHOD /path". */
    public synchronized List<String> requests() {
        return new ArrayList<>(log);
    }

    private void serve(HttpExchange exchange) throws IOException {
        String method = exchange.getRequestMethod();
        String path = exchange.getRequestURI().getPath();
        synchronized (this) {
            log.add(method + " " + path);
        }
        Map<String, Object> envelope = new LinkedHashMap<>();
        Object data = null;
        try {
            String token = exchange.getRequestHeaders().getFirst("Authorization");
            token = token == null ? null : token.replaceFirst("^Bearer\\s+", "");
            String user;
            synchronized (this) {
                user = tokens.get(token);
            }
            Route route = null;
            Call call = null;
            for (Route r : routes) {
                // HEAD asks for a GET's headers only
                Map<String, String> vars = match(r, "HEAD".equals(method) ? "GET" : method, path);
                if (vars != null) {
                    route = r;
                    call = new Call(method, path, body(exchange), user, token);
                    call.params.putAll(query(exchange.getRequestURI().getRawQuery()));
                    call.params.putAll(vars);
                    break;
                }
            }
            if (route == null) {
                throw new ApiError(404, "no such path: " + method + " " + path);
            }
            if (!route.open) {
                call.user();
            }
            synchronized (this) {
                data = route.handler.handle(call);
            }
            envelope.put("code", 200);
            envelope.put("msg", "success");
            envelope.put("data", data);
        } catch (ApiError e) {
            envelope.put("code", e.code);
            envelope.put("msg", e.getMessage());
        }
        // A handler's byte[] is a file, served as it is; a Raw is a body without the envelope.
        boolean file = data instanceof byte[] && envelope.containsKey("data");
        Object body = envelope.get("data") instanceof Raw ? ((Raw) envelope.get("data")).body : envelope;
        byte[] out = file ? (byte[]) data : gson.toJson(body).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", file ? "application/octet-stream" : "application/json; charset=utf-8");
        if ("HEAD".equals(method)) {
            exchange.getResponseHeaders().set("Content-Length", String.valueOf(out.length));
            exchange.sendResponseHeaders(200, -1);
            exchange.close();
            return;
        }
        exchange.sendResponseHeaders(200, out.length);
        try (OutputStream os = exchange.getResponseBody()) {
            os.write(out);
        }
    }

    private static Map<String, String> match(Route r, String method, String path) {
        if (!r.method.equals(method)) {
            return null;
        }
        String[] parts = path.replaceAll("^/+", "").split("/");
        if (parts.length != r.parts.length) {
            return null;
        }
        Map<String, String> vars = new HashMap<>();
        for (int i = 0; i < parts.length; i++) {
            String want = r.parts[i];
            if (want.startsWith("{") && want.endsWith("}")) {
                vars.put(want.substring(1, want.length() - 1), parts[i]);
            } else if (!want.equals(parts[i])) {
                return null;
            }
        }
        return vars;
    }

    private static JsonObject body(HttpExchange exchange) throws IOException {
        ByteArrayOutputStream buf = new ByteArrayOutputStream();
        try (InputStream in = exchange.getRequestBody()) {
            in.transferTo(buf);
        }
        String text = buf.toString(StandardCharsets.UTF_8).trim();
        String type = exchange.getRequestHeaders().getFirst("Content-Type");
        if (text.startsWith("{")) {
            return JsonParser.parseString(text).getAsJsonObject();
        }
        JsonObject form = new JsonObject();
        if (type != null && type.startsWith("multipart/")) {
            // each part a field; a file part's value is its file name
            String boundary = "--" + type.replaceAll(".*boundary=\"?([^\";]+)\"?.*", "$1");
            for (String part : buf.toString(StandardCharsets.ISO_8859_1).split(Pattern.quote(boundary))) {
                int sep = part.indexOf("\r\n\r\n");
                Matcher m = Pattern.compile("name=\"([^\"]*)\"(?:; filename=\"([^\"]*)\")?").matcher(sep < 0 ? "" : part.substring(0, sep));
                if (m.find()) {
                    String value = part.substring(sep + 4, Math.max(sep + 4, part.length() - 2));
                    form.addProperty(m.group(1), m.group(2) != null ? m.group(2)
                            : new String(value.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8));
                }
            }
        } else if (type != null && type.contains("form")) {
            query(text).forEach(form::addProperty);
        }
        return form;
    }

    private static Map<String, String> query(String raw) {
        Map<String, String> map = new HashMap<>();
        if (raw == null || raw.isEmpty()) {
            return map;
        }
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            map.put(URLDecoder.decode(key, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
        }
        return map;
    }
}
