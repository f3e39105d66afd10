package com.lanmenex.smartlife.device.group

import androidx.lifecycle.ViewModelProvider
import com.lanmenex.smartlife.common.mvvm.viewmodel.ViewModelFactory
import com.lanmenex.smartlife.common.widget.dialog.CommonEditDialog

/**
 * The rename dialog's answer on the group settings screen: renames the screen's group (its
 * deviceId is the group id) through the screen's own GroupViewModel.
 */
class GroupEditResultListener(private val activity: GroupSettingActivity) : CommonEditDialog.OnEditResultListener {
    override fun onResult(content: CharSequence?) {
        val viewModel = ViewModelProvider(activity, ViewModelFactory.getInstance(activity.application))
            .get(GroupViewModel::class.java)
        viewModel.updateGroupName(activity.deviceId.toInt(), content)
    }
}
