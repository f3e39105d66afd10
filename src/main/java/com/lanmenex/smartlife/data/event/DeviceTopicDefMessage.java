/*
 * Device topic message whose payload is a string-keyed map, built with chained addProperty calls.
 */
package com.lanmenex.smartlife.data.event;

import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;

public class DeviceTopicDefMessage extends DeviceTopicMessage<Map<String, Object>> {

    public DeviceTopicDefMessage(int cmd) {
        super(cmd);
    }

    public DeviceTopicDefMessage(int cmd, String deviceId) {
        super(cmd, deviceId);
    }

    /**
     * An empty or null key or a null value is ignored. The map is created on first add, and a
     * repeated key overwrites the earlier value.
     */
    public DeviceTopicDefMessage addProperty(String key, Object value) {
        if (TextUtils.isEmpty(key) || value == null) {
            return this;
        }

        if (getData() == null) {
            setData(new HashMap<>());
        }

        getData().put(key, value);

        return this;
    }

}
