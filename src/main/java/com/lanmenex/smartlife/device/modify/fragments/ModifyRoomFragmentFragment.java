/*
 * Room-selection screen that lists the current house's rooms, lets the user pick at most one, and
 * moves the device into it through the shared ModifyViewModel. The adapter's selectPosition is the
 * only selection state. Item clicks toggle it, the next button reads it, and the room-list
 * observer recomputes it whenever the list changes. Adding a room opens an edit dialog and passes
 * the entered name to the view model.
 */
package com.lanmenex.smartlife.device.modify.fragments;

import android.content.Context;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.lanmenex.smartlife.common.mvvm.BaseMvvmFragment;
import com.lanmenex.smartlife.common.mvvm.viewmodel.CommonViewModel;
import com.lanmenex.smartlife.common.utils.GlideApp;
import com.lanmenex.smartlife.common.widget.dialog.CommonEditDialog;
import com.lanmenex.smartlife.data.database.entity.RoomDetail;
import com.lanmenex.smartlife.device.R;
import com.lanmenex.smartlife.device.databinding.DeviceConnectModifyRoomFragmentBinding;
import com.lanmenex.smartlife.device.modify.ModifyViewModel;

public class ModifyRoomFragmentFragment
        extends BaseMvvmFragment<CommonViewModel, DeviceConnectModifyRoomFragmentBinding> {

    static class RoomAdapter extends BaseQuickAdapter<RoomDetail, BaseViewHolder> {

        /**
         * Index in the adapter data of the chosen room, or -1 when none is chosen.
         */
        int selectPosition = -1;

        public RoomAdapter() {
            super(R.layout.device_select_room_list_item);
        }

        @Override
        protected void convert(BaseViewHolder holder, RoomDetail item) {
            holder.setText(android.R.id.title, item.getName());
            // getItemPosition gives the item's index in the current data, so only the row at
            // selectPosition draws as selected.
            holder.itemView.setSelected(getItemPosition(item) == selectPosition);
        }
    }

    private ModifyViewModel mRootViewModel;
    private final RoomAdapter mAdapter = new RoomAdapter();

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mRootViewModel = getRootViewModel(ModifyViewModel.class);
    }

    @Override
    protected int getContentLayoutId() {
        return R.layout.device_connect_modify_room_fragment;
    }

    @Override
    protected boolean enableToolbar() {
        return true;
    }

    @Override
    public void initView() {
        setTitle(R.string.device_select_room);

        mDataBinding.list.setLayoutManager(new LinearLayoutManager(requireContext()));
        mDataBinding.list.setAdapter(mAdapter);
    }

    @Override
    public void initData() {

    }

    @Override
    public void initListener() {
        mDataBinding.btnNext.setOnClickListener(view -> {
            // With nothing selected the device keeps its room, and navigate is called with
            // argument 1 directly, the same call a successful move makes.
            if (mAdapter.selectPosition == -1) {
                mRootViewModel.navigate(1);
            } else {
                mRootViewModel.modifyDeviceRoom(mAdapter.getItem(mAdapter.selectPosition));
            }
        });
        mDataBinding.btnAddRoom.setOnClickListener(view -> CommonEditDialog
                .show((AppCompatActivity) requireActivity(), R.string.room_add_title,
                        R.string.room_name_hint, sequence -> mRootViewModel.createNewRoom(sequence.toString())));
        mAdapter.setOnItemClickListener((adapter, view, position) -> {
            // Tapping the selected row clears the choice, and tapping another row moves it there.
            // The full refresh is needed because both the old and the new row change their
            // selected state.
            mAdapter.selectPosition = position == mAdapter.selectPosition ? -1 : position;
            mAdapter.notifyDataSetChanged();
        });
    }

    @Override
    protected void initViewObservable() {
        mRootViewModel.getRoomList().observe(this, detailList -> {
            // The chosen room stays chosen where the new list still holds it.
            RoomDetail selected = mAdapter.selectPosition == -1 ? null : mAdapter.getItem(mAdapter.selectPosition);
            mAdapter.selectPosition = -1;
            for (int i = 0; selected != null && detailList != null && i < detailList.size(); i++) {
                if (detailList.get(i).getRoomId() == selected.getRoomId()) mAdapter.selectPosition = i;
            }
            if (detailList == null || detailList.isEmpty()) {
                // A null or empty list clears the data and shows the empty layout, removing any
                // earlier empty view first; the title text is set only if that layout has a view
                // with the title id.
                mAdapter.setNewInstance(null);
                mAdapter.removeEmptyView();
                mAdapter.setEmptyView(R.layout.layout_empty_view);

                TextView emptyTitle = mAdapter.getEmptyLayout().findViewById(android.R.id.title);
                if (emptyTitle != null) {
                    emptyTitle.setText(R.string.room_empty);
                }


            } else {
                mAdapter.setNewInstance(detailList);
            }
        });

        mRootViewModel.getDeviceDetail().observe(this, detail -> {
            if (detail == null) return;
            GlideApp.with(this).load(detail.getIcon())
                    .placeholder(R.mipmap.ic_product_default).fitCenter()
                    .into(mDataBinding.topPanel.icon);
        });
    }

}
