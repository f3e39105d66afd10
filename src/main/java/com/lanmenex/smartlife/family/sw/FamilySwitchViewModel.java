/*
 * A view model that only passes its Application and FamilySwitchModel to BaseViewModel;
 * FamilySwitchActivity uses FamilyManagerViewModel instead.
 */
package com.lanmenex.smartlife.family.sw;

import android.app.Application;

import com.lanmenex.smartlife.common.mvvm.viewmodel.BaseViewModel;

public class FamilySwitchViewModel extends BaseViewModel<FamilySwitchModel> {


    public FamilySwitchViewModel(Application application, FamilySwitchModel model) {
        super(application, model);
    }


}
