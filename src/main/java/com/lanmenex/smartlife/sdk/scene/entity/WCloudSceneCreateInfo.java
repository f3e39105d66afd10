/*
 * Holds the values for creating a scene: the target house, scene name, background, lists of
 * actions and conditions, an action count, a type and an enable flag. It only stores and returns
 * them, with no checks or derived values.
 */
package com.lanmenex.smartlife.sdk.scene.entity;

import java.util.List;

public class WCloudSceneCreateInfo {
    private String house_id;
    private String scene_name;
    private String background;
    private List<WCloudSceneAction> action_list;
    private List<WCloudSceneCondtion> condition_list;
    /**
     * Nothing keeps this count in step with the size of action_list, so callers must set both.
     */
    private Integer action_num;
    private Integer type;
    /**
     * Unlike action_num and type, this is a primitive int, so an unset value reads as 0 rather
     * than null.
     */
    private int enable;

    public Integer getAction_num() {
        return action_num;
    }

    public void setAction_num(Integer action_num) {
        this.action_num = action_num;
    }

    public String getBackground() {
        return background;
    }

    public void setBackground(String background) {
        this.background = background;
    }

    public int getEnable() {
        return enable;
    }

    public void setEnable(int enable) {
        this.enable = enable;
    }

    public String getScene_name() {
        return scene_name;
    }

    public void setScene_name(String scene_name) {
        this.scene_name = scene_name;
    }

    public Integer getType() {
        return type;
    }

    public void setType(Integer type) {
        this.type = type;
    }

    public String getHouse_id() {
        return house_id;
    }

    public void setHouse_id(String house_id) {
        this.house_id = house_id;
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
