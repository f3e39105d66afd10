/*
 * Shows a progress dialog from layout_progress_dialog, using the base dialog's default style and
 * centering. Instances come only from the static show methods, since the constructor is private.
 */
package com.lanmenex.smartlife.common.widget.dialog;

import android.app.Dialog;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import com.lanmenex.smartlife.common.R;
import com.lanmenex.smartlife.common.widget.dialog.internal.AbsBaseDialog;

public class ProgressDialog extends AbsBaseDialog {

    private ProgressDialog() {
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.layout_progress_dialog;
    }

    @Override
    protected void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }


    @Override
    protected void onStart(Dialog dialog) {
        super.onStart(dialog);

        // After the base sets both cancel flags, touching outside is turned off again. Only the
        // back key can cancel, and only when isCancelable is true.
        if (null != dialog) {
            dialog.setCancelable(isCancelable);
            dialog.setCanceledOnTouchOutside(false);
        }
    }

    /**
     * Not cancelable by default.
     */
    public static ProgressDialog show(AppCompatActivity activity) {
        synchronized (ProgressDialog.class) {
            return show(activity, false);
        }

    }

    /**
     * Each call makes a new instance, tagged with the activity's simple name plus the instance's
     * hash code. The class lock only serializes calls to these methods.
     */
    public static ProgressDialog show(AppCompatActivity activity, boolean isCancelable) {
        synchronized (ProgressDialog.class) {
            ProgressDialog dialog = new ProgressDialog();
            dialog.isCancelable = isCancelable;
            dialog.doShow(activity);
            return dialog;
        }

    }
}
