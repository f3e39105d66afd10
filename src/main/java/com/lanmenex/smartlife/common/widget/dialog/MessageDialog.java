/*
 * Shows a centred confirm dialog built from a Builder: its texts are copied into final fields at
 * construction and applied to the inflated layout in onViewCreated. The static show overloads fill
 * a Builder, build it, show it through the base class's doShow and return the dialog, so callers
 * can chain setConfirmClickListener or setCancelClickListener onto the result. Title and message
 * views are hidden when their text is null or empty, while button labels then keep the layout's
 * own text.
 */
package com.lanmenex.smartlife.common.widget.dialog;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.StringRes;
import androidx.appcompat.app.AppCompatActivity;

import com.lanmenex.smartlife.common.R;
import com.lanmenex.smartlife.common.widget.dialog.internal.AbsBaseDialog;

/**
 * Centred message dialog: a title, an optional message, cancel and confirm buttons. Either button
 * closes the dialog first, then reports to its listener.
 */
public class MessageDialog extends AbsBaseDialog {

    /**
     * Receives the dialog that was clicked, on which dismiss has already been called.
     */
    public interface OnClickListener {
        void onClick(MessageDialog dialog);
    }

    private final String mTitle;
    private final String mMessage;
    private final String mCancelText;
    private final String mConfirmText;
    private final boolean mHideCancelBtn;
    private OnClickListener mConfirmClickListener;
    private OnClickListener mCancelClickListener;

    MessageDialog(Builder builder) {
        mTitle = builder.titleText;
        mMessage = builder.messageText;
        mCancelText = builder.cancelText;
        mConfirmText = builder.confirmText;
        mHideCancelBtn = builder.hideCancelBtn;
        // isCancelable belongs to the base class; it comes from the Builder, which defaults it to
        // true, and none of the static show overloads change it.
        isCancelable = builder.cancelable;
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.layout_message_dialog;
    }

    @Override
    protected void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // A null or empty title or message hides its view, so a dialog from show(activity, title)
        // shows a title only.
        setText(view.findViewById(android.R.id.title), mTitle, true);
        setText(view.findViewById(android.R.id.message), mMessage, true);
        TextView cancel = view.findViewById(R.id.btn_cancel);
        TextView confirm = view.findViewById(R.id.btn_confirm);
        // An empty button label keeps the layout's text.
        setText(cancel, mCancelText, false);
        setText(confirm, mConfirmText, false);
        // Visibility is set explicitly on every view creation, so hideCancelBtn false shows the
        // button whatever the layout's default.
        cancel.setVisibility(mHideCancelBtn ? View.GONE : View.VISIBLE);
        // dismiss runs before the listener, so anything the listener opens comes after this
        // dialog's dismiss call.
        cancel.setOnClickListener(v -> {
            dismiss();
            if (mCancelClickListener != null) mCancelClickListener.onClick(this);
        });
        confirm.setOnClickListener(v -> {
            dismiss();
            if (mConfirmClickListener != null) mConfirmClickListener.onClick(this);
        });
    }

    /**
     * Sets non-empty text; for null or empty text, hideWhenEmpty chooses between hiding the view
     * (title, message) and leaving it as inflated (buttons).
     */
    private static void setText(TextView view, String text, boolean hideWhenEmpty) {
        if (!TextUtils.isEmpty(text)) {
            view.setText(text);
        } else if (hideWhenEmpty) {
            view.setVisibility(View.GONE);
        }
    }

    public MessageDialog show(AppCompatActivity activity) {
        doShow(activity);
        return this;
    }

    /** Listeners are read at click time, so they can be chained onto the shown dialog. */
    public MessageDialog setConfirmClickListener(OnClickListener listener) {
        mConfirmClickListener = listener;
        return this;
    }

    public MessageDialog setCancelClickListener(OnClickListener listener) {
        mCancelClickListener = listener;
        return this;
    }

    public static MessageDialog show(AppCompatActivity activity, String title) {
        // Passes a null message and null labels: the message view hides and both buttons keep the
        // layout's labels.
        return show(activity, title, null, null, null);
    }

    /** hideCancelBtn leaves only the confirm button, for a notice. */
    public static MessageDialog show(AppCompatActivity activity, String title, String message, boolean hideCancelBtn) {
        // No labels are set here, so both buttons show the layout's text.
        Builder builder = new Builder().setTitleText(title).setHideCancelBtn(hideCancelBtn);
        // The Builder has no setter for the message, so its package-visible field is written
        // directly.
        builder.messageText = message;
        return builder.build().show(activity);
    }

    public static MessageDialog show(AppCompatActivity activity, String title, String message, String confirm) {
        return show(activity, title, message, null, confirm);
    }

    public static MessageDialog show(AppCompatActivity activity, String title, String message, String cancel, String confirm) {
        Builder builder = new Builder().setTitleText(title).setCancelText(cancel).setConfirmText(confirm);
        builder.messageText = message;
        return builder.build().show(activity);
    }

    /** A message of 0 shows no message. */
    public static MessageDialog show(AppCompatActivity activity, @StringRes int title, @StringRes int message, @StringRes int confirm) {
        // Only the message id is checked for 0; title and confirm must be real string resources or
        // getString throws Resources.NotFoundException. The cancel label stays the layout's.
        return show(activity, activity.getString(title), message == 0 ? null : activity.getString(message), activity.getString(confirm));
    }

    public static MessageDialog show(AppCompatActivity activity, @StringRes int title, boolean hideCancelBtn) {
        return show(activity, activity.getString(title), null, hideCancelBtn);
    }

    public static class Builder {
        private String titleText;
        /**
         * Package-visible rather than private so the static show methods and
         * NotificationSettingsDialog can set it without a setter.
         */
        String messageText;
        private String cancelText;
        private String confirmText;
        private boolean hideCancelBtn;
        private boolean cancelable = true;

        public Builder setTitleText(String titleText) {
            this.titleText = titleText;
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

        public Builder setHideCancelBtn(boolean hideCancelBtn) {
            this.hideCancelBtn = hideCancelBtn;
            return this;
        }

        public Builder setCancelable(boolean cancelable) {
            this.cancelable = cancelable;
            return this;
        }

        public MessageDialog build() {
            return new MessageDialog(this);
        }
    }
}
