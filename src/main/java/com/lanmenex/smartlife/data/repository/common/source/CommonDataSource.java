/*
 * Source of app-wide cloud calls; the result or the HTTP error arrives through the callback.
 */
package com.lanmenex.smartlife.data.repository.common.source;

import com.lanmenex.smartlife.sdk.common.entity.WCloudUpgradeInfo;
import com.lanmenex.smartlife.sdk.network.callback.WCloudHttpCallback;

public interface CommonDataSource {
    void checkAppUpgradeInfo(WCloudHttpCallback<WCloudUpgradeInfo> callback);
}
