/*
 * Holds a panel's topic request once it has been read from JSON. It has no setters or constructor
 * arguments, and its fields keep the JSON key names, snake case included, so a name-based parser
 * can fill them.
 */
package com.lanmenex.smartlife.rn.react.modules.entity;

import java.util.List;

/**
 * A topic message as a device panel sends it: {"command", "msg_id", "timestamp", "data":[{"device_id", "product_key"}]}.
 */
public class DeviceTopicRNSendMessage {
    private int command;
    private String msg_id;
    private long timestamp;
    /**
     * Each entry names one device. The list stays null until it is filled.
     */
    private List<Device> data;

    public int getCommand() {
        return command;
    }

    public String getMsg_id() {
        return msg_id;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public List<Device> getData() {
        return data;
    }

    /**
     * One device of the request, identified by its device id and product key.
     */
    public static class Device {
        private String device_id;
        private String product_key;

        public String getDevice_id() {
            return device_id;
        }

        public String getProduct_key() {
            return product_key;
        }
    }
}
