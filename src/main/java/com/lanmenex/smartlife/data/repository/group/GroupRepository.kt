/*
 * Wraps GroupDataSource for group operations, forwarding each request and reporting its HTTP
 * result through an OnViewStateCallback. Most methods wrap the caller's callback with
 * createCallback from BaseRepository. fetchGroupShareCode builds its adapter inline instead,
 * mapping success to ViewState.ofSuccess and failure to ViewState.ofError. groupSendCommand4Json
 * takes a raw WCloudHttpCallback, converts its string arguments first, and reports any failure
 * through that same callback. The repository keeps no state besides the data source.
 */
package com.lanmenex.smartlife.data.repository.group

import com.lanmenex.smartlife.data.OnViewStateCallback
import com.lanmenex.smartlife.data.ViewState
import com.lanmenex.smartlife.data.repository.BaseRepository
import com.lanmenex.smartlife.data.repository.group.source.GroupDataSource
import com.lanmenex.smartlife.data.utils.toMap
import com.lanmenex.smartlife.sdk.device.entity.WCloudDevice
import com.lanmenex.smartlife.sdk.device.entity.WCloudGroupDevice
import com.lanmenex.smartlife.sdk.device.entity.WCloudGroupInfo
import com.lanmenex.smartlife.sdk.network.WCloudHTTPError
import com.lanmenex.smartlife.sdk.network.callback.WCloudHttpCallback

class GroupRepository(private val dataSource: GroupDataSource) : BaseRepository() {

    /**
     * 创建分区
     */
    fun createGroup(houseId: Int, groupName: String, devices: List<WCloudDevice>, callback: OnViewStateCallback<WCloudGroupInfo>) {
        dataSource.createGroup(houseId, groupName, devices, createCallback(callback))
    }

    /**
     * 获取设备所在分区
     */
    fun fetchDeviceInGroups(deviceId: String, callback: OnViewStateCallback<List<WCloudGroupInfo>>) {
        dataSource.fetchDeviceInGroups(deviceId, createCallback(callback))
    }

    /**
     * 更新分区名
     */
    fun updateGroupName(groupId: Int, groupName: String, callback: OnViewStateCallback<Any>) {
        dataSource.updateGroupName(groupId, groupName, createCallback(callback))
    }

    /**
     * 删除分区
     */
    fun deleteGroup(groupId: Int, callback: OnViewStateCallback<Any>) {
        dataSource.deleteGroup(groupId, createCallback(callback))
    }

    /**
     * 查询分区设备列表
     */
    fun fetchGroupDevices(groupId: Int, callback: OnViewStateCallback<WCloudGroupInfo>) {
        dataSource.fetchGroupDevices(groupId, createCallback(callback))
    }

    /**
     * 更新分区设备列表
     */
    fun updateGroupDevices(groupId: Int, devices: List<WCloudGroupDevice>, callback: OnViewStateCallback<Any>) {
        dataSource.updateGroupDevices(groupId, devices, createCallback(callback))
    }


    /**
     * 退出分区
     */
    fun exitGroup(groupId: Int, deviceId: String, callback: OnViewStateCallback<Any>) {
        dataSource.exitGroup(groupId, deviceId, createCallback(callback))
    }

    /**
     * 获取分享码
     */
    fun fetchGroupShareCode(groupId: Int, callback: OnViewStateCallback<String>) {
        dataSource.fetchGroupShareCode(groupId, object : WCloudHttpCallback<String> {
            override fun argHttpSuccessCallback(shareCode: String) {
                callback.onCallback(ViewState.ofSuccess(shareCode))
            }

            override fun argHttpFailureCallback(error: WCloudHTTPError) {
                callback.onCallback(ViewState.ofError(error))
            }
        })
    }

    /**
     * Before anything is sent, groupId must parse as a decimal Int and commands must convert with
     * toMap. For example, groupId "12a" makes toInt throw NumberFormatException, which is caught
     * below, so the data source is never called.
     */
    fun groupSendCommand4Json(groupId: String, commands: String, callback: WCloudHttpCallback<Any>) {
        try {
            dataSource.groupSendCommand(
                groupId.toInt(),
                commands.toMap(),
                callback
            )
        } catch (e: Exception) {
            // Reports any caught Exception, from conversion or thrown synchronously by
            // groupSendCommand, as a failure with code -2 and the exception's message. The caller
            // therefore sees a single failure path.
            callback.argHttpFailureCallback(WCloudHTTPError(-2, e.message))
        }
    }

    /**
     * Unlike the other methods, this one is keyed by a product key string rather than a group id,
     * and it still passes its result through createCallback.
     */
    fun fetchGroupProductKeys(productKey: String, callback: OnViewStateCallback<List<String>>) {
        dataSource.fetchGroupProductKeys(productKey, createCallback(callback))
    }
}
