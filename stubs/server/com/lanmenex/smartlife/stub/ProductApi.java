package com.lanmenex.smartlife.stub;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The stand-in cloud's product catalogue: products in categories and sub-categories, each with
 * its pairing types; the catalogue as the add-device screen reads it, product name/icon by key
 * (comma-separated keys), each product's pairing guide and its data point definitions (spec).
 */
public class ProductApi {
    /** A product the app can add. */
    public static class Product {
        public String key;
        public String name;
        public String icon;
        public String protocol;
        public String category;
        public String subCategory;
        public List<String> paringTypes = new ArrayList<>();
        /** The pairing guide's steps. */
        public final List<Map<String, Object>> guide = new ArrayList<>();
        /** Its data points: {identifier, name, data_type, specs}. */
        public final List<Map<String, Object>> spec = new ArrayList<>();

        /** Adds a data point; specs are key, value pairs (min, max, step, unit...). */
        public Product point(String identifier, String name, String dataType, Object... specs) {
            Map<String, Object> point = new LinkedHashMap<>();
            Map<String, Object> values = new LinkedHashMap<>();
            for (int i = 0; i + 1 < specs.length; i += 2) {
                values.put(String.valueOf(specs[i]), specs[i + 1]);
            }
            point.put("identifier", identifier);
            point.put("name", name);
            point.put("data_type", dataType);
            point.put("specs", values);
            spec.add(point);
            return this;
        }
    }

    public final Map<String, Product> products = new LinkedHashMap<>();

    static void install(CloudServer s) {
        ProductApi api = new ProductApi();
        s.products = api;
        api.add("Electrical", "Socket", "pk-plug", "Smart plug", "Wi-Fi", "EZ", "AP").point("power_switch", "Switch", "bool");
        api.add("Lighting", "Bulb", "pk-bulb", "BLE bulb", "BLE", "BLE").point("power_switch", "Switch", "bool")
                .point("brightness", "Brightness", "int", "min", 1, "max", 100, "step", 1, "unit", "%");
        api.add("Lighting", "Lamp", "pk-hilamp", "Bedside lamp", "BLE", "LBLE").point("power_switch", "Switch", "bool")
                .point("brightness", "Brightness", "int", "min", 1, "max", 100, "step", 1, "unit", "%");
        s.authed("GET", "api/v1/product", c -> Map.of("list", api.catalogue()));
        s.authed("GET", "/api/v1/product/{product_key}/icon", c -> {
            List<Object> list = new ArrayList<>();
            for (String key : c.str("product_key").split(",")) {
                Product p = api.products.get(key);
                if (p != null) {
                    list.add(Map.of("product_key", p.key, "product_name", p.name, "product_icon", p.icon));
                }
            }
            return Map.of("list", list);
        });
        s.authed("GET", "/api/v1/product/{productKey}/guide", c -> {
            Product p = api.products.get(c.str("productKey"));
            if (p == null) {
                throw new CloudServer.ApiError(PairingApi.NO_PRODUCT, "no such product");
            }
            return Map.of("list", p.guide);
        });
        s.authed("GET", "/api/v1/product/{productKey}/spec", c -> {
            Product p = api.products.get(c.str("productKey"));
            if (p == null) {
                throw new CloudServer.ApiError(PairingApi.NO_PRODUCT, "no such product");
            }
            return Map.of("list", p.spec);
        });
    }

    public synchronized Product add(String category, String subCategory, String key, String name, String protocol, String... paringTypes) {
        Product p = new Product();
        p.key = key;
        p.name = name;
        p.icon = "";
        p.protocol = protocol;
        p.category = category;
        p.subCategory = subCategory;
        p.paringTypes.addAll(Arrays.asList(paringTypes));
        products.put(key, p);
        return p;
    }

    /** Categories -> sub-categories -> product templates, in the order they were added. */
    private synchronized List<Object> catalogue() {
        Map<String, Map<String, List<Object>>> tree = new LinkedHashMap<>();
        for (Product p : products.values()) {
            Map<String, Object> t = new LinkedHashMap<>();
            t.put("product_key", p.key);
            t.put("product_name", p.name);
            t.put("icon", p.icon);
            t.put("protocol", p.protocol);
            t.put("paring_type", p.paringTypes);
            tree.computeIfAbsent(p.category, k -> new LinkedHashMap<>()).computeIfAbsent(p.subCategory, k -> new ArrayList<>()).add(t);
        }
        List<Object> list = new ArrayList<>();
        tree.forEach((category, subs) -> {
            List<Object> seconds = new ArrayList<>();
            subs.forEach((sub, templates) -> seconds.add(Map.of("label", sub, "product_templates", templates)));
            list.add(Map.of("label", category, "name", category, "second_categories", seconds));
        });
        return list;
    }
}
