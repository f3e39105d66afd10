package com.lanmenex.smartlife.smart;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.lanmenex.smartlife.smart.constant.SceneTriggerMode;
import com.lanmenex.smartlife.smart.viewmodel.SceneManualEditViewModel;

/**
 * The manual scene editor (new scene, or the one of the "sceneId" extra).
 */
@Route(path = "/scene/manual_detail")
public class SceneManualEditActivity extends SceneEditActivity<SceneManualEditViewModel> {

    @Override
    protected int getSceneType() {
        return SceneTriggerMode.TRIGGER_MANUAL.getValue();
    }

    @Override
    protected boolean hasConditions() {
        return false;
    }
}
