/*
 * Shows the memory card first from the launch extras, then redraws after each camera status
 * update. showCard is the single place that turns haveCard and the two size strings into rows.
 */
package com.lanmenex.smartlife.device.setting.camera;

import android.view.View;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.lanmenex.smartlife.common.mvvm.BaseMvvmActivity;
import com.lanmenex.smartlife.common.widget.CommonListItemView;
import com.lanmenex.smartlife.common.widget.dialog.MessageDialog;
import com.lanmenex.smartlife.device.R;
import com.lanmenex.smartlife.device.databinding.DeviceCameraCardStorageActivityBinding;
import com.lanmenex.smartlife.device.setting.DeviceCameraSettingViewModel;

/**
 * A camera's memory card: whether one is in, its capacity, used and free space (sizes in MB as the
 * camera's "sd_storage" gives them, shown in G), and formatting it ("sd_format").
 */
@Route(path = "/device/setting/card/storage")
public class CameraCardStorageActivity extends BaseMvvmActivity<DeviceCameraSettingViewModel, DeviceCameraCardStorageActivityBinding> {
    /**
     * These four fields start from the intent extras and are overwritten by later status updates;
     * showCard reads only these fields.
     */
    @Autowired
    String deviceId;
    @Autowired
    boolean haveCard;
    @Autowired
    String totalSize;
    @Autowired
    String usedSize;

    @Override
    protected int getContentLayoutId() {
        return R.layout.device_camera_card_storage_activity;
    }

    @Override
    public void initView() {
        mTitleBar.setTitle(R.string.device_camera_card_storage);
        showCard();
    }

    @Override
    public void initListener() {
        mDataBinding.getRoot().findViewById(R.id.tv_card_format).setOnClickListener(v ->
                MessageDialog.show(this, getString(R.string.camera2_card_format_confirm)).setConfirmClickListener(dialog -> {
                    // The format command is sent first, then a fresh status is requested, so the
                    // observer redraws the card once the camera reports.
                    mViewModel.controlDevice(deviceId, "sd_format", 1);
                    mViewModel.getCameraStatus(deviceId);
                }));
    }

    @Override
    protected void initViewObservable() {
        mViewModel.getStatus().observe(this, status -> {
            String card = status.get("sd_status");
            if (card != null) {
                // A missing sd_status leaves haveCard as it was; any value other than "0" counts
                // as no card.
                haveCard = card.equals("0");
            }
            String storage = status.get("sd_storage");
            if (storage != null && (storage.contains(";") || storage.contains("|"))) {
                // Either separator splits the total from the used size. For example, "30528;1024"
                // gives total 30528 and used 1024.
                String[] sizes = storage.split("[;|]");
                totalSize = sizes[0];
                usedSize = sizes[1];
            }
            showCard();
        });
    }

    private void showCard() {
        View root = mDataBinding.getRoot();
        ((CommonListItemView) root.findViewById(R.id.card_status)).setDetail(haveCard ? R.string.camera2_card_normal : R.string.device_camera_without_card);
        // The rows are shown only when there is a card and both sizes are known; otherwise the
        // total, used and free rows and the format button are hidden.
        boolean sized = haveCard && totalSize != null && usedSize != null;
        int[] rows = {R.id.card_total, R.id.card_used, R.id.card_free, R.id.tv_card_format};
        for (int id : rows) {
            root.findViewById(id).setVisibility(sized ? View.VISIBLE : View.GONE);
        }
        if (sized) {
            // Both sizes must be plain integers, or parseInt throws. Integer division truncates: a
            // total of 30528 shows as 29G and used 1024 as 1G. Free is computed in MB before
            // dividing, so (30528 - 1024) / 1024 gives 28G.
            int total = Integer.parseInt(totalSize), used = Integer.parseInt(usedSize);
            ((CommonListItemView) root.findViewById(R.id.card_total)).setDetail(total / 1024 + "G");
            ((CommonListItemView) root.findViewById(R.id.card_used)).setDetail(used / 1024 + "G");
            ((CommonListItemView) root.findViewById(R.id.card_free)).setDetail((total - used) / 1024 + "G");
        }
    }
}
