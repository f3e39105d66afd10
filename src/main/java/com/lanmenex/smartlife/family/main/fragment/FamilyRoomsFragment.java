/*
 * Lists the current house's rooms, each row showing the room name, a device count and a horizontal
 * strip of device icons, under a header that opens room management. Rooms come from the shared
 * FamilyMainViewModel's room list and replace the adapter data whole on every change. The latest
 * HouseDetail is cached to decide whether the user is the house master. Tapping a room opens its
 * detail page and passes that master flag along.
 */
package com.lanmenex.smartlife.family.main.fragment;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.lanmenex.smartlife.common.mvvm.BaseMvvmFragment;
import com.lanmenex.smartlife.common.mvvm.viewmodel.CommonViewModel;
import com.lanmenex.smartlife.common.mvvm.viewmodel.ViewModelFactory;
import com.lanmenex.smartlife.common.utils.GlideApp;
import com.lanmenex.smartlife.common.utils.ToastExUtils;
import com.lanmenex.smartlife.common.widget.recycleview.CommonDividerItemDecoration;
import com.lanmenex.smartlife.data.database.entity.DeviceDetail;
import com.lanmenex.smartlife.data.database.entity.HouseDetail;
import com.lanmenex.smartlife.data.database.entity.RoomAndDeviceList;
import com.lanmenex.smartlife.family.R;
import com.lanmenex.smartlife.family.databinding.FamilyMainItemFragmentBinding;
import com.lanmenex.smartlife.family.main.FamilyMainViewModel;

public class FamilyRoomsFragment extends BaseMvvmFragment<CommonViewModel, FamilyMainItemFragmentBinding> {

    private final RoomAdapter mAdapter = new RoomAdapter();
    private FamilyMainViewModel mRootViewModel;
    private HouseDetail mHouseDetail;

    @Override
    protected int getContentLayoutId() {
        return R.layout.family_main_item_fragment;
    }

    @Override
    public void initView() {
        ViewModelFactory mFactory = ViewModelFactory.getInstance(requireActivity().getApplication());
        mRootViewModel = getRootViewModel(mFactory, FamilyMainViewModel.class);
        mDataBinding.list.setLayoutManager(new LinearLayoutManager(requireContext()));
        mDataBinding.list.addItemDecoration(new CommonDividerItemDecoration(requireContext(), DividerItemDecoration.VERTICAL)
                    .setDrawable(ContextCompat.getDrawable(requireContext(), R.drawable.family_main_room_divider)));

        addHeaderAndFooterView();
        mAdapter.setHeaderWithEmptyEnable(true);
        mAdapter.setHeaderViewAsFlow(true);
        mDataBinding.list.setAdapter(mAdapter);
    }

    private void addHeaderAndFooterView() {
        View headerView = getLayoutInflater().inflate(R.layout.family_main_room_header, mDataBinding.list, false);

        headerView.setOnClickListener(v -> {
            // Nothing happens until the view model holds a house, because its id is needed for the
            // route below.
            if (mRootViewModel == null || mRootViewModel.getHouseDetail().getValue() == null) {
                return;
            }
            // A known non-master gets a toast instead. If the cached mHouseDetail is still null
            // while the view model already has a house, navigation goes ahead.
            if (mHouseDetail != null && !mHouseDetail.isMaster()) {
                ToastExUtils.showCustomToast(requireActivity(), 2, R.string.family_no_add_device_permission);
                return;
            }
            ARouter.getInstance().build("/room/manager")
                    .withInt("houseId", (mRootViewModel.getHouseDetail().getValue()).getHouseId())
                    .navigation();

        });
        mAdapter.addHeaderView(headerView);
        View footerView = new View(requireContext());
        footerView.setLayoutParams(new ViewGroup.LayoutParams(-1, getResources().getDimensionPixelOffset(R.dimen.dp_14)));
        mAdapter.addFooterView(footerView);
    }

    @Override
    public void initListener() {
        mAdapter.setOnItemClickListener((adapter, view, position) -> openRoomDetail(position));
    }
    private void openRoomDetail(int position) {
        // A missing item or room detail ends the tap without any feedback.
        RoomAndDeviceList item = mAdapter.getItem(position);
        if (item == null || item.roomDetail == null) {
            return;
        }
        // isMaster is false whenever no HouseDetail has been observed yet.
        ARouter.getInstance().build("/room/detail")
                .withInt("id", item.roomDetail.getRoomId())
                .withBoolean("isMaster", mHouseDetail != null && mHouseDetail.isMaster())
                .navigation();
    }
    @Override
    protected void initViewObservable() {
        if (mRootViewModel != null) {
            // setNewInstance swaps in the new list without diffing, so every room row rebinds on
            // each update.
            mRootViewModel.getRoomList().observe(this, mAdapter::setNewInstance);
            mRootViewModel.getHouseDetail().observe(this, new Observer<HouseDetail>() {
                @Override
                public void onChanged(HouseDetail houseDetail) {
                    mHouseDetail = houseDetail;
                }
            });
        }
    }

    @Override
    protected boolean enableToolbar() {
        return false;
    }

    @Override
    public void initData() {
    }

    static class RoomAdapter extends BaseQuickAdapter<RoomAndDeviceList, BaseViewHolder> {

        public RoomAdapter() {
            super(R.layout.family_main_room_list_item);
        }

        @Override
        protected void convert(@NonNull BaseViewHolder holder, RoomAndDeviceList item) {
            // A null device list counts as zero devices.
            int size = item.deviceDetailList == null ? 0 : item.deviceDetailList.size();
            holder.setText(android.R.id.title, item.roomDetail.getName());
            // Quantity 2 is passed for more than one device and 1 otherwise, so 0 picks the same
            // form as one device, while the real count stays the format argument. For example, 3
            // devices use quantity 2 with 3 as the number shown.
            holder.setText(android.R.id.summary, holder.itemView.getResources().getQuantityString(R.plurals.count_device, size > 1 ? 2 : 1, size));
            RecyclerView list = holder.findView(android.R.id.list);
            // The inner list's layout manager, adapter and divider are created once per row view
            // and kept across rebinds. The divider is added only together with a new adapter, so
            // reused rows never stack decorations.
            if (list.getLayoutManager() == null) {
                list.setLayoutManager(new LinearLayoutManager(list.getContext(), RecyclerView.HORIZONTAL, false));
            }
            RoomDeviceAdapter roomDeviceAdapter = (RoomDeviceAdapter) list.getAdapter();
            if (roomDeviceAdapter == null) {
                Context context = list.getContext();
                roomDeviceAdapter = new RoomDeviceAdapter();
                list.addItemDecoration(new CommonDividerItemDecoration(context, DividerItemDecoration.HORIZONTAL)
                        .setDrawable(ContextCompat.getDrawable(context, R.drawable.family_main_room_device_divider)));
                list.setAdapter(roomDeviceAdapter);
                // Forward touches on the inner device list to the room row
                list.setOnTouchListener((v, event) -> holder.itemView.onTouchEvent(event));
            }
            // The listener is cleared on every bind, so icon taps open nothing of their own.
            // Touches on the strip go to the row view instead, and whenever the row consumes them
            // the strip's own touch handling is skipped.
            roomDeviceAdapter.setOnItemClickListener(null);
            // The room's device list replaces the inner data directly, with no diff.
            roomDeviceAdapter.setNewInstance(item.deviceDetailList);
        }
    }

    static class RoomDeviceAdapter extends BaseQuickAdapter<DeviceDetail, BaseViewHolder> {

        public RoomDeviceAdapter() {
            super(R.layout.family_main_room_device_list_item);
        }

        @Override
        protected void convert(@NonNull BaseViewHolder holder, DeviceDetail item) {
            ImageView icon = holder.findView(android.R.id.icon);
            // DiskCacheStrategy.ALL stores both the source image and the resized result, so icons
            // repeated across rooms and rebinds load from disk.
            GlideApp.with(icon).load(item.getIcon())
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .placeholder(R.mipmap.ic_product_default)
                    .fitCenter()
                    .into(icon);
        }
    }

}
