package com.lanmenex.smartlife.smart;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.lanmenex.smartlife.smart.constant.SceneTriggerMode;
import com.lanmenex.smartlife.smart.viewmodel.SceneAutoEditViewModel;

/**
 * The auto scene editor (new scene, or the one of the "sceneId" extra).
 */
@Route(path = "/scene/auto_detail")
public class SceneAutoEditActivity extends SceneEditActivity<SceneAutoEditViewModel> {

    @Override
    protected int getSceneType() {
        return SceneTriggerMode.TRIGGER_AUTO.getValue();
    }

    @Override
    protected boolean hasConditions() {
        return true;
    }
}
