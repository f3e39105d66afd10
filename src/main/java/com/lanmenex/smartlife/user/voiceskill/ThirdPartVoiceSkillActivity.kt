/*
 * Shows a list of voice skill configuration entries and opens a web page for the tapped one.
 * initData asks the view model to fetch, and initViewObservable replaces the adapter's rows with
 * each list the view model posts. The single adapter field is attached to the RecyclerView in
 * initView and is also where the click handler reads items back by position. A tap builds a URL
 * from the user service base URL and the entry's file name, then routes to the "/main/h5" page.
 */
package com.lanmenex.smartlife.user.voiceskill

import android.widget.ImageView

import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager

import com.alibaba.android.arouter.launcher.ARouter
import com.blankj.utilcode.util.LogUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.lanmenex.smartlife.common.mvvm.BaseMvvmActivity
import com.lanmenex.smartlife.common.utils.GlideApp
import com.lanmenex.smartlife.sdk.WCloudSessionManager
import com.lanmenex.smartlife.sdk.common.entity.WCloudVoiceSkillsConfigInfo
import com.lanmenex.smartlife.sdk.utils.WCloudSystemUtils
import com.lanmenex.smartlife.user.R
import com.lanmenex.smartlife.user.databinding.UserThirdPartVoiceSkillActivityBinding

class ThirdPartVoiceSkillActivity :
    BaseMvvmActivity<ThirdPartVoiceSkillViewModel, UserThirdPartVoiceSkillActivityBinding>() {

    private val adapter = InfoAdapter()

    override fun getContentLayoutId(): Int = R.layout.user_third_part_voice_skill_activity

    override fun initView() {
        setTitle(R.string.third_part_voice_skill)
        // The !! throws if the binding has not been created before initView runs.
        mDataBinding!!.list.layoutManager = LinearLayoutManager(applicationContext)
        mDataBinding!!.list.adapter = adapter
    }

    override fun initListener() {
        adapter.setOnItemClickListener { _, _, position ->
            val info = adapter.getItem(position)
            // Any exception from reading settings, building the URL or navigating is only logged,
            // so a failed tap does nothing visible.
            try {
                val baseUrl =
                    WCloudSystemUtils.userServiceBaseUrl(WCloudSessionManager.sharedInstance().systemSettings)
                // Entries without jsonValue are not clickable in effect: nothing is routed for
                // them.
                info.jsonValue?.let {
                    // No separator is added before "static/", so the base URL must end with "/";
                    // for a file name "a.html" the result is base + "static/a.html".
                    ARouter.getInstance()
                        .build("/main/h5")
                        .withString("title", it.name)
                        .withString("url", "${baseUrl}static/${it.fileName}")
                        .navigation()
                }
            } catch (e: Exception) {
                LogUtils.e(e)
            }

        }
    }

    override fun initData() {
        mViewModel.fetchVoiceSkills()
    }

    override fun initViewObservable() {
        mViewModel.voiceSkillsParentInfoLiveData.observe(
            this,
            Observer { list -> adapter.setNewInstance(list as MutableList<WCloudVoiceSkillsConfigInfo>) })
    }

    class InfoAdapter : BaseQuickAdapter<WCloudVoiceSkillsConfigInfo,
            BaseViewHolder>(R.layout.user_third_skill_list_item) {
        override fun convert(holder: BaseViewHolder, item: WCloudVoiceSkillsConfigInfo) {
            val iconView = holder.getView<ImageView>(android.R.id.icon)
            // Rows without jsonValue get no icon request; any pending load is cleared and the
            // default icon is shown.
            item.jsonValue?.let {
                GlideApp.with(holder.itemView)
                    .load(it.icon)
                    .placeholder(R.mipmap.ic_product_default)
                    .into(iconView)
            } ?: run {
                GlideApp.with(holder.itemView).clear(iconView)
                iconView.setImageResource(R.mipmap.ic_product_default)
            }
        }
    }
}
