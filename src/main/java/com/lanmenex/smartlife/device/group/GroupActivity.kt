/*
 * Shows a device list for building a device group: creating a new group, changing the members of
 * an existing one (modify), or only listing a group's members when isMaster is false. initData
 * asks GroupViewModel for data. In modify mode the group's members arrive first, and for a master
 * that observer then fetches the product-key device list that feeds deviceLiveData. Row selection
 * lives in the adapter's selectedItem map, keyed by list index. Row clicks, select-all, the
 * title-bar action text and the create button's enabled state all read or change that map. A
 * WCloudGroupInfo or CountEvent on the EventBus closes the screen.
 */
package com.lanmenex.smartlife.device.group

import android.util.ArrayMap
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager

import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.ToastUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.lanmenex.smartlife.common.annotation.BindEventBus
import com.lanmenex.smartlife.common.mvvm.BaseMvvmActivity
import com.lanmenex.smartlife.common.utils.GlideApp
import com.lanmenex.smartlife.common.utils.ResUtil
import com.lanmenex.smartlife.common.utils.ToastExUtils
import com.lanmenex.smartlife.common.widget.dialog.CommonEditDialog
import com.lanmenex.smartlife.common.widget.dialog.MessageDialog
import com.lanmenex.smartlife.data.database.entity.DeviceDetail
import com.lanmenex.smartlife.device.R
import com.lanmenex.smartlife.device.databinding.DeviceGroupActivityBinding
import com.lanmenex.smartlife.device.event.CountEvent
import com.lanmenex.smartlife.sdk.device.entity.WCloudGroupInfo

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * 设备分组
 */
@BindEventBus
class GroupActivity : BaseMvvmActivity<GroupViewModel, DeviceGroupActivityBinding>() {

    /**
     * 是否是修改
     */
    @JvmField
    var modify = false

    /**
     * 设备ID
     */
    @JvmField
    var deviceId: String = ""

    /**
     * 设备 productKey
     */
    @JvmField
    var productKey: String = ""

    /**
     * 是否可选择设备
     */
    @JvmField
    var isMaster = true
    /**
     * 列表适配器
     */
    private val mAdapter = GroupItemAdapter()

    override fun getContentLayoutId(): Int {
        return R.layout.device_group_activity
    }

    /**
     * isMaster decides whether the select-all action, bottom bar and top tips appear; modify only
     * changes the button label between save and create.
     */
    override fun initView() {
        mDataBinding.list.layoutManager = LinearLayoutManager(applicationContext)
        mDataBinding.list.adapter = mAdapter
        if (isMaster) {
            mTitleBar?.setRightTitle(getString(R.string.action_select_all))
        }
        mDataBinding.flBottom.visibility = if (isMaster) View.VISIBLE else View.GONE
        mDataBinding.btnCreate.setText(if (modify) R.string.common_save else R.string.device_create_group)
        mAdapter.isMaster = isMaster

        setTitle(if (isMaster) R.string.device_select else R.string.device_group_device)
        mDataBinding.topTips.visibility = if (isMaster) View.VISIBLE else View.GONE
    }

    override fun initListener() {
        // A missing map entry counts as unselected, so the first tap on a row marks it selected.
        // The whole list is rebound, then the title text and button state are refreshed.
        mAdapter.setOnItemClickListener { _, _, position ->
            mAdapter.selectedItem[position] = !(mAdapter.selectedItem[position] ?: false)
            mAdapter.notifyDataSetChanged()
            updateActionText(mAdapter.isSelectAll())
        }

        mDataBinding.btnCreate.setOnClickListener {
            // Only true values count, because deselected rows stay in the map as false entries.
            if (mAdapter.selectedItem.filterValues { it }.isEmpty()) {
                ToastExUtils.showCustomToast(
                    2,
                    getString(R.string.device_group_tips_1_device)
                )
            } else if (modify) {
                mViewModel.updateGroupDevices(deviceId, mAdapter.getSelectedDevices())
            } else {
                // A new group needs a name first, so the ViewModel call waits for the dialog's
                // confirm callback.
                CommonEditDialog.Builder()
                    .setConfirmText(getString(R.string.common_save))
                    .setTitleText(getString(R.string.device_group_input))
                    .setHintText(getString(R.string.device_group_input))
                    .setListener { name ->
                        mViewModel.createDeviceGroup(name, mAdapter.getSelectedDevices())
                    }
                    .build().show(this)
            }
        }
    }

    /**
     * 修改保存
     */
    private fun modifySave(empty: Boolean) {
        // An empty selection asks for confirmation first, because confirming deletes the whole
        // group instead of saving an empty member list.
        if (empty) {
            MessageDialog.show(this, "您没有选择任何一个设备, 保存后群组将解散")
                .setConfirmClickListener { mViewModel.deleteGroup(deviceId) }
        } else {
            mViewModel.updateGroupDevices(deviceId, mAdapter.getSelectedDevices())
        }
    }


    override fun initData() {
        // When modifying, the group's current members are loaded first; the product-key list
        // follows from the groupDeviceListLiveData observer.
        if (modify) {
            mViewModel.fetchGroupDevices(deviceId)
        } else {
            mViewModel.fetchGroupProductKeys(productKey)
        }
    }

    override fun initViewObservable() {

        mViewModel.deviceLiveData.observe(this, Observer {
            if (modify) {
                // Marks every row whose deviceId is already in the group. For example, members [B]
                // and list [A, B, C] give selectedItem {1: true}.
                mViewModel.groupDeviceListLiveData.value?.devices?.forEach { group ->
                    it?.forEachIndexed { index, details ->
                        if (details.deviceId == group.deviceId) {
                            mAdapter.selectedItem[index] = true
                        }
                    }
                }
            } else {
                // When creating, only the device this screen was opened for is preselected; a
                // missing device or a null list gives -1 and nothing is marked.
                val pos = it?.indexOfFirst { details ->
                    details.deviceId == deviceId
                } ?: -1
                if (pos > -1) {
                    mAdapter.selectedItem[pos] = true
                }
            }
            mDataBinding.list.visibility = View.VISIBLE
            // Selection is written before the data is set, so the first binding already shows the
            // checked rows.
            mAdapter.setNewInstance(it as MutableList<DeviceDetail>?)
            updateActionText(mAdapter.isSelectAll())
        })

        mViewModel.showLoadingViewEvent.observe(this, Observer {
            this@GroupActivity.toggleLoading(it)
        })

        mViewModel.showErrorViewEvent.observe(this, Observer {
            if (it != null) {
                // Code -2 shows the message as received; -1 shows the generic save failure; any
                // other code is mapped to text by ResUtil.
                if (it.code == -2) {
                    ToastUtils.showShort(it.message)
                } else {
                    val msg =
                        if (it.code == -1) getString(R.string.scene_save_fail) else ResUtil.getErrorMessageByCode(
                            applicationContext,
                            it.code
                        )
                    ToastUtils.showShort(msg)
                }
            }
        })

        if (modify) {
            // Registered only in modify mode, since only fetchGroupDevices feeds this LiveData.
            mViewModel.groupDeviceListLiveData.observe(this, Observer {
                if (isMaster) {
                    // A master continues to the product-key list so that members can be changed.
                    mViewModel.fetchGroupProductKeys(productKey)
                } else {
                    // A non-master gets display-only rows built from the group data: name, room
                    // and the group's product icon, with no deviceId and no selection.
                    val list = it?.devices?.map { device ->
                        DeviceDetail().apply {
                            name = device.deviceName
                            roomName = device.roomName
                            icon = it.productIcon
                        }
                    }
                    mDataBinding.list.visibility = View.VISIBLE
                    mAdapter.setNewInstance(list as MutableList<DeviceDetail>?)
                }

            })
        }
    }

    override fun onRightClick(v: View) {
        super.onRightClick(v)
        // Acts as a toggle: when every row is selected it clears them all, otherwise it selects
        // them all.
        val select = !mAdapter.isSelectAll()
        mAdapter.selectToggle(select)
        updateActionText(select)
    }

    private fun updateActionText(selectAll: Boolean) {
        if (isMaster) {
            mTitleBar?.setRightTitle(getString(if (selectAll) R.string.cancel else R.string.action_select_all))
        }
        // Saving or creating is possible only while at least one row is selected.
        mDataBinding.btnCreate.isEnabled = mAdapter.getSelectedDevices().isNotEmpty()
    }

    /**
     * A group info event means the group was created, so the screen closes.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(groupInfo: WCloudGroupInfo) {
        finish()
    }

    /**
     * A count event shows a save-success toast before closing.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(groupInfo: CountEvent) {
        ToastExUtils.showCustomToast(
            0,
            getString(R.string.save_success)
        )
        finish()
    }

    class GroupItemAdapter : BaseQuickAdapter<DeviceDetail, BaseViewHolder>(R.layout.device_group_list_item) {

        /**
         * Maps a row index to its selected state; an absent key means unselected.
         */
        val selectedItem by lazy { ArrayMap<Int, Boolean>() }

        var isMaster = true

        fun selectToggle(selectAll: Boolean) {
            // Overwrites every index from 0 to the item count minus one, so the map afterwards
            // covers each row.
            repeat(getDefItemCount()) {
                selectedItem[it] = selectAll
            }
            notifyDataSetChanged()
        }

        fun isSelectAll(): Boolean {
            // Compares the selected count with the item count. With 3 rows and {0: true, 2: true}
            // it gets 2, so the result is false. An empty list with nothing selected gives 0 == 0,
            // which is true.
            val count = selectedItem.filterValues { it }.count()
            LogUtils.d("选中的设备个数", count, getDefItemCount())
            return count == getDefItemCount()
        }

        fun getSelectedDevices(): List<DeviceDetail> {
            val pair = selectedItem.filterValues { it }
            // Each selected key is an index into the current data and is turned back into its
            // DeviceDetail.
            return pair.map { getItem(it.key) }
        }

        override fun convert(holder: BaseViewHolder, item: DeviceDetail) {
            GlideApp.with(holder.itemView)
                .load(item.icon)
                .placeholder(R.mipmap.ic_product_default)
                .into(holder.getView<ImageView>(android.R.id.icon))
            val title = holder.getView<TextView>(android.R.id.title)
            val room = holder.getView<TextView>(android.R.id.summary)
            title.text = item.name
            room.text = item.roomName
            val empty = item.roomName.isNullOrEmpty()
            room.visibility = if (empty) View.GONE else View.VISIBLE
            // Without a room name the title is centered in the parent
            val layParams = title.layoutParams as ConstraintLayout.LayoutParams
            // With a room name, the title's top constraint is removed and its bottom is tied to
            // device_guideline, placing it above the summary line.
            layParams.topToTop = if (empty) ConstraintLayout.LayoutParams.PARENT_ID else ConstraintLayout.LayoutParams.UNSET
            layParams.bottomToBottom = if (empty) ConstraintLayout.LayoutParams.PARENT_ID else R.id.device_guideline
            title.layoutParams = layParams

            // The position is looked up from the item itself and used both for the selection key
            // and to hide the divider under the last row.
            val realPos = getItemPosition(item)
            holder.setVisible(R.id.divider, realPos != getDefItemCount() - 1)
            holder.itemView.isSelected = selectedItem[realPos] ?: false
            // The arrow shows only when rows can be selected.
            holder.setVisible(R.id.arrow, isMaster)
        }
    }
}
