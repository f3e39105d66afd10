/*
 * Lists the groups that contain the device given by deviceId, letting the user leave one or open
 * group creation. initData asks the view model for the device's groups, and initViewObservable
 * routes the resulting list, error and loading events into the screen. An exit tap opens a
 * confirmation dialog, and confirming calls exitGroup on the view model. A WCloudGroupInfo event
 * delivered on the main thread closes the screen.
 */
package com.lanmenex.smartlife.device.group

import android.view.View
import android.widget.TextView
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import com.alibaba.android.arouter.launcher.ARouter
import com.blankj.utilcode.util.ToastUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.lanmenex.smartlife.common.annotation.BindEventBus
import com.lanmenex.smartlife.common.mvvm.BaseMvvmActivity
import com.lanmenex.smartlife.common.utils.ResUtil
import com.lanmenex.smartlife.common.widget.dialog.MessageDialog
import com.lanmenex.smartlife.device.R
import com.lanmenex.smartlife.device.databinding.DeviceGroupManagerActivityBinding
import com.lanmenex.smartlife.sdk.device.entity.WCloudGroupInfo
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

@BindEventBus
class GroupManagerActivity : BaseMvvmActivity<GroupViewModel, DeviceGroupManagerActivityBinding>() {

    /**
     * Used for the initial group query and for exits; it is also passed to the creation route
     * along with productKey.
     */
    @JvmField
    var deviceId: String = ""
    @JvmField
    var productKey: String = ""

    /**
     * Cached so the empty-state stub is inflated at most once, since a ViewStub can only be
     * inflated a single time.
     */
    private var mEmptyView: View? = null

    private val adapter = GroupAdapter()

    override fun getContentLayoutId(): Int {
        return R.layout.device_group_manager_activity
    }

    override fun initView() {
        mTitleBar?.setRightTitle(getString(R.string.family_menu_create))
        mDataBinding.list.layoutManager = LinearLayoutManager(this.applicationContext)
        mDataBinding.list.adapter = adapter
    }

    override fun initListener() {
        adapter.setOnItemChildClickListener { _, _, position ->
            MessageDialog.Builder()
                    .setTitleText(getString(R.string.device_exit_group))
                    .setConfirmText(getString(R.string.action_exit))
                    .build()
                    .show(this@GroupManagerActivity)
                    .setConfirmClickListener {
                        // The position is captured when the button is tapped and is looked up
                        // again only when the user confirms.
                        mViewModel.exitGroup(adapter.getItem(position).groupId, deviceId)
                    }
        }
    }

    override fun initData() {
        mViewModel.fetchDeviceInGroups(deviceId)
    }

    override fun initViewObservable() {
        mViewModel.groupListLiveData.observe(this, Observer {
            // A null list counts as size 0, so the list is hidden for both null and empty results.
            mDataBinding.list.visibility = if ((it?.size ?: 0) > 0) View.VISIBLE else View.GONE
            if (it.isNullOrEmpty()) {
                if (mEmptyView == null) mEmptyView = mDataBinding.llEmpty.viewStub?.inflate()
                mEmptyView?.apply {
                    findViewById<TextView>(android.R.id.title)?.setText(R.string.device_not_group)
                }
            } else {
                // The list itself becomes the adapter's data, replacing any earlier list.
                adapter.setNewInstance(it as MutableList<WCloudGroupInfo>)
            }
        })

        mViewModel.showErrorViewEvent.observe(this, Observer {
            if (it != null) ToastUtils.showShort(ResUtil.getErrorMessageByCode(applicationContext, it.code))
        })

        // A null loading value is treated as false, which hides the loading view.
        mViewModel.showLoadingViewEvent.observe(this, Observer { toggleLoading(it ?: false) })
    }

    override fun onRightClick(v: View) {
        super.onRightClick(v)
        ARouter.getInstance().build("/device/group")
                .withString("deviceId", deviceId)
                .withString("productKey", productKey)
                .navigation()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(groupInfo: WCloudGroupInfo) {
        finish()
    }

    class GroupAdapter :
            BaseQuickAdapter<WCloudGroupInfo, BaseViewHolder>(R.layout.device_group_manager_list_item) {

        init {
            // Registering the exit button is what makes the activity's item-child click listener
            // fire for it.
            addChildClickViewIds(R.id.btn_exit)
        }

        override fun convert(holder: BaseViewHolder, item: WCloudGroupInfo) {
            // 设置组名
            holder.setText(android.R.id.title, item.groupName)
            // 判断是否显示分割线
            holder.setVisible(R.id.divider, getItemPosition(item) != (getDefItemCount() - 1))
        }

    }
}
