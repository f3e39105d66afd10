/*
 * Shows room roomId's name, lets the user rename it and confirm its deletion in a bottom menu.
 * Both actions go through the shared RoomViewModel. The title and name row follow the cached room.
 * When the deletion succeeds, getRoomDeleted fires and the screen closes.
 */
package com.lanmenex.smartlife.family.room.setting;

import android.graphics.Typeface;

import androidx.core.content.ContextCompat;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.blankj.utilcode.util.ToastUtils;
import com.lanmenex.smartlife.common.mvvm.BaseMvvmActivity;
import com.lanmenex.smartlife.common.utils.ResUtil;
import com.lanmenex.smartlife.common.widget.dialog.BottomMenuDialog;
import com.lanmenex.smartlife.common.widget.dialog.CommonEditDialog;
import com.lanmenex.smartlife.family.R;
import com.lanmenex.smartlife.family.databinding.FamilyRoomSettingActivityBinding;
import com.lanmenex.smartlife.family.room.RoomViewModel;

/**
 * Settings of room roomId of house houseId: renaming it and deleting it (the screen closes then).
 * Opened from the room manager and from the room's detail by the house's owner.
 */
@Route(path = "/room/setting")
public class RoomSettingActivity extends BaseMvvmActivity<RoomViewModel, FamilyRoomSettingActivityBinding> {

    /**
     * Both ids come from int extras through the ARouter injector and stay 0 when an extra is
     * absent.
     */
    @Autowired
    int roomId;

    @Autowired
    int houseId;

    @Override
    protected int getContentLayoutId() {
        return R.layout.family_room_setting_activity;
    }

    @Override
    public void initListener() {
        // The dialog opens with the name shown in the row. After a rename the new name arrives
        // through the getRoom observer.
        mDataBinding.roomName.setOnClickListener(v -> CommonEditDialog.show(this,
                getString(R.string.family_room_name), mDataBinding.roomName.getDetailText(),
                getString(R.string.room_name_hint), true,
                s -> mViewModel.renameRoom(houseId, roomId, s.toString())));
        // The menu has a single item, at position 0, styled as a warning. Tapping it deletes the
        // room without checking position.
        mDataBinding.roomDelete.setOnClickListener(v -> new BottomMenuDialog.Builder()
                .setTitle(getString(R.string.family_room_delete_title))
                .setMenuData(getString(R.string.family_room_delete))
                .setItemStyle(0, new BottomMenuDialog.ItemTextStyle()
                        .setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.color_BA6767))
                        .setTypeface(Typeface.DEFAULT_BOLD)
                        .setBackground(R.drawable.bg_bottom_menu_dialog_warning_item))
                .setItemClickListener((text, position) -> mViewModel.deleteRoom(houseId, roomId))
                .build()
                .show(this));
    }

    @Override
    protected void initViewObservable() {
        // The title and the name row both follow the cached room.
        mViewModel.getRoom(roomId).observe(this, room -> {
            // A null room, for example once the row is gone after deletion, leaves the screen as
            // it was.
            if (room == null) return;
            setTitle(room.getName());
            mDataBinding.roomName.setDetail(room.getName());
        });
        mViewModel.getShowLoadingViewEvent().observe(this, this::toggleLoading);
        // Fires only when the deletion succeeds; if it fails the screen stays open and the error
        // toast is shown.
        mViewModel.getRoomDeleted().observe(this, o -> finish());
        mViewModel.getShowErrorViewEvent().observe(this, error ->
                ToastUtils.showShort(ResUtil.getErrorMessageByCode(getApplicationContext(), error.code)));
    }
}
