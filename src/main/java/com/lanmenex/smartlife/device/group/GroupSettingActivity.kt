/*
 * Shows and edits the settings of one device group, identified by the routed deviceId. initData
 * asks the view model to fetch the group's devices, and initViewObservable stores each emitted
 * group record in groupInfo so the click handlers in initListener can decide what the user may do.
 * A user counts as the group's master when the record's label is "master". Renaming and sharing
 * also need the user to own the house, while the delete button's visibility follows the house
 * detail. EventBus events either refresh the device count or close the screen.
 */
package com.lanmenex.smartlife.device.group

import android.view.View
import androidx.core.content.ContextCompat
import androidx.lifecycle.Observer
import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.launcher.ARouter
import com.blankj.utilcode.util.ToastUtils
import com.lanmenex.smartlife.common.annotation.BindEventBus
import com.lanmenex.smartlife.common.mvvm.BaseMvvmActivity
import com.lanmenex.smartlife.common.utils.ResUtil
import com.lanmenex.smartlife.common.widget.dialog.BottomMenuDialog
import com.lanmenex.smartlife.common.widget.dialog.CommonEditDialog
import com.lanmenex.smartlife.data.database.entity.DeviceDetail
import com.lanmenex.smartlife.device.R
import com.lanmenex.smartlife.device.databinding.DeviceGroupSettingActivityBinding
import com.lanmenex.smartlife.device.dialog.DeviceShareModeDialog
import com.lanmenex.smartlife.device.event.CountEvent
import com.lanmenex.smartlife.sdk.device.entity.WCloudGroupInfo
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * 设备组设置
 *
 */
@BindEventBus
class GroupSettingActivity :
    BaseMvvmActivity<GroupViewModel, DeviceGroupSettingActivityBinding>() {

    override fun getContentLayoutId(): Int {
        return R.layout.device_group_setting_activity
    }

    /**
     * Stays null until loadGroupInfo first emits. Until then every master check is false and the
     * device-list tap does nothing.
     */
    private var groupInfo: DeviceDetail? = null

    @JvmField
    @Autowired
    var deviceId: String = ""

    override fun initView() {
    }

    override fun initListener() {
        mDataBinding.deviceGroupName.setOnClickListener {
            // The rename dialog opens only for a master who also owns the house. For anyone else
            // the tap is silently ignored.
            if (isMaster(groupInfo) && mViewModel.isHouseOwner()) {
                CommonEditDialog.Builder()
                    .setConfirmText(getString(R.string.common_save))
                    .setTitleText(getString(R.string.device_group_input))
                    .setHintText(getString(R.string.device_group_input))
                    .setContentText(mDataBinding.deviceGroupName.detailText)
                    .setListener(GroupEditResultListener(this))
                    .build()
                    .show(this)
            }
        }
        mDataBinding.deviceGroupDevice.setOnClickListener {
            // Navigation uses the loaded record's own deviceId and productKey, not the injected
            // deviceId. It passes the combined master-and-owner flag so the next screen can
            // restrict editing.
            groupInfo?.let { groupInfo ->
                ARouter
                    .getInstance()
                    .build("/device/group")
                    .withString("deviceId", groupInfo.deviceId)
                    .withString("productKey", groupInfo.productKey)
                    .withBoolean("modify", true)
                    .withBoolean(
                        "isMaster",
                        isMaster(groupInfo) && mViewModel.isHouseOwner()
                    )
                    .navigation()
            }
        }
        mDataBinding.deviceShareGroup.setOnClickListener {
            val fragment = getBottomDialog()
            // An existing dialog found by tag is reused, and the isAdded check stops the same
            // fragment from being added twice on repeated taps. commitAllowingStateLoss lets the
            // commit go through even after the activity state is saved.
            if (fragment != null && !isFinishing && !fragment.isAdded) {
                supportFragmentManager.beginTransaction()
                    .add(fragment, "deviceShareMode")
                    .commitAllowingStateLoss()
            }
        }
        mDataBinding.tvGroupDelete.setOnClickListener {
            // A master sees "dissolve" texts and anyone else sees "exit" texts. Both paths end in
            // the same deleteGroup call.
            val isMaster = isMaster(groupInfo)
            val deleteItemStyle = BottomMenuDialog.ItemTextStyle()
                .setTextColor(ContextCompat.getColor(applicationContext, R.color.color_BA6767))
                .setBackground(R.drawable.bg_bottom_menu_dialog_warning_item)
            BottomMenuDialog
                .Builder()
                .setTitle(getString(if (isMaster) R.string.device_dissolve_tips_title else R.string.device_group_exit_title))
                .setMessage(
                    getString(if (isMaster) R.string.device_dissolve_tips else R.string.device_group_exit_message)
                )
                .setMenuData(getString(if (isMaster) R.string.device_action_dissolve else R.string.action_exit))
                .setItemStyle(0, deleteItemStyle)
                .setItemClickListener(object : BottomMenuDialog.OnItemClickListener {
                    // The menu holds a single entry, so any click deletes the group without
                    // checking title or position.
                    override fun onItemClick(title: String, position: Int) {
                        mViewModel.deleteGroup(deviceId)
                    }
                })
                .build()
                .show(this)
        }
    }

    override fun initData() {
        mViewModel.fetchGroupDevices(deviceId)
    }

    override fun initViewObservable() {
        mViewModel.loadGroupInfo(deviceId).observe(this, Observer {
            groupInfo = it
            val isMaster = isMaster(it)
            // INVISIBLE hides the edit arrow but keeps its space, whereas the share row below uses
            // GONE and collapses.
            mDataBinding.deviceGroupName.setExtraViewVisibility(
                if (isMaster && mViewModel.isHouseOwner()) View.VISIBLE else View.INVISIBLE
            )
            mDataBinding.deviceGroupName.setDetail(it?.name)
            mDataBinding.deviceShareGroup.visibility =
                if (isMaster && mViewModel.isHouseOwner()) View.VISIBLE else View.GONE
            mDataBinding.tvGroupDelete.setText(if (isMaster) R.string.device_dissolve_group else R.string.device_exit_group_text)
        })
        mViewModel.showErrorViewEvent.observe(this, Observer {
            if (null != it) {
                // Code -2 shows the message carried by the event. Every other code is turned into
                // text through ResUtil.
                if (it.code == -2) {
                    ToastUtils.showShort(it.message)
                } else {
                    ToastUtils.showShort(ResUtil.getErrorMessageByCode(applicationContext, it.code))
                }
            }
        })
        mViewModel.showLoadingViewEvent.observe(this, Observer {
            // A null emission is treated as false, which hides the loading view.
            toggleLoading(it ?: false)
        })
        mViewModel.groupDeviceListLiveData.observe(this, Observer {
            // A null result or device list counts as 0. With three devices, 3 both picks the
            // plural form and fills the number.
            val count = it?.devices?.size ?: 0
            mDataBinding.deviceGroupDevice.setDetail(
                resources.getQuantityString(
                    R.plurals.count_device,
                    count,
                    count
                )
            )
        })
        mViewModel.houseDetailLiveData.observe(this, Observer {
            // If both ids are null they compare equal, so the button is shown.
            mDataBinding.tvGroupDelete.visibility =
                if (it?.ownerId == it?.userId) View.VISIBLE else View.GONE
        })
    }

    /**
     * Matching is exact and case-sensitive. A null detail or null label gives false.
     */
    private fun isMaster(detail: DeviceDetail?): Boolean {
        val label = detail?.label ?: ""
        return label == "master"
    }

    private fun getBottomDialog(): DeviceShareModeDialog? {
        // A dialog left in the fragment manager, for example after recreation, is returned first.
        // Only when none exists is a new one built.
        return supportFragmentManager.findFragmentByTag("deviceShareMode") as DeviceShareModeDialog?
            ?: DeviceShareModeDialog(this, object : DeviceShareModeDialog.DialogCallback {
                override fun onDialogCallback(mode: Int) {
                    // Mode 1 opens sharing by code. Any other mode opens sharing by account, and
                    // both screens are flagged as a group share.
                    if (mode == 1) {
                        ARouter
                            .getInstance()
                            .build("/device/share_code")
                            .withString("deviceId", deviceId)
                            .withBoolean("isGroup", true)
                            .navigation()
                    } else {
                        ARouter
                            .getInstance()
                            .build("/device/share_by_account")
                            .withString("deviceId", deviceId)
                            .withBoolean("isGroup", true)
                            .navigation()
                    }
                }

            })
    }

    private fun updateDeviceCount(count: Int) {
        mDataBinding.deviceGroupDevice.setDetail(
            resources.getQuantityString(
                R.plurals.count_device,
                count,
                count
            )
        )
    }

    /**
     * Any posted WCloudGroupInfo closes this screen, whichever group it describes.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(groupInfo: WCloudGroupInfo) {
        finish()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: CountEvent?) {
        // A null event shows a count of zero devices.
        updateDeviceCount(event?.count ?: 0)
    }

}
