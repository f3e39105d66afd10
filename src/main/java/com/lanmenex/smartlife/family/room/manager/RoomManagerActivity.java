/*
 * Lists house houseId's cached rooms with their device counts, loads them from the cloud at start
 * and opens a room's settings when a row is tapped. The add button asks for a name and creates the
 * room through RoomViewModel. The list is never updated by hand: refresh and add change the cache,
 * and the observer in initViewObservable passes each new list to the adapter.
 */
package com.lanmenex.smartlife.family.room.manager;

import androidx.annotation.NonNull;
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
import com.lanmenex.smartlife.common.utils.ResUtil;
import com.lanmenex.smartlife.common.widget.dialog.CommonEditDialog;
import com.lanmenex.smartlife.common.widget.recycleview.CommonDividerItemDecoration;
import com.lanmenex.smartlife.data.database.entity.RoomAndDeviceList;
import com.lanmenex.smartlife.family.R;
import com.lanmenex.smartlife.family.databinding.FamilyRoomManagerActivityBinding;
import com.lanmenex.smartlife.family.room.RoomViewModel;

/**
 * The rooms of house houseId with their device counts: adding a room, and a room's settings on a
 * tap. Opened by the house's owner from the rooms tab and the family settings.
 */
@Route(path = "/room/manager")
public class RoomManagerActivity extends BaseMvvmActivity<RoomViewModel, FamilyRoomManagerActivityBinding> {

    /**
     * The ARouter injector fills this from the "houseId" int extra, and it keeps 0 if the extra is
     * absent. initData and initViewObservable read it, so the injection has to happen before they
     * run.
     */
    @Autowired
    int houseId;

    /**
     * Created with the activity and attached in initView; the list observer replaces its data.
     */
    private final RoomAdapter mAdapter = new RoomAdapter();

    @Override
    protected int getContentLayoutId() {
        return R.layout.family_room_manager_activity;
    }

    @Override
    public void initView() {
        setTitle(getString(R.string.family_room_manage));
        // The divider uses its own drawable instead of the default.
        CommonDividerItemDecoration divider = new CommonDividerItemDecoration(getApplicationContext(), DividerItemDecoration.VERTICAL);
        divider.setDrawable(ContextCompat.getDrawable(getApplicationContext(), R.drawable.family_change_list_divider));
        mDataBinding.roomList.addItemDecoration(divider);
        mDataBinding.roomList.setLayoutManager(new LinearLayoutManager(getApplicationContext()));
        mDataBinding.roomList.setAdapter(mAdapter);
    }

    @Override
    public void initListener() {
        // A tap passes the room id of the tapped row and the house id to the settings screen.
        mAdapter.setOnItemClickListener((adapter, view, position) -> ARouter.getInstance().build("/room/setting")
                .withInt("roomId", mAdapter.getItem(position).roomDetail.getRoomId())
                .withInt("houseId", houseId)
                .navigation());
        // The dialog opens with empty text; the name is sent as it was typed.
        mDataBinding.btnAddRoom.setOnClickListener(v -> CommonEditDialog.show(this,
                getString(R.string.family_room_add), "", getString(R.string.room_name_hint), true,
                s -> mViewModel.addRoom(houseId, s.toString())));
    }

    @Override
    public void initData() {
        // A cloud refresh; its result reaches the screen only through the cached list.
        mViewModel.loadRooms(houseId);
    }

    @Override
    protected void initViewObservable() {
        // setNewInstance replaces the adapter's list with each cache emission.
        mViewModel.getRoomList(houseId).observe(this, mAdapter::setNewInstance);
        mViewModel.getShowLoadingViewEvent().observe(this, this::toggleLoading);
        // The error code is turned into a message for the short toast.
        mViewModel.getShowErrorViewEvent().observe(this, error ->
                ToastUtils.showShort(ResUtil.getErrorMessageByCode(getApplicationContext(), error.code)));
    }

    static class RoomAdapter extends BaseQuickAdapter<RoomAndDeviceList, BaseViewHolder> {

        RoomAdapter() {
            super(R.layout.family_manger_list_item);
        }

        @Override
        protected void convert(@NonNull BaseViewHolder holder, RoomAndDeviceList item) {
            // A room whose device list is null counts 0 devices.
            int devices = item.deviceDetailList == null ? 0 : item.deviceDetailList.size();
            holder.setText(android.R.id.title, item.roomDetail.getName());
            // The count picks the plural form and also fills it in. For example, 1 gives the
            // singular and 3 the plural with 3.
            holder.setText(android.R.id.summary, holder.itemView.getResources()
                    .getQuantityString(R.plurals.count_device, devices, devices));
        }
    }
}
