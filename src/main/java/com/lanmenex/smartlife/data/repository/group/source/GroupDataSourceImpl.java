/*
 * Implements the group contract over one WCloudGroupManager, and most calls pass straight through
 * with the caller's callback. Rename and delete wrap the callback so that a success also updates
 * the device cache before the caller is told. The share code comes from a separate share manager
 * and is unwrapped to its string. In every wrapped call a failure is forwarded as it arrives, and
 * the cache is written only on success.
 */
package com.lanmenex.smartlife.data.repository.group.source;

import com.lanmenex.smartlife.data.database.AppDatabase;
import com.lanmenex.smartlife.sdk.device.WCloudGroupManager;
import com.lanmenex.smartlife.sdk.device.entity.WCloudDevice;
import com.lanmenex.smartlife.sdk.device.entity.WCloudGroupDevice;
import com.lanmenex.smartlife.sdk.device.entity.WCloudGroupInfo;
import com.lanmenex.smartlife.sdk.network.WCloudHTTPError;
import com.lanmenex.smartlife.sdk.network.callback.WCloudHttpCallback;
import com.lanmenex.smartlife.sdk.share.WCloudShareManager;
import com.lanmenex.smartlife.sdk.share.entity.WCloudDeviceShareCode;

import java.util.List;
import java.util.Map;

/**
 * Group calls over WCloudGroupManager. A group is cached as a device row whose id is the group
 * id, so a rename or a delete the cloud accepts is applied to that row too.
 */
public class GroupDataSourceImpl implements GroupDataSource {
    private final AppDatabase mDatabase;
    /**
     * It is created with the data source, so every call on one instance goes through the same
     * manager.
     */
    private final WCloudGroupManager mGroupManager = new WCloudGroupManager();

    public GroupDataSourceImpl(AppDatabase database) {
        mDatabase = database;
    }

    @Override
    public void createGroup(int houseId, String groupName, List<WCloudDevice> devices, WCloudHttpCallback<WCloudGroupInfo> callback) {
        mGroupManager.createGroup(houseId, groupName, devices, callback);
    }

    @Override
    public void fetchDeviceInGroups(String deviceId, WCloudHttpCallback<List<WCloudGroupInfo>> callback) {
        mGroupManager.fetchDeviceInGroups(deviceId, callback);
    }

    @Override
    public void updateGroupName(int groupId, String groupName, WCloudHttpCallback<Object> callback) {
        mGroupManager.updateGroupName(groupId, groupName, new WCloudHttpCallback<Object>() {
            @Override
            public void argHttpSuccessCallback(Object data) {
                // The group id is used as the device row id in text form, so 42 becomes "42". The
                // cache is renamed before the caller hears of success, so the caller's success
                // handler already sees the new name.
                mDatabase.deviceDao().updateDeviceName(String.valueOf(groupId), groupName);
                callback.argHttpSuccessCallback(data);
            }

            @Override
            public void argHttpFailureCallback(WCloudHTTPError error) {
                // On failure the cached row keeps its old name.
                callback.argHttpFailureCallback(error);
            }
        });
    }

    @Override
    public void deleteGroup(int groupId, WCloudHttpCallback<Object> callback) {
        mGroupManager.deleteGroup(groupId, new WCloudHttpCallback<Object>() {
            @Override
            public void argHttpSuccessCallback(Object data) {
                // The cached group row is removed only after the cloud accepts the delete, and
                // before the caller is told.
                mDatabase.deviceDao().deleteById(String.valueOf(groupId));
                callback.argHttpSuccessCallback(data);
            }

            @Override
            public void argHttpFailureCallback(WCloudHTTPError error) {
                callback.argHttpFailureCallback(error);
            }
        });
    }

    @Override
    public void fetchGroupDevices(int groupId, WCloudHttpCallback<WCloudGroupInfo> callback) {
        mGroupManager.fetchGroupDevices(groupId, callback);
    }

    @Override
    public void updateGroupDevices(int groupId, List<WCloudGroupDevice> devices, WCloudHttpCallback<Object> callback) {
        mGroupManager.updateGroupDevices(groupId, devices, callback);
    }

    @Override
    public void exitGroup(int groupId, String deviceId, WCloudHttpCallback<Object> callback) {
        mGroupManager.exitGroup(groupId, deviceId, callback);
    }

    @Override
    public void fetchGroupShareCode(int groupId, WCloudHttpCallback<String> callback) {
        // A new share manager is made for each call, and the wrapper passes on only the code's
        // string, so callers never see the rest of the share-code bean.
        new WCloudShareManager().fetchGroupShareCode(groupId, new WCloudHttpCallback<WCloudDeviceShareCode>() {
            @Override
            public void argHttpSuccessCallback(WCloudDeviceShareCode code) {
                callback.argHttpSuccessCallback(code.getShare_code());
            }

            @Override
            public void argHttpFailureCallback(WCloudHTTPError error) {
                callback.argHttpFailureCallback(error);
            }
        });
    }

    @Override
    public void groupSendCommand(int groupId, Map<String, Object> commands, WCloudHttpCallback<Object> callback) {
        // The command map goes unchanged to syncGroupSendCommand, and the caller's callback
        // receives its outcome directly.
        mGroupManager.syncGroupSendCommand(groupId, commands, callback);
    }

    @Override
    public void fetchGroupProductKeys(String productKey, WCloudHttpCallback<List<String>> callback) {
        mGroupManager.fetchGroupProductKeys(productKey, callback);
    }
}
