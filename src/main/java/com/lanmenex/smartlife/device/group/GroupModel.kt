/*
 * Handles device-group operations for the current house by wrapping a GroupRepository built on the
 * AppDatabase. The database and repository are created lazily on first use. Most methods hand work
 * to the repository and report results through an OnViewStateCallback. Local device lists come
 * back as an Observable or LiveData. Creating a group or updating its members first turns each
 * DeviceDetail into an SDK device object that keeps only deviceId and productKey.
 */
package com.lanmenex.smartlife.device.group

import android.app.Application
import androidx.lifecycle.LiveData
import com.lanmenex.smartlife.common.mvvm.model.BaseFamilyModel
import com.lanmenex.smartlife.data.OnViewStateCallback
import com.lanmenex.smartlife.data.ViewState
import com.lanmenex.smartlife.data.database.AppDatabase
import com.lanmenex.smartlife.data.database.entity.DeviceDetail
import com.lanmenex.smartlife.data.repository.group.GroupRepository
import com.lanmenex.smartlife.data.repository.group.source.GroupDataSourceImpl
import com.lanmenex.smartlife.sdk.device.entity.WCloudDevice
import com.lanmenex.smartlife.sdk.device.entity.WCloudGroupDevice
import com.lanmenex.smartlife.sdk.device.entity.WCloudGroupInfo
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class GroupModel(application: Application) : BaseFamilyModel(application) {

    private val appDatabase: AppDatabase by lazy {
        AppDatabase.getInstance(mApplication)
    }
    private val repository: GroupRepository by lazy {
        GroupRepository(GroupDataSourceImpl(appDatabase))
    }

    fun loadDeviceByProductKey(productKey: List<String>): Observable<List<DeviceDetail>> {
        // defer delays the DAO query until subscription, so it runs on the io scheduler and not on
        // the caller's thread. Results then arrive on the main thread.
        return Observable.defer {
            Observable.just(appDatabase.deviceDao().loadCloudDevicesByProductKey(houseId, productKey))
        }
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
    }

    fun loadGroupById(groupId: String): LiveData<DeviceDetail> {
        return appDatabase.deviceDao().loadDeviceById(groupId)
    }

    fun createGroup(
            groupName: String, deviceDetails: List<DeviceDetail>,
            callback: OnViewStateCallback<WCloudGroupInfo>
    ) {
        // Every other DeviceDetail field is dropped; the repository gets only the id and product
        // key of each device.
        val devices = mutableListOf<WCloudDevice>()
        deviceDetails.forEach {
            val wCloudDevice = WCloudDevice()
            wCloudDevice.deviceId = it.deviceId
            wCloudDevice.productKey = it.productKey
            devices.add(wCloudDevice)
        }
        repository.createGroup(houseId, groupName, devices, callback)
    }

    fun fetchDeviceInGroups(deviceId: String, callback: OnViewStateCallback<List<WCloudGroupInfo>>) =
            repository.fetchDeviceInGroups(deviceId, callback)

    fun updateGroupName(groupId: Int, groupName: String, callback: OnViewStateCallback<Any>) {
        repository.updateGroupName(groupId, groupName, callback)
    }

    fun fetchGroupDevices(
            groupId: Int,
            callback: OnViewStateCallback<WCloudGroupInfo>
    ) {
        repository.fetchGroupDevices(groupId, callback)
    }

    fun deleteGroup(groupId: String, callback: OnViewStateCallback<Any>) {
        try {
            // A non-numeric id such as "abc" makes toInt throw. That error, or any exception the
            // repository throws right away, is reported as error -1 "data error" instead of
            // escaping. An id like "12" is passed on as 12.
            repository.deleteGroup(groupId.toInt(), callback)
        } catch (e: Exception) {
            callback.onCallback(ViewState.ofError(-1, "data error"))
        }
    }

    fun updateGroupDevices(groupId: Int, devices: List<DeviceDetail>, callback: OnViewStateCallback<Any>) {
        val groupDevices = mutableListOf<WCloudGroupDevice>()
        devices.forEach {
            val groupDevice = WCloudGroupDevice()
            groupDevice.deviceId = it.deviceId
            groupDevice.productKey = it.productKey
            groupDevices.add(groupDevice)
        }
        repository.updateGroupDevices(groupId, groupDevices, callback)
    }

    fun exitGroup(groupId: Int, deviceId: String, callback: OnViewStateCallback<Any>) {
        repository.exitGroup(groupId, deviceId, callback)
    }

    fun fetchGroupProductKeys(productKey: String, callback: OnViewStateCallback<List<String>>) {
        repository.fetchGroupProductKeys(productKey, callback)
    }
}
