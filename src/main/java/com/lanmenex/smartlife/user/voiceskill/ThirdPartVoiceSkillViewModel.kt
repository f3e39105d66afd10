/*
 * Runs one voice skill fetch and turns its outcome into UI events: the list goes to
 * voiceSkillsParentInfoLiveData, errors go to showErrorViewEvent, and the loading view is switched
 * off on completion.
 */
package com.lanmenex.smartlife.user.voiceskill

import android.app.Application

import androidx.lifecycle.MutableLiveData

import com.lanmenex.smartlife.common.mvvm.viewmodel.BaseViewModel
import com.lanmenex.smartlife.sdk.common.entity.WCloudVoiceSkillsConfigInfo

class ThirdPartVoiceSkillViewModel
    (application: Application, model: ThirdPartVoiceSkillModel) :
    BaseViewModel<ThirdPartVoiceSkillModel>(application, model) {

    val voiceSkillsParentInfoLiveData = MutableLiveData<List<WCloudVoiceSkillsConfigInfo>>()

    fun fetchVoiceSkills() {
        // postValue is used throughout so these updates work even if the callback arrives off the
        // main thread.
        showLoadingViewEvent.postValue(true)
        mModel.fetchVoiceSkills { state ->
            state.onSuccess {
                voiceSkillsParentInfoLiveData.postValue(it)
            }.onError {
                showErrorViewEvent.postValue(it)
            }.onComplete {
                showLoadingViewEvent.postValue(false)
            }
        }
    }
}
