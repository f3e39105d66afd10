/*
 * Shows a volume picker made of a SeekBar, a number that updates while the bar moves, and cancel
 * and confirm actions. The static show creates the dialog, stores the starting volume and displays
 * it, and onViewCreated later reads that volume to set both the bar and the number. Each action
 * dismisses the dialog first and then calls its listener if one is set; the confirm listener
 * receives the bar's current progress.
 */
package com.lanmenex.smartlife.common.widget.dialog;

import android.os.Bundle;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.lanmenex.smartlife.common.R;
import com.lanmenex.smartlife.common.widget.dialog.internal.AbsBaseDialog;

public class CameraSoundSettingDialog extends AbsBaseDialog {

    private OnConfirmClickListener mConfirmClickListener;

    private OnCancelClickListener mCancelClickListener;

    private SeekBar mSoundSetting;

    /**
     * Starting progress. It must be set before doShow because onViewCreated reads it when the view
     * is built.
     */
    private int volume = 0;

    @Override
    protected int getLayoutRes() {
        return R.layout.layout_sound_setting_dialog;
    }

    @Override
    protected void onViewCreated(View view, Bundle bundle) {
        super.onViewCreated(view, bundle);

        TextView cancel = view.findViewById(R.id.tv_action_cancel);
        TextView confirm = view.findViewById(R.id.tv_action_confirm);
        mSoundSetting = view.findViewById(R.id.sb_sound_setting);
        TextView soundNum = view.findViewById(R.id.tv_sound_num);
        // Progress is set before the change listener is attached, so the number is filled in by
        // hand on the next line.
        mSoundSetting.setProgress(volume);
        soundNum.setText(String.valueOf(volume));
        cancel.setOnClickListener(v -> {
            dismiss();
            if (mCancelClickListener != null) {
                mCancelClickListener.onClick(CameraSoundSettingDialog.this);
            }
        });
        confirm.setOnClickListener(v -> {
            dismiss();
            if (mConfirmClickListener != null) {
                // Read when the button is tapped, so it reflects any dragging. Its range is
                // bounded by the SeekBar's max as defined in the layout.
                int progress = mSoundSetting.getProgress();
                mConfirmClickListener.onClick(CameraSoundSettingDialog.this, progress);
            }
        });
        mSoundSetting.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int i, boolean b) {
                soundNum.setText(String.valueOf(i));
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
    }

    /**
     * Locks the class object while building and showing. Listeners may be set on the returned
     * dialog afterwards, because the click handlers read those fields only when tapped.
     */
    public static CameraSoundSettingDialog show(AppCompatActivity activity, int volume) {
        synchronized (CameraSoundSettingDialog.class) {
            CameraSoundSettingDialog dialog = new CameraSoundSettingDialog();
            dialog.volume = volume;
            dialog.doShow(activity);
            return dialog;
        }
    }

    public CameraSoundSettingDialog setCancelClickListener(OnCancelClickListener cancelClickListener) {
        this.mCancelClickListener = cancelClickListener;
        return this;
    }

    public CameraSoundSettingDialog setConfirmClickListener(OnConfirmClickListener confirmClickListener) {
        this.mConfirmClickListener = confirmClickListener;
        return this;
    }

    public interface OnConfirmClickListener {

        void onClick(CameraSoundSettingDialog dialog, int progress);
    }

    public interface OnCancelClickListener {

        void onClick(CameraSoundSettingDialog dialog);
    }
}
