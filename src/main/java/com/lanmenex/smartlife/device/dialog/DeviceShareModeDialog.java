/*
 * Shows a bottom-anchored, full-width dialog offering two ways to share a device, and reports the
 * user's pick through a callback. onCreateDialog builds and styles the window, then initView fills
 * the texts and wires both rows, each of which sends a type code to the callback, if set, and
 * dismisses the dialog.
 */
package com.lanmenex.smartlife.device.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.lanmenex.smartlife.device.R;

public class DeviceShareModeDialog extends DialogFragment {
	private Context mContext;
	private DialogCallback dialogCallback;
	Dialog dialog;

	/**
	 * The framework rebuilds a restored fragment through this constructor, so in that case no
	 * callback is set and a click only dismisses the dialog.
	 */
	public DeviceShareModeDialog() {
	}

	public DeviceShareModeDialog(Context context, DialogCallback dialogCallback) {
		mContext = context;
		this.dialogCallback = dialogCallback;
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		dialog = new Dialog(getActivity(), R.style.BottomDialog);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.device_share_mode_dialog);
		dialog.setCanceledOnTouchOutside(true); // Set to trigger dismiss dialog
		dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		dialog.getWindow().setWindowAnimations(R.style.bottomMenuAnim); // Set dialog open and close animations
		// Gravity and width go into the window's layout params after the content is set, pinning
		// the dialog to the bottom edge at full width.
		Window win = dialog.getWindow();
		WindowManager.LayoutParams lp = win.getAttributes();
		lp.gravity = Gravity.BOTTOM;
		lp.width = WindowManager.LayoutParams.MATCH_PARENT;
		win.setAttributes(lp);
		// initView reads views through the dialog field, so it must run after the dialog is
		// assigned and its content view set.
		initView();
		return dialog;
	}

	private void initView() {
		// Each array needs at least two entries: index 0 feeds the scan-code row, index 1 the
		// account row. Each description is a format string that receives the app name.
		String[] array_device_share_mode = getResources().getStringArray(R.array.array_device_share_mode);
		String[] array_device_share_mode_desp = getResources().getStringArray(R.array.array_device_share_mode_desp);
		String app_name = getResources().getString(R.string.app_name);

		TextView tv_scan_code_share_title = dialog.findViewById(R.id.tv_scan_code_share_title);
		TextView tv_account_share_title = dialog.findViewById(R.id.tv_account_share_title);
		TextView tv_scan_code_share = dialog.findViewById(R.id.tv_scan_code_share);
		TextView tv_account_share = dialog.findViewById(R.id.tv_account_share);

		tv_scan_code_share_title.setText(array_device_share_mode[0]);
		tv_scan_code_share.setText(String.format(array_device_share_mode_desp[0], app_name));
		tv_account_share_title.setText(array_device_share_mode[1]);
		tv_account_share.setText(String.format(array_device_share_mode_desp[1], app_name));

		dialog.findViewById(R.id.cl_scan_code_share).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Type 1 is scan-code sharing; type 2, below, is account sharing.
				if (dialogCallback != null) {
					dialogCallback.onDialogCallback(1);
				}
				dismiss();
			}
		});
		dialog.findViewById(R.id.cl_account_share).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (dialogCallback != null) {
					dialogCallback.onDialogCallback(2);
				}
				dismiss();
			}
		});
	}

	public interface DialogCallback {
		void onDialogCallback(int type);
	}
}
