/*
 * Shows one member of a house (displayed name, account, avatar and role) and lets a member who is
 * not the owner be renamed or removed. The member is looked up by the uId and houseId route
 * parameters, and the view model's member stream drives every field. Loading and error events
 * become a spinner or toasts, and a delete result closes the screen. onDataBindingCreated builds
 * the avatar view that the member observer later loads the icon into.
 */
package com.lanmenex.smartlife.family.member;

import android.graphics.Typeface;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.core.content.ContextCompat;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.blankj.utilcode.util.SizeUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.lanmenex.smartlife.common.mvvm.BaseMvvmActivity;
import com.lanmenex.smartlife.common.utils.GlideApp;
import com.lanmenex.smartlife.common.utils.ResUtil;
import com.lanmenex.smartlife.common.utils.ToastExUtils;
import com.lanmenex.smartlife.common.widget.dialog.BottomMenuDialog;
import com.lanmenex.smartlife.common.widget.dialog.CommonEditDialog;
import com.lanmenex.smartlife.family.R;
import com.lanmenex.smartlife.family.databinding.FamilyMemberDetailActivityBinding;

@Route(path = "/family/member")
public class FamilyMemberDetailActivity extends BaseMvvmActivity<FamilyMemberDetailViewModel, FamilyMemberDetailActivityBinding> {

    /**
     * Route parameter; together with houseId it feeds the view model's member lookup.
     */
    @Autowired()
    String uId;

    @Autowired
    int houseId;

    private AppCompatImageView mAvatarView;

    @Override
    protected int getContentLayoutId() {
        return R.layout.family_member_detail_activity;
    }

    @Override
    public void initView() {

    }

    @Override
    public void initListener() {
        // The dialog has a single delete item, styled as a warning at index 0, so any item click
        // goes straight to deleteShareUser.
        mDataBinding.btnRemove.setOnClickListener(v -> new BottomMenuDialog.Builder()
                .setTitle(getString(R.string.family_remove_member_title))
                .setMessage(getString(R.string.family_remove_member_message))
                .setMenuData(getString(R.string.common_action_delete))
                .setItemStyle(0, new BottomMenuDialog.ItemTextStyle()
                        .setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.color_BA6767))
                        .setTypeface(Typeface.DEFAULT_BOLD)
                        .setBackground(R.drawable.bg_bottom_menu_dialog_warning_item))
                .setItemClickListener((text, position) -> mViewModel.deleteShareUser())
                .build()
                .show(this)
        );

        // The edit dialog starts from the name currently shown and hands the entered text to the
        // view model as the new share nickname.
        mDataBinding.userNick.setOnClickListener(v -> CommonEditDialog.show(this,
                getString(R.string.family_member_desc),
                mDataBinding.userNick.getDetailText(),
                getString(R.string.family_member_desc_hint),
                true,
                text -> mViewModel.updateShareMemberNickName(text.toString()))
        );
    }

    @Override
    public void initData() {

    }

    @Override
    protected void onDataBindingCreated() {
        super.onDataBindingCreated();

        // Builds a 34dp square avatar image and sets it as the header's custom detail view; it
        // must exist before the member observer loads the icon into it.
        mAvatarView = new AppCompatImageView(getApplicationContext());
        ViewGroup.LayoutParams layoutParams = mDataBinding.userHeader.getExtraLayoutParams();
        layoutParams.width = SizeUtils.dp2px(34f);
        layoutParams.height = SizeUtils.dp2px(34f);
        mAvatarView.setLayoutParams(layoutParams);
        mDataBinding.userHeader.setCustomDetailView(mAvatarView);
    }

    @Override
    protected void initViewObservable() {
        mViewModel.getMemberById(uId, houseId).observe(this, memberDetail -> {
            // A null member leaves every field as it was.
            if (memberDetail == null) {
                return;
            }

            // The nickname set for this house takes precedence; if it is empty, the account's own
            // nickname is shown instead.
            String name = TextUtils.isEmpty(memberDetail.getShareNickName()) ?
                    memberDetail.getNickname() : memberDetail.getShareNickName();

            mDataBinding.userNick.setDetail(name);
            mDataBinding.userAccount.setDetail(memberDetail.getUsername());
            GlideApp.with(this).load(memberDetail.getIcon())
                    .placeholder(R.mipmap.ic_user_header_placeholder)
                    .circleCrop()
                    .into(mAvatarView);

            // Type 1 is shown as the owner role; the same type also disables name editing, hides
            // the nick arrow and hides the remove button.
            mDataBinding.userRoles.setDetail(memberDetail.getType() == 1 ?
                    R.string.family_owner : R.string.family_member);

            // 房主不允许编辑和删除
            mDataBinding.userNick.setEnabled(memberDetail.getType() != 1);
            mDataBinding.userNick.setExtraViewVisibility(memberDetail.getType() != 1 ?
                    View.VISIBLE : View.GONE);
            mDataBinding.btnRemove.setVisibility(memberDetail.getType() == 1 ? View.GONE : View.VISIBLE);
        });

        mViewModel.getShowLoadingViewEvent().observe(this, this::toggleLoading);
        mViewModel.getShowErrorViewEvent().observe(this, errorBean -> {
            if (errorBean != null) {
                // For negative codes, -2 shows the message as given and any other negative code is
                // turned into a local message by code; zero and positive codes show the message in
                // a custom toast.
                if (errorBean.code < 0) {
                    if (errorBean.code == -2) {
                        ToastUtils.showShort(errorBean.message);
                    } else {
                        ToastUtils.showShort(ResUtil.getErrorMessageByCode(getApplicationContext(),
                                errorBean.code));
                    }
                } else {
                    ToastExUtils.showCustomToast(1, errorBean.message);
                }
            }
        });

        // Any delete result, whatever its value, closes the screen.
        mViewModel.getDeleteResult().observe(this, it -> {
            finish();
        });
    }

}
