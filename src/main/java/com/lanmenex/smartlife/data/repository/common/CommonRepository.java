/*
 * Repository for app-wide cloud calls, here only the upgrade check, which it forwards to its data
 * source without caching anything.
 */
package com.lanmenex.smartlife.data.repository.common;

import com.lanmenex.smartlife.data.OnViewStateCallback;
import com.lanmenex.smartlife.data.repository.BaseRepository;
import com.lanmenex.smartlife.data.repository.common.source.CommonDataSource;
import com.lanmenex.smartlife.sdk.common.entity.WCloudUpgradeInfo;

public class CommonRepository extends BaseRepository {
    private final CommonDataSource mDataSource;

    public CommonRepository(CommonDataSource dataSource) {
        mDataSource = dataSource;
    }

    /**
     * createCallback turns the view-state callback into the HTTP callback type that the data
     * source takes.
     */
    public void checkAppUpgradeInfo(OnViewStateCallback<WCloudUpgradeInfo> callback) {
        mDataSource.checkAppUpgradeInfo(createCallback(callback));
    }
}
