/*
 * A model that only passes the Application to BaseModel and adds nothing else.
 */
package com.lanmenex.smartlife.family.sw;

import android.app.Application;

import com.lanmenex.smartlife.common.mvvm.model.BaseModel;

public class FamilySwitchModel extends BaseModel {

    public FamilySwitchModel(Application application) {
        super(application);
    }
}
