/*
 * Forwards the app upgrade check to a CommonRepository backed by CommonDataSourceImpl; the result
 * comes back through the callback the caller supplies.
 */
package com.lanmenex.smartlife.main;

import android.app.Application;

import com.lanmenex.smartlife.common.mvvm.model.BaseModel;
import com.lanmenex.smartlife.data.OnViewStateCallback;
import com.lanmenex.smartlife.data.repository.common.CommonRepository;
import com.lanmenex.smartlife.data.repository.common.source.CommonDataSourceImpl;
import com.lanmenex.smartlife.sdk.common.entity.WCloudUpgradeInfo;

public class MainModel extends BaseModel {

    private CommonRepository mCommonRepository;

    public MainModel(Application application) {
        super(application);
        // Each model instance creates its own repository and data source.
        mCommonRepository  = new CommonRepository(new CommonDataSourceImpl());
    }


    public void checkAppUpgradeInfo(OnViewStateCallback<WCloudUpgradeInfo> callback) {
        mCommonRepository.checkAppUpgradeInfo(callback);
    }

}
