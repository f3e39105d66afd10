/*
 * Builds the list of selectable cloud servers, and applies or restores the chosen one. Display
 * names come from the login_server_list string array, read in the fixed order CN, US, EU, INDIA,
 * CN_TEST, and both getServerList and getServerInfo depend on that order. setCurrentServer pushes
 * the location's app credentials into the shared session settings and saves the location value,
 * and getServerInfo reads that value back later.
 */
package com.lanmenex.smartlife.login;

import android.app.Activity;
import android.app.Application;
import android.text.TextUtils;

import com.blankj.utilcode.util.MetaDataUtils;
import com.lanmenex.smartlife.common.SmartLifeApplication;
import com.lanmenex.smartlife.common.mvvm.model.BaseModel;
import com.lanmenex.smartlife.login.data.ServerInfo;
import com.lanmenex.smartlife.sdk.WCloudSystemSettings;

import java.util.ArrayList;
import java.util.List;

public class ChooseServerModel extends BaseModel {
    public ChooseServerModel(Application application) {
        super(application);
    }

    /**
     * The four production servers are always returned. CN_TEST is added when isTest is true or
     * when the app's "channel" meta-data equals "cn_tst". The string array needs at least four
     * entries, and a fifth when the test entry is added, or the indexing throws.
     */
    public List<ServerInfo> getServerList(Activity act, boolean isTest) {
        List<ServerInfo> list = new ArrayList<>();
        String[] integratedList = act.getResources().getStringArray(R.array.login_server_list);
        list.add(new ServerInfo(WCloudSystemSettings.ServiceLocation.CN, integratedList[0]));
        list.add(new ServerInfo(WCloudSystemSettings.ServiceLocation.US, integratedList[1]));
        list.add(new ServerInfo(WCloudSystemSettings.ServiceLocation.EU, integratedList[2]));
        list.add(new ServerInfo(WCloudSystemSettings.ServiceLocation.INDIA, integratedList[3]));
        String channel = MetaDataUtils.getMetaDataInApp("channel");
        if (isTest || TextUtils.equals("cn_tst", channel)) {
            list.add(new ServerInfo(WCloudSystemSettings.ServiceLocation.CN_TEST, integratedList[4]));
        }
        return list;
    }

    /**
     * A null server or one with no type is ignored. Otherwise the location's app id, key and
     * secret are copied into the session manager's settings and reapplied through
     * configSystemSetting. The location value is then stored so that getServerInfo can restore it.
     */
    public void setCurrentServer(ServerInfo serverInfo) {
        if (serverInfo != null && serverInfo.getType() != null) {
            WCloudSystemSettings.ServiceLocation location = serverInfo.getType();
            SmartLifeApplication.getMainApplication().APP_ID = location.getAppId();
            WCloudSystemSettings settings = SmartLifeApplication.getMainApplication().argSessionManager.getSystemSettings();
            settings.serviceLocation = location;
            settings.appId = location.getAppId();
            settings.appKey = location.getAppKey();
            settings.appSecret = location.getAppSecret();
            SmartLifeApplication.getMainApplication().argSessionManager.configSystemSetting(settings);
            SmartLifeApplication.getMainApplication().APP_ID = location.getAppId();
            saveServerLocation(serverInfo.getType().getValue());
        }
    }

    /**
     * Rebuilds the saved choice. A stored value of 0 means nothing was saved, so it falls back to
     * CN. The name is picked by location with the same index used in getServerList: a saved EU
     * value gives integratedList[2], and CN or any unlisted location gives index 0.
     */
    public ServerInfo getServerInfo() {
        int serverLocation = getServerLocation();
        WCloudSystemSettings.ServiceLocation location;
        if (serverLocation != 0) {
            location = WCloudSystemSettings.ServiceLocation.getByValue(serverLocation);
        } else {
            location = WCloudSystemSettings.ServiceLocation.CN;
        }
        String[] integratedList = mApplication.getResources().getStringArray(R.array.login_server_list);
        String name;
        switch (location) {
            case US:
                name = integratedList[1];
                break;
            case EU:
                name = integratedList[2];
                break;
            case INDIA:
                name = integratedList[3];
                break;
            case CN_TEST:
                name = integratedList[4];
                break;
            default:
                name = integratedList[0];
                break;
        }
        return new ServerInfo(location, name);
    }
}
