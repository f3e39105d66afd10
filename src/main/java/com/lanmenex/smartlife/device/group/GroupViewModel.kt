/*
 * Forwards device-group operations to GroupModel and turns each callback result into LiveData
 * posts, loading-indicator toggles, error events or EventBus broadcasts. Most operations post true
 * to the loading event before calling the model and post false in onComplete. The ones that
 * convert a string id with toInt() also catch that failure and reset the loading event themselves.
 * fetchGroupProductKeys feeds its result into loadDeviceByProductKey, which fills deviceLiveData,
 * and exitGroup edits the list that fetchDeviceInGroups filled.
 */
package com.lanmenex.smartlife.device.group

import android.app.Application
import android.text.TextUtils
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.blankj.utilcode.util.LogUtils
import com.lanmenex.smartlife.common.mvvm.viewmodel.BaseViewModel
import com.lanmenex.smartlife.data.OnViewStateCallback
import com.lanmenex.smartlife.data.ViewState
import com.lanmenex.smartlife.data.database.entity.DeviceDetail
import com.lanmenex.smartlife.data.database.entity.HouseDetail
import com.lanmenex.smartlife.data.repository.SafeObserver
import com.lanmenex.smartlife.device.R
import com.lanmenex.smartlife.device.event.CountEvent
import com.lanmenex.smartlife.sdk.device.entity.WCloudGroupDevice
import com.lanmenex.smartlife.sdk.device.entity.WCloudGroupInfo
import org.greenrobot.eventbus.EventBus

class GroupViewModel(application: Application, model: GroupModel) :
    BaseViewModel<GroupModel>(application, model) {

    val deviceLiveData: MutableLiveData<List<DeviceDetail>> by lazy { MutableLiveData<List<DeviceDetail>>() }

    val groupListLiveData: MutableLiveData<List<WCloudGroupInfo>> by lazy { MutableLiveData<List<WCloudGroupInfo>>() }

    /**
     * Holds one group together with its devices, as returned by fetchGroupDevices.
     */
    val groupDeviceListLiveData: MutableLiveData<WCloudGroupInfo> by lazy { MutableLiveData<WCloudGroupInfo>() }
    /**
     * Reads the model's house LiveData, and isHouseOwner checks its current value.
     */
    val houseDetailLiveData: LiveData<HouseDetail> by lazy { mModel.houseDetail }
    /**
     * Cached by loadGroupInfo. After the first call, later calls return this same LiveData even
     * when a different groupId is passed.
     */
    private var groupInfoLiveData: LiveData<DeviceDetail>? = null

    internal fun loadDeviceByProductKey(productKey: List<String>) {
        mModel.loadDeviceByProductKey(productKey)
            .subscribe(object :
                SafeObserver<List<DeviceDetail>>() {
                override fun onNext(t: List<DeviceDetail>) {
                    deviceLiveData.postValue(t)
                }

                override fun onError(e: Throwable) {
                    // On failure observers receive null rather than an empty list, so they must
                    // handle a null value.
                    deviceLiveData.postValue(null)
                }
            })
    }

    fun loadGroupInfo(groupId: String): LiveData<DeviceDetail> {
        if (groupInfoLiveData == null) {
            groupInfoLiveData = mModel.loadGroupById(groupId)
        }
        return groupInfoLiveData!!
    }

    fun createDeviceGroup(name: CharSequence?, deviceDetails: List<DeviceDetail>) {
        // A null name becomes an empty string, so the isEmpty check below rejects both null and
        // empty input. A name of only spaces still passes.
        val groupName = name?.toString() ?: ""
        if (TextUtils.isEmpty(groupName)) {
            getShowErrorViewEvent().postValue(
                ViewState.ofError<Any>(
                    -2, getApplication<Application>().getString(
                        R.string.family_name_input_hint
                    )
                )
            )
            return
        }
        getShowLoadingViewEvent().postValue(true)
        mModel.createGroup(groupName, deviceDetails,
            OnViewStateCallback<WCloudGroupInfo> { state ->
                state
                    .onSuccess { EventBus.getDefault().post(WCloudGroupInfo()) }
                    .onError { e -> getShowErrorViewEvent().postValue(e) }
                    .onComplete { getShowLoadingViewEvent().postValue(false) }
            })
    }

    fun updateGroupName(groupId: Int, name: CharSequence?) {
        val groupName = name?.toString() ?: ""
        if (TextUtils.isEmpty(groupName)) {
            getShowErrorViewEvent().postValue(
                ViewState.ofError<Any>(
                    -2, getApplication<Application>().getString(
                        R.string.common_input_20_hint
                    )
                )
            )
            return
        }
        getShowLoadingViewEvent().postValue(true)
        // There is no onSuccess branch, so a successful rename is visible to the UI only through
        // the loading indicator being hidden.
        mModel.updateGroupName(groupId, groupName, OnViewStateCallback<Any> { state ->
            state
                .onError { viewState: ViewState.Error<*>? -> getShowErrorViewEvent().postValue(viewState) }
                .onComplete { getShowLoadingViewEvent().postValue(false) }
        })
    }

    fun fetchDeviceInGroups(deviceId: String) {
        getShowLoadingViewEvent().postValue(true)
        mModel.fetchDeviceInGroups(deviceId, OnViewStateCallback<List<WCloudGroupInfo>> { state ->
            state
                .onSuccess { result -> groupListLiveData.postValue(result)
                }.onError { viewState: ViewState.Error<*>? -> getShowErrorViewEvent().postValue(viewState) }
                .onComplete { getShowLoadingViewEvent().postValue(false) }
        })
    }

    fun deleteGroup(groupId: String) {
        getShowLoadingViewEvent().postValue(true)
        mModel.deleteGroup(groupId, OnViewStateCallback<Any> { state ->
            state
                .onSuccess { result -> EventBus.getDefault().post(WCloudGroupInfo()) }
                .onError { e -> getShowErrorViewEvent().postValue(e) }
                .onComplete { getShowLoadingViewEvent().postValue(false) }
        })
    }

    fun fetchGroupDevices(groupId: String) {
        getShowLoadingViewEvent().postValue(true)
        try {
            // A groupId that is not numeric, such as "g12", throws in toInt() before the model is
            // called. The catch below then hides the loading indicator, because onComplete will
            // never run.
            mModel.fetchGroupDevices(groupId.toInt(), OnViewStateCallback<WCloudGroupInfo> { state ->
                state
                    .onSuccess { result ->
                        groupDeviceListLiveData.postValue(result!!)
                    }.onError { viewState: ViewState.Error<*>? -> getShowErrorViewEvent().postValue(viewState) }
                    .onComplete { getShowLoadingViewEvent().postValue(false) }
            })
        } catch (e: Exception) {
            getShowLoadingViewEvent().postValue(false)
            LogUtils.e(e)
        }
    }

    fun updateGroupDevices(groupId: String, devices: List<DeviceDetail>) {
        getShowLoadingViewEvent().postValue(true)
        try {
            mModel.updateGroupDevices(groupId.toInt(), devices, OnViewStateCallback<Any> { state ->
                state
                    .onSuccess { result -> EventBus.getDefault().post(CountEvent(devices.size)) }
                    .onError { e -> getShowErrorViewEvent().postValue(ViewState.ofError<Any>(-1, getApplication<Application>().getString(R.string.scene_save_fail))) }
                    .onComplete { getShowLoadingViewEvent().postValue(false) }
            })
        } catch (e: Exception) {
            getShowLoadingViewEvent().postValue(false)
            LogUtils.e(e)
        }
    }

    fun exitGroup(groupId: Int, deviceId: String) {
        getShowLoadingViewEvent().postValue(true)
        try {
            mModel.exitGroup(groupId, deviceId, OnViewStateCallback<Any> { state ->
                state
                    .onSuccess { result: Any? ->
                        EventBus.getDefault().post(WCloudGroupDevice())
                        // Removes the exited group locally instead of fetching the list again. For
                        // example, groups with ids [1, 2, 3] and groupId 2 become [1, 3]. If the
                        // list was never loaded, the value is null and null is posted.
                        val newList =
                            groupListLiveData.value?.let { list -> list.filter { it.groupId != groupId } }
                        groupListLiveData.postValue(newList)
                    }.onError { viewState: ViewState.Error<*>? -> showErrorViewEvent.postValue(viewState) }
                    .onComplete { showLoadingViewEvent.postValue(false) }
            })
        } catch (e: Exception) {
            getShowLoadingViewEvent().postValue(false)
            LogUtils.e(e)
        }
    }

    fun fetchGroupProductKeys(productKey: String) {
        getShowLoadingViewEvent().postValue(true)
        mModel.fetchGroupProductKeys(productKey, OnViewStateCallback<List<String>> { state ->
            state
                .onSuccess { result -> loadDeviceByProductKey(result) }.onError { viewState: ViewState.Error<*>? -> getShowErrorViewEvent().postValue(viewState) }
                .onComplete { getShowLoadingViewEvent().postValue(false) }
        })
    }

    /**
     * Returns false while the house detail has not loaded yet. Otherwise the user is the owner
     * only when ownerId equals userId.
     */
    fun isHouseOwner(): Boolean =
        houseDetailLiveData.value?.let{ it.ownerId == it.userId } ?: false
}
