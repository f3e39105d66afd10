/*
 * Holds one row of a house's scene list. Only enable can be changed, for toggling a scene in
 * place; the editor also posts an empty instance on EventBus once a scene is saved or deleted.
 */
package com.lanmenex.smartlife.sdk.scene.entity;

/**
 * A scene in the list (has_action 2 = a recommended scene not added yet; enable 1 = on).
 */
public class WCloudSceneInfo {
    private String task_id;
    private String scene_name;
    private int type;
    private int enable;
    private int has_action;
    private String guide;

    public String getTask_id() {
        return task_id;
    }

    public String getScene_name() {
        return scene_name;
    }

    public int getType() {
        return type;
    }

    public int getEnable() {
        return enable;
    }

    public int getHas_action() {
        return has_action;
    }

    public String getGuide() {
        return guide;
    }

    public void setEnable(int enable) {
        this.enable = enable;
    }
}
