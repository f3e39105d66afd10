package com.lanmenex.smartlife.common.mvvm.model;

import android.app.Application;

/**
 * The model of screens that need nothing beyond BaseModel.
 */
public class CommonModel extends BaseModel {
    public CommonModel(Application application) {
        super(application);
    }
}
