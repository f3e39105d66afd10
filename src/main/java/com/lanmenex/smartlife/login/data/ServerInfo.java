/*
 * Pairs a service location with a display description and a selection flag, as a plain mutable
 * holder. The constructor sets only location and description, so isSelected starts false until
 * setSelected is called.
 */
package com.lanmenex.smartlife.login.data;

import com.lanmenex.smartlife.sdk.WCloudSystemSettings;

/**
 * Description: 服务器信息对象
 */
public class ServerInfo {
    private WCloudSystemSettings.ServiceLocation type;
    private String desp;
    private boolean isSelected;

    public ServerInfo(WCloudSystemSettings.ServiceLocation type, String desp) {
        this.type = type;
        this.desp = desp;
    }

    public WCloudSystemSettings.ServiceLocation getType() {
        return type;
    }

    public void setType(WCloudSystemSettings.ServiceLocation type) {
        this.type = type;
    }

    public String getDesp() {
        return desp;
    }

    public void setDesp(String desp) {
        this.desp = desp;
    }

    public boolean isSelected() {
        return isSelected;
    }

    public void setSelected(boolean isSelected) {
        this.isSelected = isSelected;
    }
}
