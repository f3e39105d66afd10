/*
 * Shows the accounts that one device or device group is shared with and lets the user revoke a
 * share after confirming it. The route supplies the id, the account list and the group flag.
 * initData hands that list to the adapter. A tap on a row's registered child view opens a
 * confirmation dialog, and confirming it asks the view model to delete that share. The view
 * model's delete event drives the rest: it removes the row, and it decides whether the caller
 * receives RESULT_OK when the screen closes, either once the list is empty or on back.
 */
package com.lanmenex.smartlife.user.share;

import com.alibaba.android.arouter.facade.annotation.Route;
import android.app.Activity;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.launcher.ARouter;
import com.blankj.utilcode.util.ToastUtils;
import com.lanmenex.smartlife.common.mvvm.BaseMvvmActivity;
import com.lanmenex.smartlife.common.utils.ResUtil;
import com.lanmenex.smartlife.common.widget.dialog.MessageDialog;
import com.lanmenex.smartlife.common.widget.recycleview.CommonDividerItemDecoration;
import com.lanmenex.smartlife.sdk.user.WCloudSharedAccountInfo;
import com.lanmenex.smartlife.user.R;
import com.lanmenex.smartlife.user.databinding.UserShareDeviceDetailActivityBinding;
import com.lanmenex.smartlife.user.share.adapter.UserMyShareDetailAdapter;

import java.util.List;

@Route(path = "/user/share_device_detail")
public class UserShareDeviceDetailActivity extends BaseMvvmActivity<UserShareDeviceDetailViewModel, UserShareDeviceDetailActivityBinding> {
    /**
     * One adapter instance is created with the activity, so the listener, the initial data and the
     * delete observer all act on the same rows.
     */
    private final UserMyShareDetailAdapter mAdapter = new UserMyShareDetailAdapter();

    /**
     * Id of the device or group, passed to deleteShareDevice together with isGroup.
     */
    @Autowired
    String deviceId;

    @Autowired
    List<WCloudSharedAccountInfo> sharedUserList;

    /**
     * Chooses the title string and tells the view model whether deviceId names a group rather than
     * a single device.
     */
    @Autowired
    boolean isGroup = false;

    @Override
    protected int getContentLayoutId() {
        return R.layout.user_share_device_detail_activity;
    }

    @Override
    public void initView() {
        mDataBinding.title.setText(isGroup ? R.string.user_device_group_share_with : R.string.user_device_share_with);

        // The two strings are joined and only the appended part becomes a link. For example, if
        // text is 10 characters and extra is 4, both spans cover indices 10 to 14.
        String text = getString(R.string.user_share_my_accept_go_to_family_setting);
        String extra = getString(R.string.user_share_home_manager);

        SpannableString spannableString = new SpannableString(text + extra);
        spannableString.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                // jump to family manager page
                ARouter.getInstance().build("/family/manager")
                        .navigation();
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                // Removes the default link underline, so the link is marked only by the colour
                // span added below.
                ds.setUnderlineText(false);
            }
        }, text.length(), text.length() + extra.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#00B5F4")), text.length(), text.length() + extra.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        // A ClickableSpan gets taps only when the TextView uses LinkMovementMethod.
        mDataBinding.userToFamilySetting.setMovementMethod(LinkMovementMethod.getInstance());
        mDataBinding.userToFamilySetting.setText(spannableString);
        mDataBinding.userToFamilySetting.setMovementMethod(LinkMovementMethod.getInstance());

        CommonDividerItemDecoration itemDecoration = new CommonDividerItemDecoration(getApplicationContext(), RecyclerView.VERTICAL);
        itemDecoration.setDrawable(ContextCompat.getDrawable(getApplicationContext(), R.drawable.user_share_list_divider));
        mDataBinding.userShareList.addItemDecoration(itemDecoration);
        mDataBinding.userShareList.setLayoutManager(new LinearLayoutManager(getApplicationContext()));
    }

    @Override
    public void initListener() {
        // This fires only for child views the adapter registered, and the row is looked up at tap
        // time so the dialog's confirm deletes that account.
        mAdapter.setOnItemChildClickListener((adapter, view, position) -> {
            WCloudSharedAccountInfo item = mAdapter.getItem(position);
            MessageDialog.show(this, R.string.ask_delete, 0, R.string.delete_confirm)
                    .setConfirmClickListener(dialog -> mViewModel.deleteShareDevice(isGroup, deviceId, item));
        });
    }

    @Override
    public void initData() {
        // The routed list becomes the adapter's data, and the adapter is attached to the
        // RecyclerView right after.
        mAdapter.setNewInstance(sharedUserList);
        mDataBinding.userShareList.setAdapter(mAdapter);
    }

    @Override
    protected void initViewObservable() {
        mViewModel.getShowLoadingViewEvent().observe(this, this::toggleLoading);

        mViewModel.getShowErrorViewEvent().observe(this, error -> {
            ToastUtils.showShort(ResUtil.getErrorMessageByCode(getApplicationContext(), error.code));
        });

        // Each successful delete removes that account's row. When the last row goes, the screen
        // closes with RESULT_OK so the caller can refresh.
        mViewModel.getDeleteEvent().observe(this, new Observer<WCloudSharedAccountInfo>() {
            @Override
            public void onChanged(WCloudSharedAccountInfo sharedAccountInfo) {
                mAdapter.remove(sharedAccountInfo);
                mAdapter.notifyDataSetChanged();
                if (mAdapter.getItemCount() == 0) {
                    setResult(Activity.RESULT_OK);
                    finish();
                }
            }
        });
    }

    @Override
    public void onBackPressed() {
        // A non-null delete event means at least one share was removed here. Back then reports
        // RESULT_OK even if rows remain.
        if (mViewModel.getDeleteEvent().getValue() != null) {
            setResult(Activity.RESULT_OK);
            finish();
            return;
        }
        super.onBackPressed();
    }
}
