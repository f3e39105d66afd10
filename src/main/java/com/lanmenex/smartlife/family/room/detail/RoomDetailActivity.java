/*
 * Shows one room's devices in a two-column grid and opens a device's control page when it is
 * tapped. The room is read through the view model by the id route parameter, and that stream
 * refreshes the room name, the device list and an empty view. Tapping a camera-model device goes
 * to a native camera route, while every other device opens a React Native package through
 * ReactNativeManager, with a download progress dialog driven by the manager's result listener.
 * Tapping a device's switch asks the view model to flip it, and when isMaster is set a more icon
 * leads to the room settings.
 */
package com.lanmenex.smartlife.family.room.detail;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.blankj.utilcode.util.LogUtils;
import com.bumptech.glide.load.MultiTransformation;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.transition.DrawableCrossFadeFactory;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.hjq.bar.TitleBar;
import com.lanmenex.smartlife.common.mvvm.BaseMvvmActivity;
import com.lanmenex.smartlife.common.react.PackageInfo;
import com.lanmenex.smartlife.common.react.ReactNativeManager;
import com.lanmenex.smartlife.common.utils.GlideApp;
import com.lanmenex.smartlife.common.utils.ToastExUtils;
import com.lanmenex.smartlife.common.widget.dialog.DownloadProgressDialog;
import com.lanmenex.smartlife.common.widget.recycleview.GridOffsetItemDecoration;
import com.lanmenex.smartlife.data.database.entity.DeviceDetail;
import com.lanmenex.smartlife.data.database.entity.HouseDetail;
import com.lanmenex.smartlife.data.database.entity.RoomAndDeviceList;
import com.lanmenex.smartlife.family.R;
import com.lanmenex.smartlife.family.databinding.FamilyRoomDetailActivityBinding;

import jp.wasabeef.glide.transformations.BlurTransformation;
import jp.wasabeef.glide.transformations.GrayscaleTransformation;

@Route(path = "/room/detail")
public class RoomDetailActivity extends BaseMvvmActivity<RoomDetailViewModel, FamilyRoomDetailActivityBinding> {

    private final DeviceAdapter mAdapter = new DeviceAdapter();
    /**
     * Created on the first non-camera tap and reused until onComplete dismisses and clears it, so
     * repeated taps during a download don't stack dialogs.
     */
    private DownloadProgressDialog mProgressDialog;
    /**
     * Created in onCreated; initListener registers its result listener, so it must exist by then.
     */
    private ReactNativeManager mReactNativeManager;

    @Override
    protected boolean enableToolbar() {
        return false;
    }

    @Override
    protected int getContentLayoutId() {
        return R.layout.family_room_detail_activity;
    }

    /**
     * Room id from the route, used both for the room stream and for the settings lookup in
     * onRightClick.
     */
    @Autowired()
    int id;

    /**
     * Decides only whether the title bar shows the more icon.
     */
    @Autowired
    boolean isMaster;

    private HouseDetail mHouseDetail;
    private View emptyView;

    @Override
    protected void onCreated(@Nullable Bundle savedInstanceState) {
        super.onCreated(savedInstanceState);

        mReactNativeManager = ReactNativeManager.with(this, getApplicationContext());
    }

    @Override
    public void initView() {
        if (mDataBinding.toolBarBox instanceof TitleBar) {
            TitleBar titleBar = mTitleBar = (TitleBar) mDataBinding.toolBarBox;
            titleBar.setTitle("");
            if (isMaster)
                titleBar.setRightIcon(com.lanmenex.smartlife.recource.R.mipmap.ic_more_dark);
            titleBar.setOnTitleBarListener(this);
        }

        // Two columns, with dp_21 as the offset given to the grid decoration.
        mDataBinding.devicesList.setLayoutManager(new GridLayoutManager(getApplicationContext(), 2));
        mDataBinding.devicesList.addItemDecoration(new GridOffsetItemDecoration(getResources()
                .getDimensionPixelOffset(R.dimen.dp_21), false));
        mDataBinding.devicesList.setAdapter(mAdapter);
    }

    @Override
    public void initListener() {
        mAdapter.setOnItemClickListener((adapter, view, position) -> {

            DeviceDetail detail = mAdapter.getItem(position);
            // Devices whose model matches "sxzes" (ignoring case) go to the native camera page
            // with the whole detail and its id, and skip the package download.
            if ("sxzes" .equalsIgnoreCase(detail.getModel())) {
                ARouter.getInstance().build("/device/camera")
                        .withSerializable("data", detail)
                        .withString("deviceId", detail.getDeviceId())
                        .navigation();
                return;
            }

            // A dialog still held from an earlier tap is reused.
            if (mProgressDialog == null) {
                mProgressDialog = DownloadProgressDialog.Companion.show(this);
            }

            // The package is identified by the device id and the product key.
            mReactNativeManager.open(new PackageInfo(
                    detail.getDeviceId(), detail.getProductKey()
            ), false);
        });
        mAdapter.setOnItemChildClickListener((adapter, view, position) -> {
            // Only the switch button is registered as a child click view, so this runs just for
            // switch taps.
            DeviceDetail detail = mAdapter.getData().get(position);
            if (detail == null) {
                return;
            }

            // A status of 1 requests off, and any other status (0 or unknown) requests on; the
            // online string is passed along unchanged.
            mViewModel.setDeviceSwitch(detail.getDeviceId(), detail.getSwitchStatus() != 1,
                    detail.getOnline());
        });

        mReactNativeManager.setResultListener(new ReactNativeManager.SimpleResultListener() {
            @Override
            public void onProgress(long downloaded, long total, int progress) {
                LogUtils.d("下载进度", progress);

                // Progress updates only a dialog that is still showing; a dismissed or missing
                // dialog is ignored.
                if (mProgressDialog != null && mProgressDialog.isShowing()) {
                    mProgressDialog.setProgress(progress);
                }
            }

            @Override
            public void onSuccess(PackageInfo packageInfo) {
                super.onSuccess(packageInfo);
                // Success also tears down the dialog through onComplete.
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

                // Cleared so that the next non-camera tap creates a fresh dialog.
                mProgressDialog = null;
            }
        });
    }

    @Override
    public void initData() {

    }

    @Override
    protected void initViewObservable() {

        mViewModel.getRoomAndDeviceList(id).observe(this, roomAndDeviceList -> {
            // A missing result or room detail shows the empty view and leaves the name and list as
            // they were.
            if (roomAndDeviceList == null || roomAndDeviceList.roomDetail == null) {
                toggleEmptyView(true);
                return;
            }

            mDataBinding.roomName.setText(roomAndDeviceList.roomDetail.getName());
            mAdapter.setNewInstance(roomAndDeviceList.deviceDetailList);

            // A null or empty device list shows the empty view over the grid.
            toggleEmptyView(roomAndDeviceList.deviceDetailList == null ||
                    roomAndDeviceList.deviceDetailList.isEmpty());
        });
    }

    private void toggleEmptyView(boolean show) {
        // The ViewStub is inflated only on the first call, because a stub can be inflated just
        // once; later calls only change the visibility of the inflated view.
        if (emptyView == null) {
            emptyView = mDataBinding.notDataContent.getViewStub().inflate();
            TextView tvTitle = emptyView.findViewById(android.R.id.title);
            tvTitle.setText(R.string.not_device);
        }

        emptyView.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onRightClick(View view) {
        super.onRightClick(view);

        // Reads the stream's current value; while no room is loaded, the tap does nothing.
        RoomAndDeviceList roomAndDeviceList = mViewModel.getRoomAndDeviceList(id).getValue();
        if (roomAndDeviceList == null || roomAndDeviceList.roomDetail == null)
            return;

        // Room settings get both the room id and its house id from the loaded room detail.
        ARouter.getInstance().build("/room/setting")
                .withInt("roomId", roomAndDeviceList.roomDetail.getRoomId())
                .withInt("houseId", roomAndDeviceList.roomDetail.getHouseId())
                .navigation();
    }

    static class DeviceAdapter extends BaseQuickAdapter<DeviceDetail, BaseViewHolder> {

        DrawableCrossFadeFactory drawableCrossFadeFactory =
                new DrawableCrossFadeFactory.Builder()
                        .setCrossFadeEnabled(true)
                        .build();

        RequestOptions options = new RequestOptions()
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .transform(new GrayscaleTransformation());

        public DeviceAdapter() {
            super(R.layout.family_room_device_list_item);
            // Registers the switch button so its taps reach the child click listener rather than
            // the item click.
            addChildClickViewIds(R.id.btn_switch);
        }

        @Override
        protected void convert(@NonNull BaseViewHolder helper, DeviceDetail item) {

            helper.setText(android.R.id.title, item.getName());

            ImageView icon = helper.findView(android.R.id.icon);

            // An online value of "1" counts as online and "3" as standby; anything else is
            // offline. A "local_ble" device is treated as available whatever its online value.
            boolean isOnlyBle = "local_ble".equalsIgnoreCase(item.getDeviceType());
            boolean isOnline = TextUtils.equals(item.getOnline(), "1");
            boolean isStandBy = TextUtils.equals(item.getOnline(), "3");
            // Offline devices that are not BLE-only get a grayscale, blurred icon (radius 5,
            // sampling 1); online and BLE-only devices keep the plain icon.
            if (!isOnline && !isOnlyBle) {
                RequestOptions options = RequestOptions.bitmapTransform(
                        new MultiTransformation<>(
                                new GrayscaleTransformation(),
                                new BlurTransformation(5, 1)));

                GlideApp.with(icon)
                        .load(item.getIcon())
                        .fitCenter()
                        .placeholder(R.mipmap.ic_product_default)
                        .apply(options)
                        .into(icon);
            } else {
                GlideApp.with(icon)
                        .load(item.getIcon())
                        .placeholder(R.mipmap.ic_product_default)
                        .fitCenter()
                        .into(icon);
            }

            helper.itemView.setSelected(isOnline || isOnlyBle);
            // The switch shows as on only for an online device with a non-zero switch status; for
            // example a standby device ("3") with status 1 shows the switch off, a grey blurred
            // icon and the dormant label.
            helper.findView(R.id.btn_switch).setSelected(isOnline && item.getSwitchStatus() != 0);

            helper.setText(R.id.online_status, isOnline ? R.string.online : isStandBy ?
                    R.string.dormant : R.string.offline);

            boolean isSxzes = "sxzes".equalsIgnoreCase(item.getModel());

            // BLE-only devices hide both the switch and the status label; camera-model devices
            // hide only the switch.
            helper.setVisible(R.id.btn_switch, !isOnlyBle && !isSxzes);
            helper.setVisible(R.id.online_status, !isOnlyBle);
        }
    }
}
