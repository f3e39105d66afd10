/*
 * Wraps a house's scene rows; scene_list is read-only, with no setter.
 */
package com.lanmenex.smartlife.sdk.scene.entity;

import java.util.List;

/**
 * A house's scenes.
 */
public class WCloudSceneListInfo {
    private List<WCloudSceneInfo> scene_list;

    public List<WCloudSceneInfo> getScene_list() {
        return scene_list;
    }
}
