package com.lanmenex.smartlife.common.mvvm.viewmodel;

import android.app.Application;

import com.lanmenex.smartlife.common.mvvm.model.CommonModel;

/**
 * The ViewModel of screens that need nothing beyond BaseViewModel.
 */
public class CommonViewModel extends BaseViewModel<CommonModel> {
    public CommonViewModel(Application application, CommonModel model) {
        super(application, model);
    }
}
