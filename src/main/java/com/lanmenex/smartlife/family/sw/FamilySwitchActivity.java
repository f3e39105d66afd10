/*
 * Lets the user pick the current house from two lists, houses they created and houses they joined,
 * and announces the pick on leaving. The shared FamilyManagerViewModel loads both lists; the two
 * adapters share one selection rule, with changedId tracking the chosen house and each adapter's
 * selectedHouseId driving its check marks. On back, a changed pick posts a HouseChangeEvent
 * through EventBus and closes the screen, while an unchanged pick leaves normally.
 */
package com.lanmenex.smartlife.family.sw;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.ConstraintSet;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.blankj.utilcode.util.LogUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.hjq.bar.TitleBar;
import com.lanmenex.smartlife.common.mvvm.BaseMvvmActivity;
import com.lanmenex.smartlife.common.widget.recycleview.CommonDividerItemDecoration;
import com.lanmenex.smartlife.data.database.entity.HouseDetail;
import com.lanmenex.smartlife.data.event.HouseChangeEvent;
import com.lanmenex.smartlife.family.R;
import com.lanmenex.smartlife.family.databinding.FamilySwitchActivityBinding;
import com.lanmenex.smartlife.family.manager.FamilyManagerViewModel;

import org.greenrobot.eventbus.EventBus;

@Route(path = "/family/switch")
public class FamilySwitchActivity extends BaseMvvmActivity<FamilyManagerViewModel, FamilySwitchActivityBinding> {

    /**
     * Set from the "id" extra by the injector; 0 when the extra is absent, since that is the
     * field's default.
     */
    int houseId;

    private final FamilyAdapter mCreatedAdapter = new FamilyAdapter();
    private final FamilyAdapter mJoinedAdapter = new FamilyAdapter();
    /**
     * The house currently picked; onBackPressed compares it with houseId to decide whether to post
     * an event.
     */
    private int changedId = 0;

    @Override
    protected boolean enableToolbar() {
        return false;
    }

    @Override
    protected int getContentLayoutId() {
        return R.layout.family_switch_activity;
    }

    @Override
    public void initView() {
        // The root draws under the system bars while the content is padded by them, so the header
        // added below can reach the top edge.
        mRootView.setFitsSystemWindows(false);
        mContentView.setFitsSystemWindows(true);

        getLoadService().showCallback(loadingCallbackClass);

        // The toolbar is wired as the title bar only when it is a TitleBar, and its title is
        // cleared.
        if (mDataBinding.toolBar instanceof TitleBar) {
            //noinspection all
            mTitleBar = (TitleBar) mDataBinding.toolBar;
            mTitleBar.setOnTitleBarListener(this);
            setTitle("");
        }

        // Decorative header placed behind the content at the top of the root layout
        View header = LayoutInflater.from(getApplicationContext())
                .inflate(R.layout.family_switch_pendant, null);
        final ConstraintLayout.LayoutParams layoutParams = new ConstraintLayout
                .LayoutParams(ConstraintLayout.LayoutParams.MATCH_PARENT, ConstraintLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.topToTop = ConstraintSet.PARENT_ID;
        layoutParams.startToStart = ConstraintSet.PARENT_ID;
        mRootView.addView(header, 0, layoutParams);

        final CommonDividerItemDecoration dividerItemDecoration = new CommonDividerItemDecoration(getApplicationContext(), DividerItemDecoration.VERTICAL);
        dividerItemDecoration.setDrawable(ContextCompat.getDrawable(getApplicationContext(), R.drawable.family_change_list_divider));
        mDataBinding.listContent.familyMyselfList.addItemDecoration(dividerItemDecoration);
        mDataBinding.listContent.familyMyselfList.setLayoutManager(new LinearLayoutManager(getApplicationContext()));
        mDataBinding.listContent.familyMyselfList.setAdapter(mCreatedAdapter);

        // One decoration instance is shared by both lists.
        mDataBinding.listContent.familyJoinedList.addItemDecoration(dividerItemDecoration);
        mDataBinding.listContent.familyJoinedList.setLayoutManager(new LinearLayoutManager(getApplicationContext()));
        mDataBinding.listContent.familyJoinedList.setAdapter(mJoinedAdapter);
        // Both adapters start with houseId selected; the list that doesn't hold that house simply
        // shows no check.
        mCreatedAdapter.selectedHouseId = houseId;
        mJoinedAdapter.selectedHouseId = houseId;
    }

    @Override
    public void initListener() {
        // Opened with request code 99, but onActivityResult only calls super, so returning does
        // not reload the lists.
        mDataBinding.btnFamilyManage.setOnClickListener(v -> ARouter.getInstance().build("/family/manager").navigation(this, 99));
        // Picking in one list sets the other's selectedHouseId to -1, clearing its check, since
        // convert marks a row only when its id equals selectedHouseId; both lists are then fully
        // redrawn.
        mCreatedAdapter.setOnItemClickListener((adapter, view, position) -> {
            changedId = mCreatedAdapter.getItem(position).getHouseId();
            mCreatedAdapter.selectedHouseId = changedId;
            mJoinedAdapter.selectedHouseId = -1;
            mCreatedAdapter.notifyDataSetChanged();
            mJoinedAdapter.notifyDataSetChanged();
        });
        mJoinedAdapter.setOnItemClickListener((adapter, view, position) -> {
            changedId = mJoinedAdapter.getItem(position).getHouseId();
            mCreatedAdapter.selectedHouseId = -1;
            mJoinedAdapter.selectedHouseId = changedId;
            mCreatedAdapter.notifyDataSetChanged();
            mJoinedAdapter.notifyDataSetChanged();
        });
    }

    @Override
    public void initData() {
        // Resetting changedId to houseId makes a back press without a new pick act as a normal
        // back.
        changedId = houseId;
        mViewModel.loadData();
    }

    @Override
    protected void initViewObservable() {
        // The observer only unboxes the value and has no effect on the screen.
        mViewModel.getShowInitLoadingViewEvent().observe(this, Boolean::booleanValue);
        mViewModel.getOwnHouseList().observe(this, mCreatedAdapter::setNewInstance);
        // The joined label and list are hidden together when the list is null or empty.
        mViewModel.getJoinHouseList().observe(this, houseDetails -> {
            mJoinedAdapter.setNewInstance(houseDetails);
            final int visibility = houseDetails == null
                    || houseDetails.isEmpty() ? View.GONE : View.VISIBLE;
            mDataBinding.listContent.tvFamilyJoinedLabel.setVisibility(visibility);
            mDataBinding.listContent.familyJoinedList.setVisibility(visibility);
        });
        // The loading overlay, placed over houseList by getLoadingTarget, is cleared when the full
        // house list arrives.
        mViewModel.getHouseList().observe(this, houseDetails -> {
            getLoadService().showSuccess();
            LogUtils.d(houseDetails.size());
        });
    }

    @Override
    protected Object getLoadingTarget() {
        return mDataBinding.houseList;
    }

    @Override
    public void onBackPressed() {
        // Announce the newly selected house before leaving
        if (changedId != houseId) {
            // For example, opening with house 5 and tapping house 7 posts an event for 7 and
            // finishes; tapping 7 then 5 again posts nothing.
            EventBus.getDefault().post(HouseChangeEvent.create(changedId));
            finish();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    static class FamilyAdapter extends BaseQuickAdapter<HouseDetail, BaseViewHolder> {

        /**
         * -1 until the activity sets it, so no row is checked before then.
         */
        int selectedHouseId = -1;

        public FamilyAdapter() {
            super(R.layout.family_switch_list_item);
        }

        @Override
        protected void convert(BaseViewHolder holder, HouseDetail item) {
            final int roomNum = item.getRoomNum();
            Context context = holder.itemView.getContext();
            holder.setText(android.R.id.title, item.getName());
            holder.setText(android.R.id.summary,
                    context.getResources().getQuantityString(R.plurals.count_room, roomNum > 1 ? 2 : 1, roomNum));
            holder.getView(R.id.checkbox).setSelected(item.getHouseId() == selectedHouseId);
        }
    }
}
