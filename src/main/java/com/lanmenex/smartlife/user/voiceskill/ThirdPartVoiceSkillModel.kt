/*
 * Supplies voice skill configuration by forming an app id and passing it, with the caller's
 * callback, to the product repository, which reports the outcome through that callback.
 */
package com.lanmenex.smartlife.user.voiceskill

import android.app.Application

import com.lanmenex.smartlife.common.SmartLifeApplication
import com.lanmenex.smartlife.common.mvvm.model.BaseModel
import com.lanmenex.smartlife.data.OnViewStateCallback
import com.lanmenex.smartlife.data.repository.product.ProductRepository
import com.lanmenex.smartlife.data.repository.product.source.ProductDataSourceImpl
import com.lanmenex.smartlife.sdk.common.entity.WCloudVoiceSkillsConfigInfo

class ThirdPartVoiceSkillModel
    (application: Application) : BaseModel(application) {

    // Created on first fetch and then reused for every later call.
    private val productManager by lazy {
        ProductRepository(ProductDataSourceImpl(mApplication))
    }

    fun fetchVoiceSkills(callback: OnViewStateCallback<List<WCloudVoiceSkillsConfigInfo>>) {
        // For an APP_ID of "abc" the request uses "abc_smartSpeaker".
        val appId = "${SmartLifeApplication.getMainApplication().APP_ID}_smartSpeaker"
        productManager.fetchVoiceSkills(appId, callback)
    }
}
