package com.lanmenex.smartlife.smart.viewmodel;

import android.app.Application;

import com.lanmenex.smartlife.common.mvvm.model.CommonModel;
import com.lanmenex.smartlife.common.mvvm.viewmodel.BaseViewModel;

/**
 * The timer screen keeps its state itself; its ViewModel adds nothing to the base.
 */
public class SceneTimerViewModel extends BaseViewModel<CommonModel> {
    public SceneTimerViewModel(Application application, CommonModel model) {
        super(application, model);
    }
}
