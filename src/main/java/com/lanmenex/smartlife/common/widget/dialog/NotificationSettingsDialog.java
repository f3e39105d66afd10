package com.lanmenex.smartlife.common.widget.dialog;

import androidx.appcompat.app.AppCompatActivity;

import com.lanmenex.smartlife.common.R;

/**
 * Prompt to turn on the app's notifications: a MessageDialog with its own layout (an icon above
 * the texts).
 */
public class NotificationSettingsDialog extends MessageDialog {

    private NotificationSettingsDialog(Builder builder) {
        super(builder);
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.layout_notification_settings_dialog;
    }

    public static NotificationSettingsDialog show(AppCompatActivity activity, String title, String message, String cancel, String confirm) {
        Builder builder = new Builder().setTitleText(title).setCancelText(cancel).setConfirmText(confirm);
        builder.messageText = message;
        NotificationSettingsDialog dialog = new NotificationSettingsDialog(builder);
        dialog.show(activity);
        return dialog;
    }
}
