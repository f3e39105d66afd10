/*
 * Shows the current house's devices as a two-column grid under a header, driven by the shared
 * FamilyMainViewModel. The list observer is attached only after the view model's initial-loading
 * event reports false. Each new list is diffed by DeviceDetailDiff, so only changed rows rebind. A
 * tap routes model "sxzes" to "/device/camera" and opens a package through ReactNativeManager for
 * any other model, with a DownloadProgressDialog tracking progress. The switch button sends a
 * toggle through the view model, and a long press opens the settings route.
 */
package com.lanmenex.smartlife.family.main.fragment;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.lanmenex.smartlife.common.mvvm.BaseMvvmFragment;
import com.lanmenex.smartlife.common.mvvm.viewmodel.CommonViewModel;
import com.lanmenex.smartlife.common.mvvm.viewmodel.ViewModelFactory;
import com.lanmenex.smartlife.common.react.PackageInfo;
import com.lanmenex.smartlife.common.react.ReactNativeManager;
import com.lanmenex.smartlife.common.utils.GlideApp;
import com.lanmenex.smartlife.common.utils.ToastExUtils;
import com.lanmenex.smartlife.common.widget.dialog.DownloadProgressDialog;
import com.lanmenex.smartlife.data.database.entity.DeviceDetail;
import com.lanmenex.smartlife.data.database.entity.HouseDetail;
import com.lanmenex.smartlife.family.R;
import com.lanmenex.smartlife.family.databinding.FamilyMainItemFragmentBinding;
import com.lanmenex.smartlife.family.main.FamilyMainViewModel;

import java.util.List;

public class FamilyDevicesFragment extends BaseMvvmFragment<CommonViewModel, FamilyMainItemFragmentBinding> {

    private final DevicesAdapter mAdapter = new DevicesAdapter();
    private FamilyMainViewModel mRootViewModel;
    private HouseDetail mHouseDetail;
    private ReactNativeManager mReactNativeManager;
    /**
     * Non-null only while a package open is pending. It is set on a tap when empty and cleared by
     * onComplete, so a second tap during a download reuses the dialog instead of stacking another.
     */
    private DownloadProgressDialog mProgressDialog;
    private TextView nHeaderDeviceTipsTV;

    @Override
    protected int getContentLayoutId() {
        return R.layout.family_main_item_fragment;
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // Built in onAttach, which Android runs before the fragment's view is created, so the
        // manager exists when initListener registers its result listener.
        mReactNativeManager = ReactNativeManager.with(this, requireContext());
    }

    @Override
    public void initView() {
        ViewModelFactory mFactory = ViewModelFactory.getInstance(requireActivity().getApplication());
        mRootViewModel = getRootViewModel(mFactory, FamilyMainViewModel.class);
        // The layout manager must be set before setAdapter, because DevicesAdapter installs its
        // span lookup when attached and only does so for a GridLayoutManager.
        mDataBinding.list.setLayoutManager(new GridLayoutManager(requireContext(), 2));
        addHeaderAndFooterView();
        mAdapter.setHeaderWithEmptyEnable(true);
        mAdapter.setHeaderViewAsFlow(true);
        mAdapter.setDiffCallback(new DeviceDetailDiff());
        mDataBinding.list.setAdapter(mAdapter);
        int padding = getResources().getDimensionPixelOffset(R.dimen.dp_8);
        mDataBinding.list.setPaddingRelative(padding, 0, padding, 0);
    }

    private void addHeaderAndFooterView() {
        View headerView = getLayoutInflater().inflate(R.layout.family_main_device_header, mDataBinding.list, false);
        headerView.setOnClickListener(v -> {
            if (mHouseDetail != null) {
                // Only the house owner may add devices: when owner id and user id differ, a toast
                // is shown and navigation stops. If no HouseDetail has arrived yet, the check is
                // skipped and the device list route opens.
                if (!TextUtils.equals(mHouseDetail.getOwnerId(), mHouseDetail.getUserId())) {
                    ToastExUtils.showCustomToast(requireActivity(), 2, R.string.family_no_add_device_permission);
                    return;
                }
            }
            ARouter.getInstance().build("/device/list").navigation();
        });
        nHeaderDeviceTipsTV = headerView.findViewById(R.id.header_device_tips);
        mAdapter.addHeaderView(headerView);
        View footerView = new View(requireContext());
        // A blank full-width spacer (-1 is MATCH_PARENT) dp_14 high, so the last grid row is not
        // flush with the list's bottom edge.
        footerView.setLayoutParams(new ViewGroup.LayoutParams(-1, getResources().getDimensionPixelOffset(R.dimen.dp_14)));
        mAdapter.addFooterView(footerView);
    }

    @Override
    public void initListener() {
        mAdapter.setOnItemClickListener((adapter, view, position) -> {
            DeviceDetail deviceDetail = mAdapter.getItem(position);
            // Model "sxzes" goes straight to the "/device/camera" route with the whole
            // DeviceDetail and skips the package download below.
            if ("sxzes".equalsIgnoreCase(deviceDetail.getModel())) {
                ARouter.getInstance().build("/device/camera")
                        .withSerializable("data", deviceDetail)
                        .withString("deviceId", deviceDetail.getDeviceId())
                        .navigation();
                return;
            }

            if (mProgressDialog == null) {
                mProgressDialog = DownloadProgressDialog.Companion.show(((AppCompatActivity) requireActivity()));
            }
            mReactNativeManager.open(new PackageInfo(deviceDetail.getDeviceId(), deviceDetail.getProductKey()), false);
        });
        mAdapter.setOnItemLongClickListener(this::onItemLongClick);
        mAdapter.setOnItemChildClickListener(((adapter, view, position) -> {
            DeviceDetail deviceDetail = mAdapter.getData().get(position);
            if (deviceDetail == null) {
                return;
            }
            // Online value "0" blocks the toggle with an offline toast; any other value, including
            // the dormant "3", sends the request.
            if (TextUtils.equals(deviceDetail.getOnline(), "0")) {
                ToastUtils.showShort(getString(R.string.device_offline_tips));
                return;
            }
            // The requested state is the inverse of the current one only for status 1: status 1
            // requests false, while 0 or any other value requests true.
            mRootViewModel.setDeviceSwitch(deviceDetail.getDeviceId(), deviceDetail.getProductKey(),
                    deviceDetail.getSwitchStatus() != 1, deviceDetail.getOnline());
        }));
        mReactNativeManager.setResultListener(new ReactNativeManager.SimpleResultListener() {
            @Override
            public void onProgress(long current, long total, int progress) {
                LogUtils.d("下载进度", progress);
                if (mProgressDialog != null && mProgressDialog.isShowing()) {
                    mProgressDialog.setProgress(progress);
                }
            }

            @Override
            public void onSuccess(PackageInfo packageInfo) {
                // Success also runs onComplete, so the dialog is dismissed on this path too.
                super.onSuccess(packageInfo);
                onComplete();
            }

            @Override
            public void onError(int code, String message) {
                ToastExUtils.showCustomToast(1, getString(R.string.execute_fail));
            }

            @Override
            public void onComplete() {
                if (mProgressDialog != null && mProgressDialog.isShowing()) {
                    mProgressDialog.dismiss();
                }
                // Cleared even if the dialog was already hidden, so the next tap in the item click
                // listener shows a fresh one.
                mProgressDialog = null;
            }
        });
    }

    private boolean onItemLongClick(BaseQuickAdapter adapter, View view, int position) {
        DeviceDetail deviceDetail = mAdapter.getItem(position);
        // Device type "zdk_group" routes to the group settings page and any other type to the
        // single-device settings page; both receive only the device id. Returning true consumes
        // the long press.
        ARouter.getInstance().build("zdk_group".equalsIgnoreCase(deviceDetail.getDeviceType()) ? "/device/group_setting" : "/device/setting")
                .withString("deviceId", deviceDetail.getDeviceId())
                .navigation();
        return true;
    }

    @Override
    protected void initViewObservable() {
        // Depends on initView having set the root view model; without it no observers are
        // registered and the grid stays empty.
        if (mRootViewModel == null) {
            return;
        }
        mRootViewModel.getIsRefreshData().observe(this, new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean isRefreshData) {
                if (isRefreshData) {
                    mRootViewModel.fetchDeviceProperties();
                }
            }
        });
        mRootViewModel.getShowInitLoadingViewEvent().observe(this, b -> {
            // Once initial loading is reported finished, the list observer is removed and added
            // again. A newly added LiveData observer receives the current value, so each such
            // event refreshes the grid, and the observer is never registered twice.
            if (b == Boolean.FALSE) {
                mRootViewModel.getDeviceList().removeObserver(mListObserver);
                mRootViewModel.getDeviceList().observe(this, mListObserver);
            }
        });
        mRootViewModel.getHouseDetail().observe(this, new Observer<HouseDetail>() {
            @Override
            public void onChanged(HouseDetail houseDetail) {
                mHouseDetail = houseDetail;
            }
        });
    }

    private Observer<List<DeviceDetail>> mListObserver = list -> {
        if (nHeaderDeviceTipsTV != null) {
            // A null or empty list switches the header to the no-device tip; any device switches
            // it to the add-device tip.
            nHeaderDeviceTipsTV.setText(list != null && !list.isEmpty() ? R.string.family_add_device_header_tips : R.string.family_not_device_tips);
        }
        // Diffed against the current rows with DeviceDetailDiff, so rows whose compared fields are
        // unchanged keep their views.
        mAdapter.setDiffNewData(list);
    };

    @Override
    protected boolean enableToolbar() {
        return false;
    }

    @Override
    public void initData() {
    }

    /**
     * Items match by device id. Only online state, name, switch status, room id, room name and icon count as
     * content, so changes to other fields do not rebind a row.
     */
    static class DeviceDetailDiff extends DiffUtil.ItemCallback<DeviceDetail> {

        @Override
        public boolean areItemsTheSame(DeviceDetail oldItem, DeviceDetail newItem) {
            return TextUtils.equals(oldItem.getDeviceId(), newItem.getDeviceId());
        }

        @Override
        public boolean areContentsTheSame(DeviceDetail oldItem, DeviceDetail newItem) {
            return TextUtils.equals(oldItem.getOnline(), newItem.getOnline())
                    && TextUtils.equals(oldItem.getName(), newItem.getName())
                    && oldItem.getSwitchStatus() == newItem.getSwitchStatus()
                    && oldItem.getRoomId() == newItem.getRoomId()
                    && TextUtils.equals(oldItem.getRoomName(), newItem.getRoomName())
                    && TextUtils.equals(oldItem.getIcon(), newItem.getIcon());
        }
    }

    static class DevicesAdapter extends BaseQuickAdapter<DeviceDetail, BaseViewHolder> {

        public DevicesAdapter() {
            super(R.layout.family_main_device_list_item);
            addChildClickViewIds(R.id.btn_switch);
        }

        /**
         * Derives the row's look from type, online value and label. Each view state is set both
         * ways on every bind, because view holders are reused across devices.
         */
        @Override
        protected void convert(@NonNull BaseViewHolder holder, DeviceDetail item) {
            TextView title = holder.getView(android.R.id.title);
            title.setText(item.getName());
            holder.setText(android.R.id.summary, item.getRoomName());
            ImageView icon = holder.findView(android.R.id.icon);

            boolean isGroup = "zdk_group".equalsIgnoreCase(item.getDeviceType());
            boolean isLocalBle = "local_ble".equalsIgnoreCase(item.getDeviceType());
            // Online means value "1" for any type except "local_ble", which never counts as
            // online. "3" shows as dormant, and every other value shows as offline. For example,
            // an ordinary device with online "3" gets the dormant text but still shows the mask
            // and an unselected row.
            boolean isOnline = TextUtils.equals(item.getOnline(), "1") && !isLocalBle;
            boolean isDormant = TextUtils.equals(item.getOnline(), "3");
            boolean isShare = TextUtils.equals(item.getLabel(), "share");

            GlideApp.with(icon).load(item.getIcon()).placeholder(R.mipmap.ic_product_default).fitCenter().into(icon);
            // Only non-online devices get the mask, and never "local_ble" devices or "zdk_group"
            // groups. Those two types and online devices get a selected row.
            holder.setVisible(R.id.mask, !isOnline && !isLocalBle && !isGroup);
            holder.itemView.setSelected(isGroup || isOnline || isLocalBle);
            // The switch looks on only when the device is online and its status is non-zero, so an
            // offline device with status 1 shows as off.
            holder.findView(R.id.btn_switch).setSelected(isOnline && item.getSwitchStatus() != 0);

            TextView status = holder.findView(R.id.online_status);
            View titleBox = holder.findView(R.id.title_box);
            ConstraintLayout.LayoutParams statusPM = (ConstraintLayout.LayoutParams) status.getLayoutParams();
            ConstraintLayout.LayoutParams titleBoxPM = (ConstraintLayout.LayoutParams) titleBox.getLayoutParams();

            holder.setVisible(R.id.ic_share, isShare);
            // A share label or an empty room name hides the summary. With a share label, the title
            // box sits dp_5 above ic_share and the status loses its baseline anchor. Without one,
            // the title box is pinned to the parent bottom (0 is the parent id) and the status
            // aligns to its baseline. All three constraints are set in every branch, so a reused
            // row drops the previous layout.
            if (isShare || TextUtils.isEmpty(item.getRoomName())) {
                statusPM.baselineToBaseline = isShare ? ConstraintLayout.LayoutParams.UNSET : titleBox.getId();
                holder.setVisible(android.R.id.summary, false);
                titleBoxPM.bottomToBottom = isShare ? ConstraintLayout.LayoutParams.UNSET : 0;
                titleBoxPM.bottomToTop = isShare ? R.id.ic_share : ConstraintLayout.LayoutParams.UNSET;
                titleBoxPM.bottomMargin = isShare ? titleBox.getResources().getDimensionPixelOffset(R.dimen.dp_5) : 0;
            } else {
                // With a room name, the summary shows, the title box sits dp_4 above it, and the
                // status aligns to the summary's baseline.
                statusPM.baselineToBaseline = android.R.id.summary;
                holder.setVisible(android.R.id.summary, true);
                titleBoxPM.bottomToBottom = ConstraintLayout.LayoutParams.UNSET;
                titleBoxPM.bottomToTop = android.R.id.summary;
                titleBoxPM.bottomMargin = titleBox.getResources().getDimensionPixelOffset(R.dimen.dp_4);
            }

            status.setText(isOnline ? R.string.online : isDormant ? R.string.dormant : R.string.offline);

            boolean isCamera = "sxzes".equalsIgnoreCase(item.getModel());
            holder.setVisible(R.id.btn_switch, !isLocalBle && !isCamera && !isGroup);
            holder.setGone(R.id.online_status, isLocalBle || isGroup);

            // Zero clears the end drawable, so a reused row that was a group loses the group mark.
            title.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, isGroup ? R.mipmap.ic_home_group : 0, 0);
        }

        @Override
        public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
            super.onAttachedToRecyclerView(recyclerView);
            RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
            if (layoutManager instanceof GridLayoutManager) {
                GridLayoutManager gridLayoutManager = (GridLayoutManager) layoutManager;
                // Header, footer and empty view span all columns (2 here) and device rows take
                // one, so the header runs full width above the grid.
                gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                    @Override
                    public int getSpanSize(int position) {
                        int viewType = getItemViewType(position);
                        switch (viewType) {
                            case FOOTER_VIEW:
                            case HEADER_VIEW:
                            case EMPTY_VIEW:
                                return gridLayoutManager.getSpanCount();
                            default:
                                return 1;
                        }
                    }
                });
            }
        }
    }

}
