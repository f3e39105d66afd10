/*
 * Shows a device's details and lets its owner rename it or move it to another room. Intent values
 * fill the id, IP and MAC rows at start, while observers on view-model LiveData keep the name,
 * room, product key and room list in step with stored data. Each new device record replaces the
 * room observer and reloads the current room, which the switch-room dialog then marks as selected.
 * Edits go to the view model, and loading and error events drive a spinner and a toast.
 */
package com.lanmenex.smartlife.device.setting;

import android.text.TextUtils;
import android.view.View;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.Observer;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.blankj.utilcode.util.ClipboardUtils;
import com.blankj.utilcode.util.SizeUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.lanmenex.smartlife.common.mvvm.BaseMvvmActivity;
import com.lanmenex.smartlife.common.utils.ResUtil;
import com.lanmenex.smartlife.common.widget.dialog.BottomListDialog;
import com.lanmenex.smartlife.common.widget.dialog.CommonEditDialog;
import com.lanmenex.smartlife.data.ViewState;
import com.lanmenex.smartlife.data.database.entity.DeviceDetail;
import com.lanmenex.smartlife.data.database.entity.RoomDetail;
import com.lanmenex.smartlife.device.R;
import com.lanmenex.smartlife.device.databinding.DeviceInfoActivityBinding;
import com.lanmenex.smartlife.sdk.device.entity.WCloudDeviceBasicInfo;

import java.util.List;

@Route(path = "/device/info")
public class DeviceInfoActivity extends BaseMvvmActivity<DeviceSettingViewModel, DeviceInfoActivityBinding> implements View.OnClickListener{

    /**
     * Latest non-null device record; the room dialog opens only once both this and the room list
     * are set.
     */
    DeviceDetail mDeviceDetail;

    List<RoomDetail> mRoomDetails;
    /**
     * Room the device is in, as last reported by mRoomLiveData; it is null until that LiveData
     * first emits.
     */
    RoomDetail curRoomDetail;
    /**
     * Kept so its observers can be removed when the device record changes, which keeps only one
     * room observer alive.
     */
    LiveData<RoomDetail> mRoomLiveData;

    SwitchRoomAdapter mRoomAdapter;

    /**
     * Built on first use and reused on later opens.
     */
    BottomListDialog dialog;

    @Autowired
    String deviceId;
    /**
     * Injected from the intent, then overwritten with the stored device's room id once the record
     * loads.
     */
    @Autowired
    int roomId;
    @Autowired
    String ip;
    @Autowired
    String mac;

    @Override
    protected void initViewObservable() {
        // Fires again whenever the stored device changes, so each update refreshes the labels and
        // re-points the room observer.
        mViewModel.getDeviceById(deviceId).observe(this, new Observer<DeviceDetail>() {
            @Override
            public void onChanged(DeviceDetail deviceDetail) {
                if (deviceDetail == null) {
                    return;
                }
                mDeviceDetail = deviceDetail;
                roomId = mDeviceDetail.getRoomId();
                // Without this step, each device update would add another room observer, and an
                // observer for an old room could overwrite curRoomDetail.
                if (mRoomLiveData != null) {
                    mRoomLiveData.removeObservers(DeviceInfoActivity.this);
                }
                mRoomLiveData = mViewModel.getRoomById(roomId);
                mRoomLiveData.observe(DeviceInfoActivity.this, new Observer<RoomDetail>() {
                    @Override
                    public void onChanged(RoomDetail roomDetail) {
                        curRoomDetail = roomDetail;
                    }
                });
                if(mDeviceDetail != null){
                    // An empty value leaves the layout's existing text in place rather than
                    // blanking it.
                    if (!TextUtils.isEmpty(mDeviceDetail.getName())) {
                        mDataBinding.tvDeviceName.setText(mDeviceDetail.getName());
                    }
                    if(!TextUtils.isEmpty(mDeviceDetail.getRoomName())){
                        mDataBinding.tvDeviceRoom.setText(mDeviceDetail.getRoomName());
                    }
                    if(!TextUtils.isEmpty(mDeviceDetail.getProductKey())){
                        mDataBinding.tvProductkeyInfo.setText(mDeviceDetail.getProductKey());
                    }
                    // Only the owner may rename the device or move it to another room
                    if (!TextUtils.equals(mDeviceDetail.getOwnerId(), mViewModel.getUserId())){
                        // The name row is disabled and its arrow hidden, while the room row and
                        // its divider are removed from the layout entirely.
                        mDataBinding.llDeviceName.setEnabled(false);
                        mDataBinding.arrowDeviceName.setVisibility(View.GONE);
                        mDataBinding.llDeviceRoom.setVisibility(View.GONE);
                        mDataBinding.lineDeviceRoom.setVisibility(View.GONE);
                    }
                }
            }
        });
        // Shows the name returned after a rename; an empty name keeps the current label.
        mViewModel.getModifyDeviceName().observe(this, new Observer<WCloudDeviceBasicInfo>() {
            @Override
            public void onChanged(WCloudDeviceBasicInfo wCloudDeviceBasicInfo) {
                if (!TextUtils.isEmpty(wCloudDeviceBasicInfo.getName())) {
                    mDataBinding.tvDeviceName.setText(wCloudDeviceBasicInfo.getName());
                }
            }
        });
        // The list is only cached here; the dialog reads it when opened, so tapping the room row
        // before it arrives does nothing.
        mViewModel.getCurHouseAllRooms().observe(this, new Observer<List<RoomDetail>>() {
            @Override
            public void onChanged(List<RoomDetail> roomDetails) {
                mRoomDetails = roomDetails;
            }
        });
        mViewModel.getShowLoadingViewEvent().observe(this, new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean showLoading) {
                toggleLoading(showLoading);
            }
        });
        mViewModel.getShowErrorViewEvent().observe(this, new Observer<ViewState.Error<?>>() {
            @Override
            public void onChanged(ViewState.Error<?> error) {
                // The error code is turned into a localized message through ResUtil.
                ToastUtils.showShort(ResUtil.getErrorMessageByCode(getApplicationContext(), error.code));
            }
        });
    }

    @Override
    protected int getContentLayoutId() {
        return R.layout.device_info_activity;
    }

    @Override
    public void initData() {
    }

    @Override
    public void initView() {
        mTitleBar.setTitle(R.string.device_info);
        // These rows come straight from the intent and are not refreshed by any observer.
        if (!TextUtils.isEmpty(deviceId)) {
            mDataBinding.tvDeviceUuid.setText(deviceId);
        }
        if(!TextUtils.isEmpty(ip)) {
            mDataBinding.tvDeviceIp.setText(ip);
        }
        if (!TextUtils.isEmpty(mac)) {
            mDataBinding.tvDeviceMac.setText(mac);
        }
    }

    @Override
    public void initListener() {
        mDataBinding.llDeviceName.setOnClickListener(this);
        mDataBinding.llDeviceRoom.setOnClickListener(this);
        // Tapping the id row copies the id to the clipboard; with no id it does nothing, not even
        // a toast.
        mDataBinding.llDeviceUuid.setOnClickListener(v -> {
            if (!TextUtils.isEmpty(deviceId)) {
                ClipboardUtils.copyText(deviceId);
                ToastUtils.showShort(R.string.device_uuid_copy);
            }
        });
    }

    @Override
    public void onClick(View view) {
        if (view == mDataBinding.llDeviceName){
            // The dialog starts with the label's current text, and its callback trims the input
            // before sending the rename for this deviceId.
            CommonEditDialog.show(this,
                    getString(R.string.room_add_title),
                    mDataBinding.tvDeviceName.getText().toString(),
                    getString(R.string.device_name_input_hint),
                    true,
                    input -> mViewModel.modifyDeviceName(deviceId, input.toString().trim())
            );
        }else if (view == mDataBinding.llDeviceRoom){
            showSwitchRoomDialog();
        }
    }
    /**
     * Opens the room picker with the current room marked, but only when both the rooms and the
     * device are loaded; otherwise it silently does nothing.
     */
    private void showSwitchRoomDialog() {
        if (mRoomAdapter == null) {
            mRoomAdapter = new SwitchRoomAdapter();
        }
        if (mRoomDetails != null && mDeviceDetail != null) {
            // Refreshed on every open so the mark follows room changes made since the last open.
            mRoomAdapter.mCurRoom = curRoomDetail;
            mRoomAdapter.setNewInstance(mRoomDetails);
            // The click listener is set only once, here; later opens just reshow the same dialog,
            // whose listener still reads the shared adapter.
            if (dialog == null) {
                dialog = BottomListDialog.show(this,
                        getString(R.string.device_switch_room),
                        mRoomAdapter,
                        SizeUtils.dp2px(500f)
                );
                dialog.setItemClickListener((roomDialog, adapter, view, position) -> {
                    RoomDetail roomDetail = mRoomAdapter.getItem(position);
                    // Picking the room the device is already in just closes the dialog. Picking a
                    // different room, or any room when none is known, marks it and sends it to the
                    // view model. Example: with current room id 3, tapping room 5 makes mCurRoom
                    // room 5, redraws the list and calls modifyDeviceRoom.
                    if (mRoomAdapter.mCurRoom == null || roomDetail.getRoomId() != mRoomAdapter.mCurRoom.getRoomId()) {
                        mRoomAdapter.mCurRoom = (mRoomAdapter.getItem(position));
                        mRoomAdapter.notifyDataSetChanged();
                        mViewModel.modifyDeviceRoom(mDeviceDetail, mRoomAdapter.mCurRoom);
                    }
                    roomDialog.dismiss();
                });
            } else {
                dialog.show(this);
            }
        }
    }

    /**
     * Rows for the room picker; mCurRoom decides which row is selected, matched by room id rather
     * than by object identity.
     */
    static class SwitchRoomAdapter extends BottomListDialog.ListItemAdapter<RoomDetail> {
        RoomDetail mCurRoom;
        public SwitchRoomAdapter() {
            super(R.layout.device_switch_room_dialog_list_item);
        }

        @Override
        protected void convert(BaseViewHolder holder, RoomDetail roomDetail) {
            holder.setText(R.id.tv_room_name, roomDetail.getName());
            // Each rebind sets selection to true or false, so recycled rows never keep a stale
            // mark.
            holder.itemView.setSelected(mCurRoom != null && roomDetail.getRoomId() == mCurRoom.getRoomId());
        }
    }
}
