/*
 * Fills a shared message-dialog layout with one line per offline device, joined by newlines, and
 * relabels its confirm button. The caller's callback runs only from a confirm click; cancel just
 * dismisses. The device list is read when the view is created, so it must be non-null by then.
 */
package com.lanmenex.smartlife.smart.dialog;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.lanmenex.smartlife.common.widget.dialog.internal.AbsBaseDialog;
import com.lanmenex.smartlife.sdk.scene.entity.WCloudSceneDeviceInfo;
import com.lanmenex.smartlife.smart.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Warns that devices of a manual scene are offline (one line each: room and device) and runs the
 * scene anyway on confirm.
 */
public class SceneDeviceOfflineDialog extends AbsBaseDialog {

    /**
     * Receives the confirm click; nothing reports a cancel.
     */
    public interface DialogExecuteCallBack {
        void onExecute();
    }

    private final List<WCloudSceneDeviceInfo> mDevices;
    private final Context mContext;
    private final DialogExecuteCallBack mCallBack;

    public SceneDeviceOfflineDialog(List<WCloudSceneDeviceInfo> devices, Context context, DialogExecuteCallBack callBack) {
        mDevices = devices;
        mContext = context;
        mCallBack = callBack;
    }

    @Override
    protected int getLayoutRes() {
        // Reuses the common module's message layout, so the title, message and buttons are found
        // by the ids used below.
        return com.lanmenex.smartlife.common.R.layout.layout_message_dialog;
    }

    @Override
    protected void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        List<String> lines = new ArrayList<>();
        for (WCloudSceneDeviceInfo device : mDevices) {
            // A device with an empty room name shows only its device name; room "Kitchen" with
            // device "Lamp" gives "Kitchen · Lamp".
            lines.add(TextUtils.isEmpty(device.getRoom_name()) ? device.getDevice_name() : device.getRoom_name() + " · " + device.getDevice_name());
        }
        ((TextView) view.findViewById(android.R.id.title)).setText(mContext.getString(R.string.smart_offline_title));
        ((TextView) view.findViewById(android.R.id.message)).setText(TextUtils.join("\n", lines));
        TextView confirm = view.findViewById(R.id.btn_confirm);
        confirm.setText(R.string.smart_offline_execute);
        view.findViewById(R.id.btn_cancel).setOnClickListener(v -> dismiss());
        confirm.setOnClickListener(v -> {
            // Dismisses before calling back, so the dialog is already closing when the scene runs.
            dismiss();
            mCallBack.onExecute();
        });
    }

    /**
     * Hands the activity to the base class's doShow.
     */
    public void show(AppCompatActivity activity) {
        doShow(activity);
    }
}
