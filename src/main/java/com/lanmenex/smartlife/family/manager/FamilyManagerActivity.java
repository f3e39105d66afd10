/*
 * Shows the houses the user owns and the houses they have joined in two lists, and opens the
 * setting or create screens from them. initData asks the view model to load, and
 * initViewObservable binds its list streams: the owned and joined lists fill the two adapters, and
 * any emission of the house list replaces the loading page shown in initView with the content.
 * Both the setting screen and the create screen are opened for a result with request code 99.
 */
package com.lanmenex.smartlife.family.manager;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.hjq.bar.TitleBar;
import com.lanmenex.smartlife.common.mvvm.BaseMvvmActivity;
import com.lanmenex.smartlife.common.widget.recycleview.CommonDividerItemDecoration;
import com.lanmenex.smartlife.data.database.entity.HouseDetail;
import com.lanmenex.smartlife.family.R;
import com.lanmenex.smartlife.family.databinding.FamilyManagerActivityBinding;

@Route(path = "/family/manager")
public class FamilyManagerActivity extends BaseMvvmActivity<FamilyManagerViewModel, FamilyManagerActivityBinding> {

    /**
     * Backs the owned-house list; a row click passes that row's house id to openSetting.
     */
    private final ManagerAdapter mCreatedAdapter = new ManagerAdapter();

    private final ManagerAdapter mJoinedAdapter = new ManagerAdapter();

    boolean hasChange = false;

    @Override
    protected boolean enableToolbar() {
        return false;
    }

    @Override
    protected int getContentLayoutId() {
        return R.layout.family_manager_activity;
    }

    @Override
    public void initView() {
        // The loading page stays up until the house-list observer in initViewObservable calls
        // showSuccess.
        getLoadService().showCallback(loadingCallbackClass);

        // The title bar listener is hooked up only when the bound toolbar view is a TitleBar; the
        // title is then blanked.
        if (mDataBinding.toolBar instanceof TitleBar) {
            mTitleBar = (TitleBar) mDataBinding.toolBar;
            mTitleBar.setOnTitleBarListener(this);
            setTitle("");
        }

        // One decoration instance, carrying the list divider drawable, is added to both lists.
        CommonDividerItemDecoration dividerItemDecoration = new CommonDividerItemDecoration(getApplicationContext(), DividerItemDecoration.VERTICAL);
        dividerItemDecoration.setDrawable(ContextCompat.getDrawable(getApplicationContext(), R.drawable.family_change_list_divider));

        mDataBinding.listContent.familyMyselfList.addItemDecoration(dividerItemDecoration);
        mDataBinding.listContent.familyMyselfList.setLayoutManager(new LinearLayoutManager(getApplicationContext()));
        mDataBinding.listContent.familyMyselfList.setAdapter(mCreatedAdapter);

        mDataBinding.listContent.familyJoinedList.addItemDecoration(dividerItemDecoration);
        mDataBinding.listContent.familyJoinedList.setLayoutManager(new LinearLayoutManager(getApplicationContext()));
        mDataBinding.listContent.familyJoinedList.setAdapter(mJoinedAdapter);

        mCreatedAdapter.setOnItemClickListener(((adapter, view, position) -> {
            openSetting(mCreatedAdapter.getItem(position).getHouseId());
        }));
        mJoinedAdapter.setOnItemClickListener((adapter, view, position) -> {
            openSetting(mJoinedAdapter.getItem(position).getHouseId());
        });
    }

    /**
     * Passes the house id under the key "id", and the result comes back to onActivityResult under
     * request code 99.
     */
    private void openSetting(int id) {
        ARouter.getInstance().build("/family/setting")
                .withInt("id", id)
                .navigation(this, 99);
    }

    @Override
    public void initListener() {
        mDataBinding.btnCreate.setOnClickListener(view -> ARouter.getInstance().build("/family/create")
        .navigation(this, 99));
    }

    @Override
    public void initData() {
        mViewModel.loadData();
    }

    @Override
    protected void initViewObservable() {
        mViewModel.getShowInitLoadingViewEvent().observe(this, show -> show.booleanValue());
        mViewModel.getShowLoadingViewEvent().observe(this, this::toggleLoading);
        mViewModel.getOwnHouseList().observe(this, mCreatedAdapter::setNewInstance);
        mViewModel.getJoinHouseList().observe(this, list -> {
            mJoinedAdapter.setNewInstance(list);

            // A null or empty joined list hides both the list and its label, so a user who has
            // joined no house sees only the owned section.
            int visibility = (list != null && !list.isEmpty()) ? View.VISIBLE : View.GONE;
            mDataBinding.listContent.tvFamilyJoinedLabel.setVisibility(visibility);
            mDataBinding.listContent.familyJoinedList.setVisibility(visibility);
        });

        // Any emission, even a null or empty list, ends the loading state.
        mViewModel.getHouseList().observe(this, list -> getLoadService().showSuccess());
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    static class ManagerAdapter extends BaseQuickAdapter<HouseDetail, BaseViewHolder> {

        public ManagerAdapter() {
            super(R.layout.family_manger_list_item);
        }

        @Override
        protected void convert(@NonNull BaseViewHolder helper, HouseDetail item) {
            // The plural quantity is forced to 2 for more than one room and to 1 otherwise, while
            // the real count is the format argument; for example 0 rooms picks the quantity-1 form
            // and prints 0, and 5 rooms picks the quantity-2 form and prints 5.
            int rooms = item.getRoomNum();
            Context context = helper.itemView.getContext();
            helper.setText(android.R.id.title, item.getName());
            helper.setText(android.R.id.summary, context.getResources()
                    .getQuantityString(R.plurals.count_room, rooms > 1 ? 2 : 1, rooms));
        }
    }
}
