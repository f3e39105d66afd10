/*
 * Base for dialogs that are not fragments themselves. Each show creates a DialogDelegate, a
 * DialogFragment that inflates getLayoutRes and forwards its lifecycle callbacks back here, where
 * subclasses hook onViewCreated and onStart. Subclasses shape the window by overriding getGravity,
 * getWindowAnimations and getMaxHeight, which onCreateDialog reads. isShowing blocks a second show
 * until dismiss clears it. The instance also observes the host activity and drops its delegate
 * reference when the activity is destroyed.
 */
package com.lanmenex.smartlife.common.widget.dialog.internal;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.annotation.StyleRes;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.DialogFragment;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;

import com.blankj.utilcode.util.LogUtils;
import com.lanmenex.smartlife.common.R;

import java.lang.ref.WeakReference;

public abstract class AbsBaseDialog implements LifecycleObserver {

    private String mTag;
    private DialogInterface.OnDismissListener mOnDismissListener;
    /**
     * Replaced on each doShow and cleared by dismiss and onDestroy.
     */
    private WeakReference<DialogDelegate> mDialogDelegate;

    private boolean isShowing = false;
    /**
     * onStart applies this to both back-key and touch-outside cancelling; set it before showing.
     */
    protected boolean isCancelable = true;

    protected abstract int getLayoutRes();

    protected void onViewCreated(View view, Bundle savedInstanceState) {
        LogUtils.d("=============dialog onViewCreated============");
    }

    protected void onActivityCreated(Bundle savedInstanceState) {
        LogUtils.d("=============dialog onActivityCreated============");
    }

    public boolean isShowing() {
        return isShowing;
    }

    /**
     * The delegate's onCreateDialog calls this before the dialog is shown. The transparent
     * background lets the inflated layout draw its own edges, and the window fills the width at a
     * height of getMaxHeight.
     */
    void onCreateDialog(@NonNull Activity activity, Dialog dialog) {
        if (dialog == null) {
            return;
        }
        Window window = dialog.getWindow();
        if (window == null) {
            return;
        }
        WindowManager.LayoutParams params = window.getAttributes();
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, getMaxHeight());
        window.setGravity(getGravity());
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        params.gravity = getGravity();
        params.windowAnimations = getWindowAnimations();
        window.setAttributes(params);
    }

    protected void onStart(Dialog dialog) {
        LogUtils.d("=============dialog onStart============");

        if (dialog == null) {
            return;
        }
        dialog.setCanceledOnTouchOutside(isCancelable);
        dialog.setCancelable(isCancelable);

        // Clears isShowing, runs the caller's listener, then dismisses the delegate so that the
        // fragment is removed along with the window.
        dialog.setOnDismissListener(d -> {
            this.isShowing = false;
            if (null != mOnDismissListener) {
                mOnDismissListener.onDismiss(d);
            }
            this.dismiss();
        });
    }

    public AbsBaseDialog setOnDismissListener(DialogInterface.OnDismissListener mOnDismissListener) {
        this.mOnDismissListener = mOnDismissListener;
        return this;
    }

    {
        // The default tag comes from the hash code, so instances shown with doShow(activity) get
        // per-instance tags.
        mTag = "" + hashCode();
    }

    protected void doShow(AppCompatActivity activity) {
        doShow(activity, mTag);
    }

    protected void doShow(AppCompatActivity activity, String tag) {
        doShow(activity, R.style.BaseDialog, tag);
    }

    /**
     * The tag is the class's simple name, so all instances of one subclass share a tag.
     */
    protected void doShow(AppCompatActivity activity, @StyleRes int style) {
        doShow(activity, style, this.getClass().getSimpleName());
    }

    /**
     * Returns at once while isShowing is true. The activity's simple name is added as a prefix,
     * e.g. "MainActivity_PickerDialog". The fragment is added only while the activity is not
     * finishing. commitAllowingStateLoss lets the add go through even after the activity's state
     * has been saved.
     */
    protected void doShow(AppCompatActivity activity, @StyleRes int style, String tag) {
        if (this.isShowing) {
            return;
        }

        tag = activity.getClass().getSimpleName() + "_" + tag;
        LogUtils.d("tag", tag);
        this.isShowing = true;

        mDialogDelegate = new WeakReference<>(new DialogDelegate(this));
        DialogDelegate dialogDelegate = mDialogDelegate.get();
        if (dialogDelegate == null) {
            return;
        }
        dialogDelegate.setStyle(DialogFragment.STYLE_NORMAL, style);
        if (!activity.isFinishing() && !dialogDelegate.isAdded()) {
            activity.getSupportFragmentManager()
                    .beginTransaction()
                    .add(dialogDelegate, tag)
                    .commitAllowingStateLoss();
        }
        // Registering as an observer makes onDestroy run when the activity is destroyed.
        activity.getLifecycle().addObserver(this);
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    public void onDestroy() {
        LogUtils.d("---- dialog onDestroy ----");
        if (mDialogDelegate != null) {
            mDialogDelegate.clear();
            mDialogDelegate = null;
        }

    }

    /**
     * isShowing is cleared first, so a later doShow can run. Exceptions from dismissing the
     * fragment are logged, not thrown.
     */
    public void dismiss() {
        try {
            this.isShowing = false;
            if (mDialogDelegate != null && mDialogDelegate.get() != null) {
                mDialogDelegate.get().dismiss();
                mDialogDelegate.clear();
            }
        } catch (Exception e) {
            LogUtils.e(e);
        }
    }

    protected int getGravity() {
        return Gravity.CENTER;
    }

    protected int getWindowAnimations() {
        return R.style.dialogDefaultAnim;
    }

    /**
     * Subclasses may return a fixed height in pixels instead of WRAP_CONTENT.
     */
    protected int getMaxHeight() {
        return WindowManager.LayoutParams.WRAP_CONTENT;
    }

    protected final DialogDelegate getDialogDelegate() {
        return mDialogDelegate != null ? mDialogDelegate.get() : null;
    }

    /**
     * True only after the delegate has forwarded onViewCreated to this dialog.
     */
    protected final boolean isViewCreated() {
        return mDialogDelegate != null && mDialogDelegate.get() != null && mDialogDelegate.get().isViewCreated();
    }
}
