/*
 * Holds one scene's full detail. Only the name, the enable flag and the two lists have setters, so
 * an edited object sent back for update keeps task_id, house_id, type and background as fetched.
 */
package com.lanmenex.smartlife.sdk.scene.entity;

import java.util.List;

/**
 * A scene with its actions and conditions, as fetched and as sent back when changed.
 */
public class WCloudSceneDetailInfo {
    private String task_id;
    private String house_id;
    private String scene_name;
    private String background;
    private int type;
    /**
     * The editor reads 1 as on and writes 1 or 2 from its switch.
     */
    private int enable;
    /**
     * The setters store the given list itself, so later changes to that list show here too.
     */
    private List<WCloudSceneAction> action_list;
    private List<WCloudSceneCondtion> condition_list;

    public String getTask_id() {
        return task_id;
    }

    public String getHouse_id() {
        return house_id;
    }

    public String getScene_name() {
        return scene_name;
    }

    public void setScene_name(String scene_name) {
        this.scene_name = scene_name;
    }

    public String getBackground() {
        return background;
    }

    public int getType() {
        return type;
    }

    public int getEnable() {
        return enable;
    }

    public void setEnable(int enable) {
        this.enable = enable;
    }

    public List<WCloudSceneAction> getAction_list() {
        return action_list;
    }

    public void setAction_list(List<WCloudSceneAction> action_list) {
        this.action_list = action_list;
    }

    public List<WCloudSceneCondtion> getCondition_list() {
        return condition_list;
    }

    public void setCondition_list(List<WCloudSceneCondtion> condition_list) {
        this.condition_list = condition_list;
    }
}
