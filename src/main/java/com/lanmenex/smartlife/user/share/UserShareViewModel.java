/*
 * Fetches the user's outgoing and accepted shares in one model call and regroups them into two
 * section lists for display. Outgoing shares are grouped by owner house, and each house name is
 * read through the model's loadHouseDetail. Accepted shares are grouped by the sharing user's uid
 * and named by that user's nickname. Group shares are wrapped as WCloudUserShareInfo with device
 * type "zdk_group", so groups and single devices fit one item type. Within each list, group
 * entries are processed before device entries. The loading event is raised before the request and
 * cleared from onComplete, and errors are forwarded to the error event.
 */
package com.lanmenex.smartlife.user.share;

import android.app.Application;
import android.text.TextUtils;
import android.util.Log;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.blankj.utilcode.util.CollectionUtils;
import com.lanmenex.smartlife.common.mvvm.viewmodel.BaseViewModel;
import com.lanmenex.smartlife.data.database.entity.HouseDetail;
import com.lanmenex.smartlife.sdk.user.WCloudGroupShareInfo;
import com.lanmenex.smartlife.sdk.user.WCloudSharedAccountInfo;
import com.lanmenex.smartlife.sdk.user.WCloudUserAcceptInfo;
import com.lanmenex.smartlife.sdk.user.WCloudUserShareAndAcceptPlus;
import com.lanmenex.smartlife.sdk.user.WCloudUserShareInfo;
import com.lanmenex.smartlife.user.share.data.ShareItemEntity;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class UserShareViewModel extends BaseViewModel<UserShareModel> {
    /**
     * Outgoing shares, one section per owner house.
     */
    private final MutableLiveData<List<ShareItemEntity<WCloudUserShareInfo>>> mShareLiveData = new MutableLiveData<>();
    /**
     * Accepted shares, one section per user who shared with this account.
     */
    private final MutableLiveData<List<ShareItemEntity<WCloudUserShareInfo>>> mAcceptLiveData = new MutableLiveData<>();

    public UserShareViewModel(Application application, UserShareModel model) {
        super(application, model);
    }

    public void fetchMyShareAndAcceptDevices() {
        // postValue can be called from any thread, so these updates don't depend on which thread
        // the model calls back on.
        getShowLoadingViewEvent().postValue(true);
        mModel.fetchMyShareAndAcceptDevices(state -> state
                .onSuccess(plus -> {
                    // Both lists are derived from the same response object.
                    mShareLiveData.postValue(convertShareList(plus));
                    mAcceptLiveData.postValue(convertAcceptList(plus));
                    Log.e("shareAndAccept ===", String.valueOf(plus.getShared()));
                })
                .onError(getShowErrorViewEvent()::postValue)
                .onComplete(complete -> getShowLoadingViewEvent().postValue(false)));
    }

    public LiveData<List<ShareItemEntity<WCloudUserShareInfo>>> getShareLiveData() {
        return mShareLiveData;
    }

    public LiveData<List<ShareItemEntity<WCloudUserShareInfo>>> getAcceptLiveData() {
        return mAcceptLiveData;
    }

    /**
     * Sections are found by linear search on the house id as a string, so section order follows
     * first appearance in map iteration. For example, a group in house 5, a group in house 7 and a
     * device in house 5 yield sections "5" and "7", and the device is appended to "5" after its
     * group.
     */
    private List<ShareItemEntity<WCloudUserShareInfo>> convertShareList(WCloudUserShareAndAcceptPlus plus) {
        List<ShareItemEntity<WCloudUserShareInfo>> shareEntityList = new ArrayList<>();
        if (plus.getSharedGroup() != null) {
            for (Map.Entry<String, WCloudGroupShareInfo> entry : plus.getSharedGroup().entrySet()) {
                WCloudGroupShareInfo value = entry.getValue();
                int ownerHouseId = value.getOwnerHouseId();

                ShareItemEntity<WCloudUserShareInfo> found = CollectionUtils.find(shareEntityList, entity -> TextUtils.equals(entity.getId(), "" + ownerHouseId));
                if (found == null) {
                    // A house is loaded only when no section exists for it yet. If it's not found,
                    // the entry is dropped and no section is created, so the next entry for that
                    // house tries the lookup again.
                    HouseDetail houseDetail = mModel.loadHouseDetail(ownerHouseId);
                    if (houseDetail == null) {
                        continue;
                    }
                    found = new ShareItemEntity<>(houseDetail.getName(), "" + ownerHouseId);
                    shareEntityList.add(found);
                }

                // 包装为统一的列表数据
                WCloudUserShareInfo newItem = new WCloudUserShareInfo();
                newItem.setName(value.getGroupName());
                // The numeric group id becomes a string to fit the device_id field shared with
                // single devices.
                newItem.setDevice_id("" + value.getGroupId());
                newItem.setIcon(value.getProductIcon());
                newItem.setDevice_type("zdk_group");
                // Unlike the accepted-group wrapper below, this one also carries the accounts the
                // group is shared with.
                newItem.setShared_user_list(value.getSharedUserList());

                found.addItem(newItem);
            }
        }

        // Device shares are added after group shares, reusing any house section already made.
        if (plus.getShared() != null) {
            for (Map.Entry<String, WCloudUserShareInfo> entry : plus.getShared().entrySet()) {
                WCloudUserShareInfo value = entry.getValue();
                int ownerHouseId = value.getOwnerHouseId();

                ShareItemEntity<WCloudUserShareInfo> found = CollectionUtils.find(shareEntityList, entity -> TextUtils.equals(entity.getId(), "" + ownerHouseId));
                if (found == null) {
                    HouseDetail houseDetail = mModel.loadHouseDetail(ownerHouseId);
                    if (houseDetail == null) {
                        continue;
                    }
                    found = new ShareItemEntity<>(houseDetail.getName(), "" + ownerHouseId);
                    shareEntityList.add(found);
                }
                found.addItem(value);
            }
        }
        return shareEntityList;
    }

    /**
     * No local lookup is needed here, so every entry creates or reuses a section keyed by the
     * sharer's uid.
     */
    private List<ShareItemEntity<WCloudUserShareInfo>> convertAcceptList(WCloudUserShareAndAcceptPlus plus) {
        List<ShareItemEntity<WCloudUserShareInfo>> acceptList = new ArrayList<>();
        if (plus.getAcceptGroup() != null) {
            for (Map.Entry<String, WCloudSharedAccountInfo> entry : plus.getAcceptGroup().entrySet()) {
                WCloudSharedAccountInfo groupInfo = entry.getValue();

                ShareItemEntity<WCloudUserShareInfo> found = CollectionUtils.find(acceptList, entity -> TextUtils.equals(entity.getId(), groupInfo.getUid()));
                // The section is added before the group list is checked, so a sharer with no
                // groups still appears as an empty section.
                if (found == null) {
                    found = new ShareItemEntity<>(groupInfo.getNickname(), groupInfo.getUid());
                    acceptList.add(found);
                }

                if (groupInfo.getGroupList() == null) {
                    continue;
                }

                for (WCloudGroupShareInfo shareInfo : groupInfo.getGroupList()) {
                    // 包装为统一的列表数据
                    WCloudUserShareInfo newItem = new WCloudUserShareInfo();
                    newItem.setName(shareInfo.getGroupName());
                    newItem.setDevice_id("" + shareInfo.getGroupId());
                    newItem.setIcon(shareInfo.getProductIcon());
                    newItem.setDevice_type("zdk_group");
                    found.addItem(newItem);
                }
            }
        }

        if (plus.getAccept() != null) {
            // Reuses any section made by the group loop above, so one sharer's groups come before
            // their devices.
            for (Map.Entry<String, WCloudUserAcceptInfo> entry : plus.getAccept().entrySet()) {
                WCloudUserAcceptInfo userAcceptInfo = entry.getValue();

                ShareItemEntity<WCloudUserShareInfo> found = CollectionUtils.find(acceptList, entity -> TextUtils.equals(entity.getId(), userAcceptInfo.getUid()));
                if (found == null) {
                    found = new ShareItemEntity<>(userAcceptInfo.getNickname(), userAcceptInfo.getUid());
                    acceptList.add(found);
                }

                if (userAcceptInfo.getDevice_list() == null) {
                    continue;
                }

                for (WCloudUserAcceptInfo.DeviceListBean deviceListBean : userAcceptInfo.getDevice_list()) {
                    // Accepted devices get only name, id and icon; no device type is set, so only
                    // group entries carry "zdk_group".
                    WCloudUserShareInfo newItem = new WCloudUserShareInfo();
                    newItem.setName(deviceListBean.getName());
                    newItem.setDevice_id(deviceListBean.getDevice_id());
                    newItem.setIcon(deviceListBean.getIcon());

                    found.addItem(newItem);
                }
            }
        }
        return acceptList;
    }
}
