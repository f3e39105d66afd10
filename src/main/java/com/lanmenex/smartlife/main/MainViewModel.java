/*
 * Exposes app upgrade info to MainActivity as LiveData. checkAppUpgradeInfo asks MainModel and
 * posts only a successful state's payload into mUpgradeInfoLiveData, so a failure leaves the last
 * value unchanged.
 */
package com.lanmenex.smartlife.main;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.lifecycle.MutableLiveData;

import com.lanmenex.smartlife.common.mvvm.viewmodel.BaseViewModel;
import com.lanmenex.smartlife.sdk.common.entity.WCloudUpgradeInfo;

public class MainViewModel extends BaseViewModel<MainModel> {
    private MutableLiveData<WCloudUpgradeInfo> mUpgradeInfoLiveData = new MutableLiveData<>();

    public MainViewModel(@NonNull Application application, MainModel model) {
        super(application, model);
    }

    /**
     * @return 检查app版本返回数据
     */
    public MutableLiveData<WCloudUpgradeInfo> getUpgradeInfoLiveData() {
        return mUpgradeInfoLiveData;
    }

    /**
     * 检查app版本
     */
    public void checkAppUpgradeInfo() {
        // postValue lets the repository callback arrive on any thread; observers receive the value
        // on the main thread.
        mModel.checkAppUpgradeInfo(state -> state.onSuccess(mUpgradeInfoLiveData::postValue));
    }


}
