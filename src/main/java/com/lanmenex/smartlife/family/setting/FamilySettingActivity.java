/*
 * Shows the settings of one house, chosen by the houseId passed in, and lets the user rename it,
 * change its address, open the member and room screens, add members, and delete or leave it.
 * initData asks the view model to load the house, and the observers set up in initViewObservable
 * fill the rows, the member list and the device count as the LiveData values arrive. The isMaster
 * flag, taken from each house detail, is shared state: it enables the editable rows, gates the
 * click handlers, decides whether the add-member footer is attached and controls the arrow on each
 * member row. Screens opened for a result trigger a reload when they return RESULT_OK.
 */
package com.lanmenex.smartlife.family.setting;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.blankj.utilcode.util.ToastUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.lanmenex.smartlife.common.mvvm.BaseMvvmActivity;
import com.lanmenex.smartlife.common.utils.GlideApp;
import com.lanmenex.smartlife.common.utils.ResUtil;
import com.lanmenex.smartlife.common.utils.ToastExUtils;
import com.lanmenex.smartlife.common.widget.dialog.BottomMenuDialog;
import com.lanmenex.smartlife.common.widget.dialog.CommonEditDialog;
import com.lanmenex.smartlife.common.widget.dialog.MessageDialog;
import com.lanmenex.smartlife.common.widget.recycleview.CommonDividerItemDecoration;
import com.lanmenex.smartlife.data.database.entity.MemberDetail;
import com.lanmenex.smartlife.family.R;
import com.lanmenex.smartlife.family.databinding.FamilySettingActivityBinding;

@Route(path = "/family/setting")
public class FamilySettingActivity extends BaseMvvmActivity<FamilySettingViewModel, FamilySettingActivityBinding> {

    /**
     * Request codes passed to ARouter navigation; onActivityResult does not check them, so either
     * code returning RESULT_OK reloads the house.
     */
    static final int INVITE_REQUEST = 98;
    static final int SCAN_REQUEST = 99;

    /**
     * Filled from the "id" intent extra by ARouter's autowiring; every load, observer and
     * navigation on this screen is keyed by it.
     */
    @Autowired(name = "id")
    int houseId;

    private final MemberAdapter mAdapter = new MemberAdapter();
    /**
     * False until the first house detail arrives, so taps on member rows and the room count do
     * nothing before then; click handlers read it at tap time, not when they are registered.
     */
    private boolean isMaster;

    @Override
    protected int getContentLayoutId() {
        return R.layout.family_setting_activity;
    }

    @Override
    public void initView() {
        // The loading callback stays up until getShowInitLoadingViewEvent fires and calls
        // showSuccess.
        getLoadService().showCallback(loadingCallbackClass);
        final CommonDividerItemDecoration dividerItemDecoration = new CommonDividerItemDecoration(getApplicationContext(), DividerItemDecoration.VERTICAL);
        dividerItemDecoration.setDrawable(ContextCompat.getDrawable(getApplicationContext(), R.drawable.family_change_list_divider));
        mDataBinding.familyMemberList.addItemDecoration(dividerItemDecoration);
        mDataBinding.familyMemberList.setLayoutManager(new LinearLayoutManager(getApplicationContext()));
        mDataBinding.familyMemberList.setAdapter(mAdapter);
    }

    @Override
    public void initListener() {
        mDataBinding.familyName.setOnClickListener(v -> CommonEditDialog
                .show(this, getString(R.string.family_name_modify), mDataBinding.familyName.getDetailText(),
                        getString(R.string.family_name_input_hint), true,
                        s -> mViewModel.modifyHouseName(s.toString())));
        // Title and menu text depend on isMaster, but the single menu item calls deleteHouse in
        // both cases; item 0 gets the warning colour, bold type and background.
        mDataBinding.familyDelete.setOnClickListener(v -> {
            final String title = getString(R.string.family_delete_title,
                    getString(isMaster ? R.string.family_delete : R.string.family_exit));
            new BottomMenuDialog.Builder().setTitle(title)
                    .setMessage(getString(R.string.family_delete_message))
                    .setMenuData(getString(isMaster ? R.string.family_btn_delete_text :
                            R.string.family_btn_exit_text))
                    .setItemStyle(0, new BottomMenuDialog.ItemTextStyle()
                            .setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.color_BA6767))
                            .setTypeface(Typeface.DEFAULT_BOLD)
                            .setBackground(R.drawable.bg_bottom_menu_dialog_warning_item))
                    .setItemClickListener((text, position) -> mViewModel.deleteHouse(houseId))
                    .build()
                    .show(this);
        });
        mDataBinding.familyLocate.setOnClickListener(v ->
                CommonEditDialog.show(this, getString(R.string.family_input_address), mDataBinding.familyLocate.getDetailText(),
                        getString(R.string.common_input_20_hint), true,
                        s -> mViewModel.modifyHouseAddress(s.toString())));
        // Only the master opens a member's page, and it is opened for INVITE_REQUEST so a
        // RESULT_OK return reloads the house.
        mAdapter.setOnItemClickListener((adapter, view, position) -> {
            if (!isMaster) {
                return;
            }
            final MemberDetail memberDetail = mAdapter.getItem(position);
            ARouter.getInstance().build("/family/member")
                    .withString("uId", memberDetail.getUId())
                    .withInt("houseId", memberDetail.getHouseId())
                    .navigation(this, INVITE_REQUEST);
        });
        mDataBinding.familyRoomCount.setOnClickListener(v -> {
            if (!isMaster) {
                return;
            }
            ARouter.getInstance().build("/room/manager").withInt("houseId", houseId).navigation();
        });
    }

    @Override
    public void initData() {
        mViewModel.loadHouseDetail(houseId);
    }

    @Override
    protected void initViewObservable() {
        // Null details are skipped. The adapter is redrawn only when the master flag flips,
        // because convert reads isMaster to show or hide each row's arrow; otherwise the list
        // already matches.
        mViewModel.getHouseDetail(houseId).observe(this, detail -> {
            if (detail == null) return;
            final boolean wasMaster = isMaster;
            isMaster = detail.isMaster();
            if (wasMaster != isMaster) mAdapter.notifyDataSetChanged();
            mDataBinding.familyName.setDetail(detail.getName());
            mDataBinding.familyName.setEnabled(isMaster);
            mDataBinding.familyName.setExtraViewVisibility(isMaster ? View.VISIBLE : View.GONE);
            mDataBinding.familyLocate.setDetail(detail.getAddress());
            mDataBinding.familyLocate.setEnabled(isMaster);
            mDataBinding.familyLocate.setExtraViewVisibility(isMaster ? View.VISIBLE : View.GONE);
            mDataBinding.familyRoomCount.setEnabled(isMaster);
            mDataBinding.familyRoomCount.setDetail(getResources().getQuantityString(R.plurals.count_room, detail.getRoomNum(), detail.getRoomNum()));
            mDataBinding.familyRoomCount.setExtraViewVisibility(isMaster ? View.VISIBLE : View.GONE);
            // The master keeps the device row's extra view as INVISIBLE, holding its space without
            // showing it, while others drop it with GONE.
            mDataBinding.familyDeviceCount.setExtraViewVisibility(isMaster ? View.INVISIBLE : View.GONE);
            mDataBinding.familyDelete.setText(isMaster ? R.string.family_delete : R.string.family_exit);
            // The default house can be neither deleted nor left
            mDataBinding.familyDelete.setVisibility(TextUtils.equals(detail.getLabel(), "default") ? View.GONE : View.VISIBLE);

            // Runs on every detail update, but hasFooterLayout keeps the footer from being added
            // twice.
            addFooterView(isMaster);
        });
        // The plural form is chosen from 2 when the count is above 1, else 1, while the real count
        // fills the text; for example 0 devices picks the singular form with 0 as its argument.
        mViewModel.getDeviceCount(houseId).observe(this,
                aInteger -> mDataBinding.familyDeviceCount.setDetail(getResources().getQuantityString(R.plurals.count_device, aInteger > 1 ? 2 : 1, aInteger)));
        // Each emission replaces the whole member list in the adapter.
        mViewModel.loadAllMember(houseId).observe(this, mAdapter::setNewInstance);

        mViewModel.getShowLoadingViewEvent().observe(this, this::toggleLoading);
        mViewModel.getHouseDeleteResult().observe(this, aVoid -> finish());
        mViewModel.getShowInitLoadingViewEvent().observe(this, aBoolean -> getLoadService().showSuccess());
        // Code 20509 gets a custom toast with the current house name formatted into the mapped
        // message when a resource exists, else the generic text for that code; any other code
        // shows a short plain toast.
        mViewModel.getShowErrorViewEvent().observe(this, errorResponse -> {
            if (errorResponse.code == 20509) {
                final int errorMessageResId = ResUtil.getErrorMessageResId(errorResponse.code);
                if (errorMessageResId != 0) {
                    ToastExUtils.showCustomToast(2,
                            getString(errorMessageResId, mDataBinding.familyName.getDetailText()));
                } else {
                    ToastExUtils.showCustomToast(2,
                            ResUtil.getErrorMessageByCode(getApplicationContext(), errorResponse.code));
                }
                return;
            }
            ToastUtils.showShort(ResUtil.getErrorMessageByCode(getApplicationContext(), errorResponse.code));
        });
    }

    /**
     * Adds the add-member footer for the master at most once; the parameter shadows the field with
     * the same value passed in.
     */
    private void addFooterView(boolean isMaster) {
        if (isMaster && !mAdapter.hasFooterLayout()) {
            View footerView = LayoutInflater.from(this).inflate(R.layout.family_add_member_footer, null);
            footerView.findViewById(R.id.btn_add).setOnClickListener(v -> new BottomMenuDialog.Builder()
                    .setMenuData(getString(R.string.family_scan_add_member), getString(R.string.family_account_add_member))
                    .setItemClickListener((text, position) -> {
                        // Menu position 1 is the account invite and position 0 is scanning; both
                        // carry houseId and return through onActivityResult.
                        if (position == 1) {
                            ARouter.getInstance().build("/family/invited_member")
                                    .withInt("houseId", houseId)
                                    .navigation(this, INVITE_REQUEST);
                        } else {
                            ARouter.getInstance().build("/scan/index").withInt("houseId", houseId).navigation(this, SCAN_REQUEST);
                        }
                    })
                    .build()
                    .show(this));
            mAdapter.addFooterView(footerView);
        }
    }

    private void deleteTips() {
        MessageDialog.show(this, R.string.family_delete_limit_title, true);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any request code with RESULT_OK calls initData again, which reloads the house detail
        // through the view model.
        if (resultCode == Activity.RESULT_OK) initData();
    }

    /**
     * An inner, non-static class so convert can read the activity's isMaster field.
     */
    class MemberAdapter extends BaseQuickAdapter<MemberDetail, BaseViewHolder> {

        public MemberAdapter() {
            super(R.layout.family_setting_list_item);
        }

        @Override
        protected void convert(BaseViewHolder holder, MemberDetail item) {
            // The share nickname wins; the plain nickname is used when it is null or empty.
            holder.setText(android.R.id.title, TextUtils.isEmpty(item.getShareNickName()) ? item.getNickname() : item.getShareNickName());
            holder.setText(android.R.id.summary, item.getMobile());
            // The owner badge shows only for members whose type is 1.
            holder.setVisible(R.id.family_owner, item.getType() == 1);
            GlideApp.with(holder.itemView)
                    .load(item.getIcon())
                    .circleCrop()
                    .placeholder(R.mipmap.ic_user_header_placeholder)
                    .into((ImageView) holder.getView(android.R.id.icon));
            holder.setGone(R.id.arrow_right, !isMaster);
        }
    }
}
