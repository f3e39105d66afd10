package com.lanmenex.smartlife.family.main;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.databinding.ObservableField;

import com.lanmenex.smartlife.common.mvvm.viewmodel.BaseViewModel;

/**
 * The home tab's state: the current house and its name, its rooms and devices, the weather.
 */
public class FamilyMainViewModel extends BaseViewModel<FamilyMainModel> {
    public final ObservableField<String> familyName = new ObservableField<>();

    public FamilyMainViewModel(@NonNull Application application, FamilyMainModel model) {
        super(application, model);
    }
}
