package com.lanmenex.smartlife.sdk.utils;

import com.lanmenex.smartlife.sdk.WCloudSystemSettings;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public class WCloudSystemUtils {
    /**
     * Joins the enum constant names with a dot, so Field with CN gives the key "Field.CN"; both
     * the initializer and the lookups build keys through key(), so they always agree.
     */
    private static final String URL_KEY_TEMPLATE = "%s.%s";

    /**
     * Holds eighteen entries, Field and Development for each of the nine locations entered below,
     * and each pair points at the same host; a location not listed here makes userServiceBaseUrl
     * throw.
     */
    private static final Map<String, String> __userServiceBaseUrl  = new HashMap<>();
    private static final Map<String, String> __sceneServiceBaseUrl = new HashMap<>();
    private static final Map<String, String> __messageServiceBaseUrl = new HashMap<>();
    /**
     * Holds entries only for CN and US, so oSSServiceBaseUrl throws for any other location.
     */
    private static final Map<String, String> __oSSServiceURLMap = new HashMap<>();

    /**
     * Values here end at the host with no trailing slash, unlike the other tables, and only CN,
     * CN_TEST, US, INDIA, EU and EUPA_TEST are listed.
     */
    private static final Map<String, String> _websocketBaseUrl = new HashMap<>();

    /**
     * System property naming a stand-in server, e.g. "http://127.0.0.1:8080" (scheme, host and
     * port, no path). When set, every host the SDK reaches (the tables below, the weather, OSS
     * and websocket hosts) is replaced by it; unset, the hosts below are used.
     */
    public static final String LOCAL_SERVER = "wcloud.local.server";

    /**
     * System property naming the stand-in's websocket server (same form as LOCAL_SERVER) when it
     * listens on a port of its own; unset, the websocket host follows LOCAL_SERVER.
     */
    public static final String LOCAL_WEBSOCKET = "wcloud.local.websocket";

    /**
     * The url with its scheme and host (and port) replaced by the stand-in server, if one is set;
     * the url itself otherwise. The path is kept.
     */
    public static String localServer(String url) {
        // Read on every call rather than cached, so setting or clearing the property takes effect
        // on the next lookup.
        String server = System.getProperty(LOCAL_SERVER);
        // An unset or empty property leaves the url unchanged, and a null url comes back as null
        // without the property being consulted further.
        if (server == null || server.isEmpty() || url == null) {
            return url;
        }
        int host = url.indexOf("://");
        int path = url.indexOf('/', host < 0 ? 0 : host + 3);
        return server + (path < 0 ? "" : url.substring(path));
    }

    /**
     * A null type or location fails with NullPointerException at name(); renaming an enum constant
     * changes its key, but the tables and lookups stay consistent because both go through this
     * method.
     */
    private static String key(WCloudSystemSettings.ServiceType type,
                              WCloudSystemSettings.ServiceLocation location) {
        return String.format(Locale.US, URL_KEY_TEMPLATE, type.name(), location.name());
    }

    static {

        /*********************************
         *        User Service URL       *
         *********************************/
        __userServiceBaseUrl.put(
                key(WCloudSystemSettings.ServiceType.Field, WCloudSystemSettings.ServiceLocation.CN),
                "https://api.cloud-a.example/");

        __userServiceBaseUrl.put(
                key(WCloudSystemSettings.ServiceType.Development, WCloudSystemSettings.ServiceLocation.CN),
                "https://api.cloud-a.example/");

        __userServiceBaseUrl.put(
                key(WCloudSystemSettings.ServiceType.Field, WCloudSystemSettings.ServiceLocation.US),
                "https://api.cloud-b.example/");

        __userServiceBaseUrl.put(
                key(WCloudSystemSettings.ServiceType.Development, WCloudSystemSettings.ServiceLocation.US),
                "https://api.cloud-b.example/");

        __userServiceBaseUrl.put(
                key(WCloudSystemSettings.ServiceType.Field, WCloudSystemSettings.ServiceLocation.INDIA),
                "https://api.cloud-b.example/");

        __userServiceBaseUrl.put(
                key(WCloudSystemSettings.ServiceType.Development, WCloudSystemSettings.ServiceLocation.INDIA),
                "https://api.cloud-b.example/");

        __userServiceBaseUrl.put(
                key(WCloudSystemSettings.ServiceType.Field, WCloudSystemSettings.ServiceLocation.CN_TEST),
                "http://api-test.cloud-a.example/");

        __userServiceBaseUrl.put(
                key(WCloudSystemSettings.ServiceType.Development, WCloudSystemSettings.ServiceLocation.CN_TEST),
                "http://api-test.cloud-a.example/");

        __userServiceBaseUrl.put(
                key(WCloudSystemSettings.ServiceType.Field, WCloudSystemSettings.ServiceLocation.EU),
                "https://api-eu.cloud-b.example/");

        __userServiceBaseUrl.put(
                key(WCloudSystemSettings.ServiceType.Development, WCloudSystemSettings.ServiceLocation.EU),
                "https://api-eu.cloud-b.example/");
        // AIRMATE_TEST and EUPA_TEST share the CN_TEST host, while AIRMATE and EUPA share the CN
        // host, so switching among these locations changes no request target.
        __userServiceBaseUrl.put(
                key(WCloudSystemSettings.ServiceType.Field, WCloudSystemSettings.ServiceLocation.AIRMATE_TEST),
                "http://api-test.cloud-a.example/");
        __userServiceBaseUrl.put(
                key(WCloudSystemSettings.ServiceType.Development, WCloudSystemSettings.ServiceLocation.AIRMATE_TEST),
                "http://api-test.cloud-a.example/");
        __userServiceBaseUrl.put(
                key(WCloudSystemSettings.ServiceType.Field, WCloudSystemSettings.ServiceLocation.AIRMATE),
                "https://api.cloud-a.example/");
        __userServiceBaseUrl.put(
                key(WCloudSystemSettings.ServiceType.Development, WCloudSystemSettings.ServiceLocation.AIRMATE),
                "https://api.cloud-a.example/");
        __userServiceBaseUrl.put(
                key(WCloudSystemSettings.ServiceType.Field, WCloudSystemSettings.ServiceLocation.EUPA_TEST),
                "http://api-test.cloud-a.example/");
        __userServiceBaseUrl.put(
                key(WCloudSystemSettings.ServiceType.Development, WCloudSystemSettings.ServiceLocation.EUPA_TEST),
                "http://api-test.cloud-a.example/");
        __userServiceBaseUrl.put(
                key(WCloudSystemSettings.ServiceType.Field, WCloudSystemSettings.ServiceLocation.EUPA),
                "https://api.cloud-a.example/");
        __userServiceBaseUrl.put(
                key(WCloudSystemSettings.ServiceType.Development, WCloudSystemSettings.ServiceLocation.EUPA),
                "https://api.cloud-a.example/");
        /*********************************
         *        Scene Service URL      *
         *********************************/
        __sceneServiceBaseUrl.put(
                key(WCloudSystemSettings.ServiceType.Field, WCloudSystemSettings.ServiceLocation.CN),
                "https://api-scene.cloud-a.example/");

        __sceneServiceBaseUrl.put(
                key(WCloudSystemSettings.ServiceType.Development, WCloudSystemSettings.ServiceLocation.CN),
                "https://api-scene.cloud-a.example/");

        __sceneServiceBaseUrl.put(
                key(WCloudSystemSettings.ServiceType.Field, WCloudSystemSettings.ServiceLocation.US),
                "https://api-scene.cloud-b.example/");

        __sceneServiceBaseUrl.put(
                key(WCloudSystemSettings.ServiceType.Development, WCloudSystemSettings.ServiceLocation.US),
                "https://api-scene.cloud-b.example/");

        __sceneServiceBaseUrl.put(
                key(WCloudSystemSettings.ServiceType.Field, WCloudSystemSettings.ServiceLocation.INDIA),
                "https://api-scene.cloud-b.example/");

        __sceneServiceBaseUrl.put(
                key(WCloudSystemSettings.ServiceType.Development, WCloudSystemSettings.ServiceLocation.INDIA),
                "https://api-scene.cloud-b.example/");

        __sceneServiceBaseUrl.put(
                key(WCloudSystemSettings.ServiceType.Field, WCloudSystemSettings.ServiceLocation.CN_TEST),
                "http://api-scene-test.cloud-a.example/");

        __sceneServiceBaseUrl.put(
                key(WCloudSystemSettings.ServiceType.Development, WCloudSystemSettings.ServiceLocation.CN_TEST),
                "http://api-scene-test.cloud-a.example/");

        // The scene table repeats the user table's layout, the same eighteen keys, with a scene
        // host in each region.
        __sceneServiceBaseUrl.put(
                key(WCloudSystemSettings.ServiceType.Field, WCloudSystemSettings.ServiceLocation.EU),
                "https://api-scene-eu.cloud-b.example/");

        __sceneServiceBaseUrl.put(
                key(WCloudSystemSettings.ServiceType.Development, WCloudSystemSettings.ServiceLocation.EU),
                "https://api-scene-eu.cloud-b.example/");

        __sceneServiceBaseUrl.put(
                key(WCloudSystemSettings.ServiceType.Field, WCloudSystemSettings.ServiceLocation.AIRMATE_TEST),
                "http://api-scene-test.cloud-a.example/");

        __sceneServiceBaseUrl.put(
                key(WCloudSystemSettings.ServiceType.Development, WCloudSystemSettings.ServiceLocation.AIRMATE_TEST),
                "http://api-scene-test.cloud-a.example/");

        __sceneServiceBaseUrl.put(
                key(WCloudSystemSettings.ServiceType.Field, WCloudSystemSettings.ServiceLocation.AIRMATE),
                "https://api-scene.cloud-a.example/");

        __sceneServiceBaseUrl.put(
                key(WCloudSystemSettings.ServiceType.Development, WCloudSystemSettings.ServiceLocation.AIRMATE),
                "https://api-scene.cloud-a.example/");

        __sceneServiceBaseUrl.put(
                key(WCloudSystemSettings.ServiceType.Field, WCloudSystemSettings.ServiceLocation.EUPA_TEST),
                "http://api-scene-test.cloud-a.example/");

        __sceneServiceBaseUrl.put(
                key(WCloudSystemSettings.ServiceType.Development, WCloudSystemSettings.ServiceLocation.EUPA_TEST),
                "http://api-scene-test.cloud-a.example/");

        __sceneServiceBaseUrl.put(
                key(WCloudSystemSettings.ServiceType.Field, WCloudSystemSettings.ServiceLocation.EUPA),
                "https://api-scene.cloud-a.example/");

        __sceneServiceBaseUrl.put(
                key(WCloudSystemSettings.ServiceType.Development, WCloudSystemSettings.ServiceLocation.EUPA),
                "https://api-scene.cloud-a.example/");
        /*********************************
         *    Message Service URL        *
         *********************************/
        __messageServiceBaseUrl.put(
                key(WCloudSystemSettings.ServiceType.Field, WCloudSystemSettings.ServiceLocation.CN),
                "https://api-msg.cloud-a.example/");

        __messageServiceBaseUrl.put(
                key(WCloudSystemSettings.ServiceType.Development, WCloudSystemSettings.ServiceLocation.CN),
                "https://api-msg.cloud-a.example/");

        __messageServiceBaseUrl.put(
                key(WCloudSystemSettings.ServiceType.Field, WCloudSystemSettings.ServiceLocation.US),
                "https://api-msg.cloud-b.example/");

        __messageServiceBaseUrl.put(
                key(WCloudSystemSettings.ServiceType.Development, WCloudSystemSettings.ServiceLocation.US),
                "https://api-msg.cloud-b.example/");

        __messageServiceBaseUrl.put(
                key(WCloudSystemSettings.ServiceType.Field, WCloudSystemSettings.ServiceLocation.INDIA),
                "https://api-msg.cloud-b.example/");

        __messageServiceBaseUrl.put(
                key(WCloudSystemSettings.ServiceType.Development, WCloudSystemSettings.ServiceLocation.INDIA),
                "https://api-msg.cloud-b.example/");

        // The message table again covers the same eighteen keys, so the user, scene and message
        // lookups succeed or fail for exactly the same settings.
        __messageServiceBaseUrl.put(
                key(WCloudSystemSettings.ServiceType.Field, WCloudSystemSettings.ServiceLocation.CN_TEST),
                "http://api-msg-test.cloud-a.example/");

        __messageServiceBaseUrl.put(
                key(WCloudSystemSettings.ServiceType.Development, WCloudSystemSettings.ServiceLocation.CN_TEST),
                "http://api-msg-test.cloud-a.example/");

        __messageServiceBaseUrl.put(
                key(WCloudSystemSettings.ServiceType.Field, WCloudSystemSettings.ServiceLocation.EU),
                "https://api-msg-eu.cloud-b.example/");

        __messageServiceBaseUrl.put(
                key(WCloudSystemSettings.ServiceType.Development, WCloudSystemSettings.ServiceLocation.EU),
                "https://api-msg-eu.cloud-b.example/");

        __messageServiceBaseUrl.put(
                key(WCloudSystemSettings.ServiceType.Field, WCloudSystemSettings.ServiceLocation.AIRMATE_TEST),
                "http://api-msg-test.cloud-a.example/");

        __messageServiceBaseUrl.put(
                key(WCloudSystemSettings.ServiceType.Development, WCloudSystemSettings.ServiceLocation.AIRMATE_TEST),
                "http://api-msg-test.cloud-a.example/");

        __messageServiceBaseUrl.put(
                key(WCloudSystemSettings.ServiceType.Field, WCloudSystemSettings.ServiceLocation.AIRMATE),
                "https://api-msg.cloud-a.example/");

        __messageServiceBaseUrl.put(
                key(WCloudSystemSettings.ServiceType.Development, WCloudSystemSettings.ServiceLocation.AIRMATE),
                "https://api-msg.cloud-a.example/");

        __messageServiceBaseUrl.put(
                key(WCloudSystemSettings.ServiceType.Field, WCloudSystemSettings.ServiceLocation.EUPA_TEST),
                "http://api-msg-test.cloud-a.example/");

        __messageServiceBaseUrl.put(
                key(WCloudSystemSettings.ServiceType.Development, WCloudSystemSettings.ServiceLocation.EUPA_TEST),
                "http://api-msg-test.cloud-a.example/");

        __messageServiceBaseUrl.put(
                key(WCloudSystemSettings.ServiceType.Field, WCloudSystemSettings.ServiceLocation.EUPA),
                "https://api-msg.cloud-a.example/");

        __messageServiceBaseUrl.put(
                key(WCloudSystemSettings.ServiceType.Development, WCloudSystemSettings.ServiceLocation.EUPA),
                "https://api-msg.cloud-a.example/");

        /*****************************************
         *    Object Storage Service URL         *
         *****************************************/
        __oSSServiceURLMap.put(
                key(WCloudSystemSettings.ServiceType.Field, WCloudSystemSettings.ServiceLocation.CN),
                "http://203.0.113.10/");

        __oSSServiceURLMap.put(
                key(WCloudSystemSettings.ServiceType.Development, WCloudSystemSettings.ServiceLocation.CN),
                "http://203.0.113.10/");

        // The US entries name a host with an explicit port 8080; localServer replaces scheme, host
        // and port together, keeping only the trailing "/".
        __oSSServiceURLMap.put(
                key(WCloudSystemSettings.ServiceType.Field, WCloudSystemSettings.ServiceLocation.US),
                "http://192.168.0.51:8080/");

        __oSSServiceURLMap.put(
                key(WCloudSystemSettings.ServiceType.Development, WCloudSystemSettings.ServiceLocation.US),
                "http://192.168.0.51:8080/");
        /*****************************************
         *    WebSocket Service URL              *
         *****************************************/
        _websocketBaseUrl.put(
                key(WCloudSystemSettings.ServiceType.Field, WCloudSystemSettings.ServiceLocation.CN),
                "https://api-msg.cloud-a.example");

        _websocketBaseUrl.put(
                key(WCloudSystemSettings.ServiceType.Development, WCloudSystemSettings.ServiceLocation.CN),
                "https://api-msg.cloud-a.example");
        
        // The websocket hosts mirror the message-service hosts of the same location, minus the
        // trailing slash.
        _websocketBaseUrl.put(
                key(WCloudSystemSettings.ServiceType.Field, WCloudSystemSettings.ServiceLocation.CN_TEST),
                "http://api-msg-test.cloud-a.example");

        _websocketBaseUrl.put(
                key(WCloudSystemSettings.ServiceType.Development, WCloudSystemSettings.ServiceLocation.CN_TEST),
                "http://api-msg-test.cloud-a.example");

        _websocketBaseUrl.put(
                key(WCloudSystemSettings.ServiceType.Field, WCloudSystemSettings.ServiceLocation.US),
                "https://api-msg.cloud-b.example");

        _websocketBaseUrl.put(
                key(WCloudSystemSettings.ServiceType.Development, WCloudSystemSettings.ServiceLocation.US),
                "https://api-msg.cloud-b.example");

        _websocketBaseUrl.put(
                key(WCloudSystemSettings.ServiceType.Field, WCloudSystemSettings.ServiceLocation.INDIA),
                "https://api-msg.cloud-b.example");

        _websocketBaseUrl.put(
                key(WCloudSystemSettings.ServiceType.Development, WCloudSystemSettings.ServiceLocation.INDIA),
                "https://api-msg.cloud-b.example");

        _websocketBaseUrl.put(
                key(WCloudSystemSettings.ServiceType.Field, WCloudSystemSettings.ServiceLocation.EU),
                "https://api-msg-eu.cloud-b.example");

        _websocketBaseUrl.put(
                key(WCloudSystemSettings.ServiceType.Development, WCloudSystemSettings.ServiceLocation.EU),
                "https://api-msg-eu.cloud-b.example");

        // The last websocket entries; AIRMATE, AIRMATE_TEST and EUPA have none, so
        // websocketServiceBaseUrl throws for them although the other REST lookups succeed.
        _websocketBaseUrl.put(
                key(WCloudSystemSettings.ServiceType.Field, WCloudSystemSettings.ServiceLocation.EUPA_TEST),
                "http://api-msg-test.cloud-a.example");

        _websocketBaseUrl.put(
                key(WCloudSystemSettings.ServiceType.Development, WCloudSystemSettings.ServiceLocation.EUPA_TEST),
                "http://api-msg-test.cloud-a.example");
    }

    /**
     * Reads serviceType and serviceLocation directly from the settings, so a null settings object
     * throws NullPointerException before any lookup.
     */
    public static String userServiceBaseUrl(WCloudSystemSettings settings) {
        String url = __userServiceBaseUrl.get(key(settings.serviceType, settings.serviceLocation));
        if (url != null) {
            return localServer(url);
        }

        // Every lookup throws with this same message, so the exception does not say which service
        // failed; the table must contain the key before any local redirection is applied.
        throw new IllegalArgumentException(
                "No specified base service URL found!"
        );
    }

    public static String sceneServiceBaseUrl(WCloudSystemSettings settings) {
        String url = __sceneServiceBaseUrl.get(key(settings.serviceType, settings.serviceLocation));
        if (url != null) {
            return localServer(url);
        }

        throw new IllegalArgumentException(
                "No specified base service URL found!"
        );
    }

    public static String messageServiceBaseUrl(WCloudSystemSettings settings) {
        String url = __messageServiceBaseUrl.get(key(settings.serviceType, settings.serviceLocation));
        if (url != null) {
            return localServer(url);
        }

        throw new IllegalArgumentException(
                "No specified base service URL found!"
        );
    }

    public static String oSSServiceBaseUrl(WCloudSystemSettings settings) {
        String url = __oSSServiceURLMap.get(key(settings.serviceType, settings.serviceLocation));
        if (url != null) {
            return localServer(url);
        }

        throw new IllegalArgumentException(
                "No specified base service URL found!"
        );
    }
    
    public static String websocketServiceBaseUrl(WCloudSystemSettings settings){
        String url = _websocketBaseUrl.get(key(settings.serviceType, settings.serviceLocation));
        if (url != null) {
            // LOCAL_WEBSOCKET takes precedence over LOCAL_SERVER and is returned verbatim, with no
            // path appended, while an unset or empty value falls back to localServer.
            String local = System.getProperty(LOCAL_WEBSOCKET);
            return local == null || local.isEmpty() ? localServer(url) : local;
        }

        // Reached for settings whose combination has no websocket entry, even when LOCAL_WEBSOCKET
        // is set, because the property is read only after a table hit.
        throw new IllegalArgumentException(
                "No specified base service URL found!"
        );
    }
}
