package com.lanmenex.smartlife.stub;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * Device panels (React Native plug-ins) by product: GET /api/v1/rn answers the newest version of a
 * product's panel and its file's address; GET /rn/{file} serves the zip (index.android.bundle and
 * module.json {name, version}).
 */
public class PanelApi {
    private final CloudServer server;
    /** The newest panel of each product, by product key. */
    private final Map<String, Panel> panels = new HashMap<>();
    /** Every published zip, by file name. */
    private final Map<String, byte[]> files = new HashMap<>();

    private static class Panel {
        final String version;
        final String fileName;

        Panel(String version, String fileName) {
            this.version = version;
            this.fileName = fileName;
        }
    }

    private PanelApi(CloudServer server) {
        this.server = server;
    }

    public static void install(CloudServer s) {
        PanelApi api = new PanelApi(s);
        s.panels = api;
        s.authed("GET", "/api/v1/rn", c -> api.info(c.str("product_key")));
        s.open("GET", "/rn/{file}", c -> api.file(c.str("file")));
    }

    /** Publishes a new version of a product's panel: the app module moduleName with the given script. */
    public synchronized void publish(String productKey, String moduleName, String version, String script) {
        ByteArrayOutputStream zip = new ByteArrayOutputStream();
        try (ZipOutputStream out = new ZipOutputStream(zip)) {
            out.putNextEntry(new ZipEntry("index.android.bundle"));
            out.write(script.getBytes(StandardCharsets.UTF_8));
            out.putNextEntry(new ZipEntry("module.json"));
            Map<String, String> module = new LinkedHashMap<>();
            module.put("name", moduleName);
            module.put("version", version);
            out.write(server.gson.toJson(module).getBytes(StandardCharsets.UTF_8));
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        String fileName = productKey + "_" + version + ".zip";
        files.put(fileName, zip.toByteArray());
        panels.put(productKey, new Panel(version, fileName));
    }

    private Object info(String productKey) {
        if (productKey == null || productKey.isEmpty()) {
            throw new CloudServer.ApiError(400, "product_key is required");
        }
        Panel panel = panels.get(productKey);
        if (panel == null) {
            throw new CloudServer.ApiError(404, "the product has no panel");
        }
        Map<String, Object> info = new LinkedHashMap<>();
        info.put("product_key", productKey);
        info.put("version", panel.version);
        info.put("file_url", server.baseUrl() + "rn/" + panel.fileName);
        return info;
    }

    private Object file(String name) {
        byte[] zip = files.get(name);
        if (zip == null) {
            throw new CloudServer.ApiError(404, "no such file");
        }
        return zip;
    }
}
