/*
 * Connects a timer screen to TimerModel and publishes the results as LiveData. The screen sets
 * deviceID and switchKey first, then calls sendGetTimerTaskList or one of the create, modify and
 * delete methods. Each request switches the loading view on synchronously, and its callbacks post
 * the data or the error and then switch the loading view off. Both LiveData fields are created on
 * first access, through their getters.
 */
package com.lanmenex.smartlife.device.timer;

import android.app.Application;
import android.text.TextUtils;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.lanmenex.smartlife.common.mvvm.viewmodel.BaseViewModel;
import com.lanmenex.smartlife.data.event.DeviceTopicMessage;
import com.lanmenex.smartlife.device.data.TimerEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * The timers of one device (deviceID) for one switch property (switchKey, e.g. "power_switch1"
 * of a two-way switch; none = all the device's timers): the list, and add/edit/delete. Each
 * action's answer is handed on as a DeviceTopicMessage of the device carrying the server's data.
 */
public class TimerViewModel extends BaseViewModel<TimerModel> {
    /**
     * Set by the owning screen before any request. Every request passes it through unchanged.
     */
    public String deviceID;
    public String switchKey;
    private MutableLiveData<List<TimerEntity>> mTimerList;
    private MutableLiveData<DeviceTopicMessage> mTimerActionResult;

    public TimerViewModel(Application application, TimerModel model) {
        super(application, model);
    }

    public LiveData<List<TimerEntity>> getTimerList() {
        // The result is stored in the field and passed back in on the next call, so the observer
        // and the later postValue use the same holder.
        return mTimerList = createLazyLiveData(mTimerList);
    }

    public LiveData<DeviceTopicMessage> getTimerActionResult() {
        return mTimerActionResult = createLazyLiveData(mTimerActionResult);
    }

    public void sendGetTimerTaskList() {
        // setValue needs the main thread, so this runs on the caller's thread. The callbacks use
        // postValue, which works from any thread.
        getShowLoadingViewEvent().setValue(true);
        mModel.fetchTimerList(deviceID, state -> state
                .onSuccess(list -> {
                    List<TimerEntity> timers = new ArrayList<>();
                    for (TimerEntity timer : list) {
                        // With switchKey "power_switch1", only timers whose key equals it are
                        // kept, so timers with a null key drop out. An empty or null switchKey
                        // keeps every timer.
                        if (TextUtils.isEmpty(switchKey) || switchKey.equals(timer.getSwitchKey())) {
                            timers.add(timer);
                        }
                    }
                    ((MutableLiveData<List<TimerEntity>>) getTimerList()).postValue(timers);
                })
                .onError(error -> getShowErrorViewEvent().postValue(error))
                .onComplete(v -> {
                    getShowLoadingViewEvent().postValue(false);
                    // The first-load indicator is also cleared here, so it ends after the first
                    // fetch whether that fetch succeeds or fails.
                    getShowInitLoadingViewEvent().postValue(false);
                }));
    }

    public void createTimer(TimerEntity entity) {
        // Only a timer without its own switch key takes the screen's key. A key already set on the
        // entity is sent unchanged.
        if (TextUtils.isEmpty(entity.getSwitchKey())) {
            entity.setSwitchKey(switchKey);
        }
        handleTimer("add", entity);
    }

    public void modifyTimer(TimerEntity entity) {
        handleTimer("edit", entity);
    }

    public void deleteTimer(TimerEntity entity) {
        handleTimer("delete", entity);
    }

    private void handleTimer(String action, TimerEntity entity) {
        // All three actions share this path, so a screen can tell them apart only by what it last
        // called.
        getShowLoadingViewEvent().setValue(true);
        mModel.handleTimer(action, deviceID, entity, state -> state
                .onSuccess(data -> ((MutableLiveData<DeviceTopicMessage>) getTimerActionResult())
                        .postValue(new DeviceTopicMessage<>(0, deviceID).setData(data)))
                .onError(error -> getShowErrorViewEvent().postValue(error))
                .onComplete(v -> getShowLoadingViewEvent().postValue(false)));
    }
}
