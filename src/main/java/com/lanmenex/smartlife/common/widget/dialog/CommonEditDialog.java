/*
 * Shows a text input dialog with a title, a hint, optional starting text and cancel and confirm
 * buttons, and returns the typed text through OnEditResultListener. A Builder holds all the
 * settings; the dialog keeps the builder itself and reads it in onViewCreated, where it applies a
 * length filter and an optional emoji filter, fills the views and connects the buttons. The static
 * show overloads fill in defaults (empty starting text and hint, a 20-character limit, emoji
 * blocked), build the dialog and display it. Confirm stays disabled while the field is empty.
 */
package com.lanmenex.smartlife.common.widget.dialog;

import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.lanmenex.smartlife.common.R;
import com.lanmenex.smartlife.common.utils.InputFilterUtils;
import com.lanmenex.smartlife.common.widget.SmartEditText;
import com.lanmenex.smartlife.common.widget.dialog.internal.AbsBaseDialog;

public class CommonEditDialog extends AbsBaseDialog {

    private SmartEditText mEditText;
    private TextView mTitleView;
    private TextView mCancelBtn;
    private TextView mConfirmBtn;

    /**
     * Kept whole because onViewCreated reads its fields after construction.
     */
    private Builder mBuilder;
    private OnEditResultListener mListener;

    private CommonEditDialog(Builder builder) {
        mBuilder = builder;
        mListener = builder.listener;
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.layout_edit_dialog;
    }

    @Override
    protected void onViewCreated(View view, Bundle bundle) {
        super.onViewCreated(view, bundle);
        mEditText = view.findViewById(android.R.id.edit);
        mCancelBtn = view.findViewById(R.id.btn_cancel);
        mConfirmBtn = view.findViewById(R.id.btn_confirm);
        mTitleView = view.findViewById(android.R.id.title);

        // Starts disabled. The watcher added below enables it, and that watcher also fires for the
        // setText of the starting content, so a non-empty default leaves Confirm enabled.
        mConfirmBtn.setEnabled(false);

        // setFilters replaces any filters from the layout. LengthFilter caps the text at
        // contentTextMaxLen characters for typing, pasting and setText alike; for example, a
        // 25-character default with a limit of 20 keeps only the first 20 characters.
        if (mBuilder.notAllowedEmoji) {
            mEditText.setFilters(new InputFilter[]{InputFilterUtils.emojiFilters(), new InputFilter.LengthFilter(mBuilder.contentTextMaxLen)});
        } else {
            mEditText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(mBuilder.contentTextMaxLen)});
        }
        mEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                mConfirmBtn.setEnabled(!TextUtils.isEmpty(s.toString()));
            }
        });

        // Cancel only dismisses the dialog; no listener is called.
        mCancelBtn.setOnClickListener(v -> dismiss());
        mConfirmBtn.setOnClickListener(v -> {
            dismiss();
            if (mListener != null) {
                // Delivers the text as typed, untrimmed, after dismissing. With a null listener
                // the input is dropped.
                mListener.onResult(mEditText.getText().toString());
            }
        });

        mTitleView.setText(mBuilder.titleText);
        // Runs after the filters and the watcher are attached, so the starting text is
        // length-capped and can enable Confirm.
        mEditText.setText(mBuilder.contentText);
        // the filters may have shortened the content, so place the cursor at the end of the shown text
        mEditText.setSelection(mEditText.getText() != null ? mEditText.getText().length() : 0);
        mEditText.setHint(mBuilder.hintText);

        // Empty or null labels leave the button text from the layout.
        if (!TextUtils.isEmpty(mBuilder.cancelText)) {
            mCancelBtn.setText(mBuilder.cancelText);
        }
        if (!TextUtils.isEmpty(mBuilder.confirmText)) {
            mConfirmBtn.setText(mBuilder.confirmText);
        }
    }

    public void show(AppCompatActivity activity) {
        doShow(activity);
    }

    public static CommonEditDialog show(AppCompatActivity activity, String title, OnEditResultListener listener) {
        synchronized (CommonEditDialog.class) {
            // Defaults to no starting text and no hint with a 20-character limit. It goes through
            // the maxLen overload, where emoji stay blocked by the Builder default.
            return show(activity, title, "", "", 20, listener);
        }
    }

    /**
     * Resource ids are turned into strings with the activity's getString before delegating.
     */
    public static CommonEditDialog show(AppCompatActivity activity, int titleRes, OnEditResultListener listener) {
        synchronized (CommonEditDialog.class) {
            return show(activity, activity.getString(titleRes), "", "", 20, listener);
        }
    }

    public static CommonEditDialog show(AppCompatActivity activity, int titleRes, int hintRes, OnEditResultListener listener) {
        synchronized (CommonEditDialog.class) {
            return show(activity, activity.getString(titleRes), "", activity.getString(hintRes), 20, listener);
        }
    }

    public static CommonEditDialog show(AppCompatActivity activity, int titleRes, String defaultValue, int hintRes, OnEditResultListener listener) {
        synchronized (CommonEditDialog.class) {
            return show(activity, activity.getString(titleRes), defaultValue, activity.getString(hintRes), 20, listener);
        }
    }

    public static CommonEditDialog show(AppCompatActivity activity, String title, String defaultValue, String hint, OnEditResultListener listener) {
        synchronized (CommonEditDialog.class) {
            // Passes true explicitly, so emoji are blocked.
            return show(activity, title, defaultValue, hint, 20, true, listener);
        }
    }

    public static CommonEditDialog show(AppCompatActivity activity, String title, String defaultValue, String hint, boolean notAllowedEmoji, OnEditResultListener listener) {
        synchronized (CommonEditDialog.class) {
            return show(activity, title, defaultValue, hint, 20, notAllowedEmoji, listener);
        }
    }

    /**
     * Never calls setNotAllowedEmoji, so emoji blocking stays at the Builder default of true.
     */
    public static CommonEditDialog show(AppCompatActivity activity, String title, String defaultValue, String hint, int maxLen, OnEditResultListener listener) {
        synchronized (CommonEditDialog.class) {
            CommonEditDialog dialog = new Builder()
                    .setTitleText(title)
                    .setHintText(hint)
                    .setContentText(defaultValue)
                    .setListener(listener)
                    .setContentTextMaxLen(maxLen)
                    .build();
            dialog.doShow(activity);
            return dialog;
        }
    }

    /**
     * Full form used by the overloads that pass notAllowedEmoji. All the overloads lock the same
     * class object, and Java monitors are reentrant, so delegating calls do not deadlock.
     */
    public static CommonEditDialog show(AppCompatActivity activity, String title, String defaultValue, String hint, int maxLen, boolean notAllowedEmoji, OnEditResultListener listener) {
        synchronized (CommonEditDialog.class) {
            CommonEditDialog dialog = new Builder()
                    .setTitleText(title)
                    .setHintText(hint)
                    .setContentText(defaultValue)
                    .setNotAllowedEmoji(notAllowedEmoji)
                    .setListener(listener)
                    .setContentTextMaxLen(maxLen)
                    .build();
            dialog.doShow(activity);
            return dialog;
        }
    }

    public interface OnEditResultListener {
        void onResult(CharSequence content);
    }

    public static class Builder {
        private String titleText;
        private String hintText;
        /**
         * Defaults to an empty string, so setText receives "" when no content is given.
         */
        private String contentText = "";
        private String cancelText;
        private String confirmText;
        /**
         * Character limit passed to InputFilter.LengthFilter.
         */
        private int contentTextMaxLen = 20;
        private OnEditResultListener listener;
        /**
         * True by default, so emojiFilters is installed unless it is turned off explicitly.
         */
        private boolean notAllowedEmoji = true;

        public Builder setTitleText(String titleText) {
            this.titleText = titleText;
            return this;
        }

        public Builder setHintText(String hintText) {
            this.hintText = hintText;
            return this;
        }

        public Builder setContentText(String contentText) {
            this.contentText = contentText;
            return this;
        }

        public Builder setCancelText(String cancelText) {
            this.cancelText = cancelText;
            return this;
        }

        public Builder setConfirmText(String confirmText) {
            this.confirmText = confirmText;
            return this;
        }

        public Builder setNotAllowedEmoji(boolean notAllowedEmoji) {
            this.notAllowedEmoji = notAllowedEmoji;
            return this;
        }

        public Builder setListener(OnEditResultListener listener) {
            this.listener = listener;
            return this;
        }

        public Builder setContentTextMaxLen(int contentTextMaxLen) {
            this.contentTextMaxLen = contentTextMaxLen;
            return this;
        }

        public CommonEditDialog build() {
            return new CommonEditDialog(this);
        }
    }
}
