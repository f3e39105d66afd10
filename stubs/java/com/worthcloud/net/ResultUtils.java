// Stand-in for the worthcloud SDK's (com.worthcloud) ResultUtils: typed reads from a parsed
// JSON result map (see JsonUtils.jsonToMap).
package com.worthcloud.net;

import java.util.List;
import java.util.Map;

public class ResultUtils {

    /** The value as text; "" when the key is missing or null. */
    public static String getStringFromResult(Map<String, ?> result, String key) {
        Object value = result == null ? null : result.get(key);
        return value == null ? "" : String.valueOf(value);
    }

    @SuppressWarnings("unchecked")
    public static <T> T getFromResult(Map<String, ?> result, String key) {
        return result == null ? null : (T) result.get(key);
    }

    @SuppressWarnings("unchecked")
    public static List<Map<String, Object>> getListFromResult(Map<String, ?> result, String key) {
        return getFromResult(result, key);
    }

    @SuppressWarnings("unchecked")
    public static <K, V> Map<K, V> getMapFromResult(Map<String, ?> result, String key) {
        return getFromResult(result, key);
    }
}
