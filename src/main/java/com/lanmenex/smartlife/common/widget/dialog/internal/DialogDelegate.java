/*
 * The fragment side of AbsBaseDialog: a DialogFragment that holds its owning dialog weakly. It
 * forwards view inflation, dialog creation and lifecycle callbacks to the owner, each only while
 * that reference is still set. When there is no owner, as with an instance made by the no-argument
 * constructor, the DialogFragment defaults run instead. onDetach drops the reference, so nothing
 * is forwarded once the fragment leaves its activity.
 */
package com.lanmenex.smartlife.common.widget.dialog.internal;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import java.lang.ref.WeakReference;

public class DialogDelegate extends DialogFragment {

    private int mLayoutId;
    private View mRootView;
    private Dialog mRootDialog;
    private boolean mViewCreated = false;
    private WeakReference<AbsBaseDialog> mDialog;

    /**
     * A public no-argument constructor lets the framework recreate the fragment; such an instance
     * has no owner to forward to.
     */
    public DialogDelegate() {

    }

    public DialogDelegate(AbsBaseDialog dialog) {
        mDialog = new WeakReference<>(dialog);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        if (mDialog != null && mDialog.get() != null) {
            mLayoutId = mDialog.get().getLayoutRes();
            mRootView = inflater.inflate(mLayoutId, container);
            return mRootView;
        }
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (mDialog != null && mDialog.get() != null) {
            mDialog.get().onViewCreated(view, savedInstanceState);
            // Set only after the owner's onViewCreated has run; isViewCreated reports it.
            mViewCreated = true;
        }
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        mRootDialog = super.onCreateDialog(savedInstanceState);
        if (mDialog != null && mDialog.get() != null) {
            // Lets the owner size, place and animate the window before the dialog is shown.
            mDialog.get().onCreateDialog(requireActivity(), mRootDialog);
        }
        return mRootDialog;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (mDialog != null && mDialog.get() != null) {
            mDialog.get().onActivityCreated(savedInstanceState);
        }
    }

    @Override
    public void onStart() {
        // Forwarded before super.onStart, which shows the dialog, so the owner's cancel flags and
        // dismiss listener are in place first.
        if (mDialog != null && mDialog.get() != null) {
            mDialog.get().onStart(getDialog());
        }
        super.onStart();
    }

    @Override
    public void onDismiss(@NonNull DialogInterface dialog) {
        // Removes the cancel and dismiss listeners from the dialog before DialogFragment's own
        // dismiss handling, so neither runs for this dialog afterwards.
        if (getDialog() != null) {
            getDialog().setOnCancelListener(null);
            getDialog().setOnDismissListener(null);
        }
        super.onDismiss(dialog);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        if (mDialog != null) {
            mDialog.clear();
            mDialog = null;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Drops the cached dialog once the fragment is destroyed.
        mRootDialog = null;
    }

    public boolean isViewCreated() {
        return mViewCreated;
    }
}
