/*
 * Lists the user's shares in one RecyclerView: devices and groups the user shares, grouped by
 * house, then those others share with the user, grouped by sharer. Two LiveData streams each fill
 * their own holder adapter, and the visible adapter is rebuilt from both every time either one
 * changes. A tap on a shared device or group opens the detail screen with its account list and
 * waits for a result, and a result of RESULT_OK fetches both lists again.
 */
package com.lanmenex.smartlife.user.share;

import android.graphics.Typeface;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.blankj.utilcode.util.ToastUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.lanmenex.smartlife.common.mvvm.BaseMvvmActivity;
import com.lanmenex.smartlife.common.utils.ResUtil;
import com.lanmenex.smartlife.sdk.user.WCloudUserShareInfo;
import com.lanmenex.smartlife.user.R;
import com.lanmenex.smartlife.user.databinding.UserShareActivityBinding;
import com.lanmenex.smartlife.user.share.data.ShareItemEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * What the user shares (by house) and what others share with the user (by sharer). A shared
 * device or group opens the list of accounts it is shared with.
 */
@Route(path = "/user/share")
public class UserShareActivity extends BaseMvvmActivity<UserShareViewModel, UserShareActivityBinding> {
    /**
     * Request code for the detail screen; onActivityResult matches on it.
     */
    private static final int DETAIL_REQUEST = 1;
    /**
     * mShared and mAccepted are only data holders and are never attached to a view; only mAdapter
     * is shown. Each one keeps its half's rows, so an update to one half leaves the other half's
     * last rows on screen.
     */
    private final Rows mShared = new Rows();
    private final Rows mAccepted = new Rows();
    private final Rows mAdapter = new Rows();

    @Override
    protected int getContentLayoutId() {
        return R.layout.user_share_activity;
    }

    @Override
    public void initView() {
        setTitle(R.string.user_shared_title);
        // The layout's list is found by the framework id android.R.id.list, not by a generated
        // binding field.
        RecyclerView list = mRootView.findViewById(android.R.id.list);
        list.setLayoutManager(new LinearLayoutManager(this));
        list.setAdapter(mAdapter);
    }

    @Override
    public void initData() {
        mViewModel.fetchMyShareAndAcceptDevices();
    }

    @Override
    public void initListener() {
        mAdapter.setOnItemClickListener((adapter, view, position) -> {
            // A row is either a section title (a String) or a share entry; titles, and entries
            // whose shared user list is null, do nothing when tapped.
            Object row = mAdapter.getItem(position);
            if (row instanceof WCloudUserShareInfo && ((WCloudUserShareInfo) row).getShared_user_list() != null) {
                WCloudUserShareInfo info = (WCloudUserShareInfo) row;
                // The device_type value "zdk_group" marks a group, which the detail screen passes
                // on so the model calls the group unshare path; navigating with DETAIL_REQUEST
                // lets this screen hear when the detail screen finishes.
                ARouter.getInstance().build("/user/share_device_detail")
                        .withString("deviceId", info.getDevice_id())
                        .withObject("sharedUserList", info.getShared_user_list())
                        .withBoolean("isGroup", "zdk_group".equals(info.getDevice_type()))
                        .navigation(this, DETAIL_REQUEST);
            }
        });
    }

    @Override
    protected void initViewObservable() {
        mViewModel.getShowLoadingViewEvent().observe(this, this::toggleLoading);
        mViewModel.getShowErrorViewEvent().observe(this, error ->
                ToastUtils.showShort(ResUtil.getErrorMessageByCode(getApplicationContext(), error.code)));
        // Each stream updates only its own half, so the two lists may arrive in either order.
        mViewModel.getShareLiveData().observe(this, list -> show(mShared, list));
        mViewModel.getAcceptLiveData().observe(this, list -> show(mAccepted, list));
    }

    /**
     * Flattens the sections into rows, each title followed by its items, and then shows the shared
     * rows followed by the accepted rows. Example: shared sections House A (a1, a2) and House B
     * (b1) give [House A, a1, a2, House B, b1]; if the accepted rows are [Sam, s1], the list shows
     * all seven rows in that order.
     */
    private void show(Rows part, List<ShareItemEntity<WCloudUserShareInfo>> sections) {
        List<Object> rows = new ArrayList<>();
        for (ShareItemEntity<WCloudUserShareInfo> section : sections) {
            rows.add(section.getTitle());
            rows.addAll(section.getItems());
        }
        // Stores the rebuilt half before the combined list is assembled, so the list below already
        // holds the new rows.
        part.setNewInstance(rows);
        List<Object> all = new ArrayList<>(mShared.getData());
        all.addAll(mAccepted.getData());
        mAdapter.setNewInstance(all);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, android.content.Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any other result, such as backing out with RESULT_CANCELED, keeps the current rows and
        // makes no new request.
        if (requestCode == DETAIL_REQUEST && resultCode == RESULT_OK) {
            mViewModel.fetchMyShareAndAcceptDevices();
        }
    }

    /** Section titles (bold) and the devices and groups under them. */
    static class Rows extends BaseQuickAdapter<Object, BaseViewHolder> {
        /**
         * Every row, title or entry, uses one item layout, and convert only changes the text and
         * its weight.
         */
        Rows() {
            super(R.layout.user_share_list_item);
        }

        @Override
        protected void convert(BaseViewHolder holder, Object row) {
            TextView text = holder.getView(android.R.id.text1);
            // Every row that is not a String is cast to WCloudUserShareInfo and shows its name;
            // titles are set bold and entries normal, since recycled views keep whatever typeface
            // they had before.
            boolean title = row instanceof String;
            text.setText(title ? (String) row : ((WCloudUserShareInfo) row).getName());
            text.setTypeface(null, title ? Typeface.BOLD : Typeface.NORMAL);
        }
    }
}
