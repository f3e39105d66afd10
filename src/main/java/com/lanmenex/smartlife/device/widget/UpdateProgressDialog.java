/*
 * Non-cancelable firmware-update dialog that shows a progress bar while updating, then a result
 * panel for success, failure, timeout or an in-progress notice. Callers may report progress or an
 * outcome before the dialog's view exists. In that case the value or outcome is kept in fields,
 * and onViewCreated replays it: progress first, then at most one outcome. Once the view exists,
 * the same public methods update the widgets directly. Instances come only from show, which
 * creates and displays the dialog.
 */
package com.lanmenex.smartlife.device.widget;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.core.content.ContextCompat;

import com.akexorcist.roundcornerprogressbar.RoundCornerProgressBar;
import com.blankj.utilcode.util.LogUtils;
import com.lanmenex.smartlife.common.widget.dialog.internal.AbsBaseDialog;
import com.lanmenex.smartlife.device.R;

public class UpdateProgressDialog extends AbsBaseDialog {

    private RoundCornerProgressBar mProgressBar;
    private TextView mTitle;
    private LinearLayout mStateView;
    private AppCompatImageView mIcon;
    private TextView mCloseBtn;
    /**
     * These fields buffer calls made before the view is created; onViewCreated reads them once.
     */
    private int mProgress = 0;
    private boolean isFailure = false;
    private boolean isSuccess = false;
    private boolean isInProgress = false;
    private boolean isTimeout = false;

    /**
     * Private so that instances are obtained through show.
     */
    private UpdateProgressDialog() {

    }

    @Override
    protected int getLayoutRes() {
        return R.layout.device_update_progress_dialog;
    }

    @Override
    protected void onViewCreated(final View view, @Nullable final Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mProgressBar = view.findViewById(android.R.id.progress);
        mTitle = view.findViewById(android.R.id.title);
        mStateView = view.findViewById(R.id.ll_result);
        mIcon = view.findViewById(android.R.id.icon);
        mCloseBtn = view.findViewById(android.R.id.closeButton);
        // The close button is the dismiss path set up here, since show turns cancelling off.
        mCloseBtn.setOnClickListener(v -> dismiss());

        // Replays the buffered progress, or 0 if none was reported. This also shows the bar and
        // the updating title before any stored outcome replaces them.
        setProgressBar(mProgress);

        // When several flags are set, failure wins (with timeout checked inside it), then success,
        // then in-progress.
        if (isFailure) {
            if (isTimeout) {
                updateTimeOut();
            } else {
                updateFailure();
            }
        } else if (isSuccess) {
            updateSuccess();
        } else if (isInProgress) {
            updateInProgress();
        }
    }

    /**
     * Clears the outcome flags so that a later view creation shows progress rather than an earlier
     * result. isTimeout is left alone, but it is read only when isFailure is true.
     */
    public void setProgress(int progress) {
        LogUtils.d(progress);
        isFailure = false;
        isSuccess = false;
        isInProgress = false;
        if (!isViewCreated()) {
            mProgress = progress;
            return;
        }
        setProgressBar(progress);
    }

    private void setProgressBar(int progress) {
        LogUtils.d(progress);
        mProgressBar.setVisibility(View.VISIBLE);
        mTitle.setText(R.string.device_firmware_updating);
        // With a max of 100, a value of 150 or -1 leaves the bar's current progress unchanged,
        // while the bar and the title are still updated.
        int newProgress = (int) (progress);
        if (progress >= 0 && progress <= mProgressBar.getMax()) {
            mProgressBar.setProgress(newProgress);
        }
    }

    /**
     * Before view creation this only records the outcome. isTimeout is cleared, so an earlier
     * timeout() call is replaced by a plain failure.
     */
    public void failure() {
        if (!isViewCreated()) {
            isFailure = true;
            isTimeout = false;
            isSuccess = false;
            return;
        }
        updateFailure();
    }

    /**
     * Clears isFailure so success replaces an earlier recorded failure. isInProgress is not
     * cleared, but success takes precedence over it in onViewCreated.
     */
    public void success() {
        if (!isViewCreated()) {
            isSuccess = true;
            isFailure = false;
            return;
        }
        updateSuccess();
    }

    public void inProgress() {
        if (!isViewCreated()) {
            isFailure = false;
            isSuccess = false;
            isInProgress = true;
            return;
        }
        updateInProgress();
    }

    /**
     * Recorded as a failure with the timeout flag, so onViewCreated reaches the timeout screen
     * through the failure branch.
     */
    public void timeout() {
        if (!isViewCreated()) {
            isFailure = true;
            isTimeout = true;
            isSuccess = false;
            return;
        }
        updateTimeOut();
    }

    /**
     * Each result screen hides the progress bar and shows the result panel; only success uses the
     * accent color on the close button.
     */
    private void updateSuccess() {
        mTitle.setText(R.string.device_firmware_update_success);
        mIcon.setImageResource(R.mipmap.ic_update_success);
        mStateView.setVisibility(View.VISIBLE);
        mProgressBar.setVisibility(View.GONE);
        mCloseBtn.setTextColor(ContextCompat.getColor(mCloseBtn.getContext(), R.color.colorAccent));
    }

    private void updateFailure() {
        mTitle.setText(R.string.device_firmware_update_failed);
        mIcon.setImageResource(R.mipmap.ic_update_failed);
        mProgressBar.setProgress(0);
        mStateView.setVisibility(View.VISIBLE);
        mProgressBar.setVisibility(View.GONE);
        mCloseBtn.setTextColor(ContextCompat.getColor(mCloseBtn.getContext(), R.color.color_333333));
    }

    private void updateTimeOut() {
        mTitle.setText(R.string.device_firmware_update_timeout);
        mIcon.setImageResource(R.mipmap.ic_update_failed);
        mProgressBar.setProgress(0);
        mStateView.setVisibility(View.VISIBLE);
        mProgressBar.setVisibility(View.GONE);
        mCloseBtn.setTextColor(ContextCompat.getColor(mCloseBtn.getContext(), R.color.color_333333));
    }

    private void updateInProgress() {
        mTitle.setText(R.string.device_firmware_update_in_progress);
        mIcon.setImageResource(R.mipmap.ic_update_failed);
        mStateView.setVisibility(View.VISIBLE);
        mProgressBar.setVisibility(View.GONE);
        mCloseBtn.setTextColor(ContextCompat.getColor(mCloseBtn.getContext(), R.color.color_333333));
    }

    /**
     * Displays the dialog through the base class's doShow, then sets isCancelable to false. The
     * returned instance is how callers push progress and outcomes.
     */
    public static UpdateProgressDialog show(AppCompatActivity context) {
        UpdateProgressDialog dialog = new UpdateProgressDialog();
        dialog.doShow(context);
        dialog.isCancelable = false;
        return dialog;
    }
}
