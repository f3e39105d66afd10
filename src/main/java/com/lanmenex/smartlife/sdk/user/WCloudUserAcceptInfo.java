/*
 * Holds one account whose shares were accepted, used as a value of the accept map, with the
 * devices it shared. All members are read-only.
 */
package com.lanmenex.smartlife.sdk.user;

import java.util.List;

/**
 * An account whose devices the user has accepted.
 */
public class WCloudUserAcceptInfo {
    private String uid;
    private String nickname;
    private List<DeviceListBean> device_list;

    public String getUid() {
        return uid;
    }

    public String getNickname() {
        return nickname;
    }

    public List<DeviceListBean> getDevice_list() {
        return device_list;
    }

    /**
     * One accepted device from device_list: its name, id and icon.
     */
    public static class DeviceListBean {
        private String name;
        private String device_id;
        private String icon;

        public String getName() {
            return name;
        }

        public String getDevice_id() {
            return device_id;
        }

        public String getIcon() {
            return icon;
        }
    }
}
