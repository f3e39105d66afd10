/*
 * Shows an agreement dialog whose layout has agree, cancel and policy-label views. Agree and
 * cancel each dismiss the dialog and then report OK or CANCEL to the listener passed in, if there
 * is one. The label opens an in-app web page through the ARouter path "/main/h5" with a privacy
 * policy URL built from the session's system settings. show clears the cancelable flag before
 * displaying.
 */
package com.lanmenex.smartlife.common.widget.dialog;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.alibaba.android.arouter.launcher.ARouter;
import com.blankj.utilcode.util.StringUtils;
import com.lanmenex.smartlife.common.R;
import com.lanmenex.smartlife.common.SmartLifeApplication;
import com.lanmenex.smartlife.common.widget.dialog.internal.AbsBaseDialog;
import com.lanmenex.smartlife.sdk.WCloudSessionManager;
import com.lanmenex.smartlife.sdk.WCloudSystemSettings;
import com.lanmenex.smartlife.sdk.utils.WCloudSystemUtils;

public class AgreeContentDialog extends AbsBaseDialog {


    public enum DialogResult {
        OK, CANCEL
    }


    public interface OnClickListener {
        void onClick(DialogResult dialogResult);
    }

    /**
     * May be null; both button handlers check it, so in that case a tap only dismisses the dialog.
     */
    private OnClickListener mClickListener;

    public AgreeContentDialog(OnClickListener listener) {
        mClickListener = listener;
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.layout_agree_content_dialog;
    }



    @Override
    protected void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        TextView tvAgreeBtn = view.findViewById(R.id.tv_agree);
        TextView tvCancelBtn = view.findViewById(R.id.tv_cancel);
        TextView tvPrivacyPolicyBtn = view.findViewById(R.id.tv_agreement_label);

        // dismiss is requested before the listener runs, so the callback can open further UI
        // without this dialog still being asked to stay up.
        tvAgreeBtn.setOnClickListener(view1 -> {
            dismiss();
            if(mClickListener != null){
                mClickListener.onClick(DialogResult.OK);
            }
        });

        tvCancelBtn.setOnClickListener(view2 -> {
            dismiss();
            if(mClickListener != null){
                mClickListener.onClick(DialogResult.CANCEL);
            }
        });

        // Without WCloudSessionManager system settings there is no base URL or language, so the
        // tap does nothing.
        tvPrivacyPolicyBtn.setOnClickListener(view3 -> {
            final WCloudSystemSettings settings = WCloudSessionManager
                    .sharedInstance().systemSettings;
            if (settings == null) {
                return;
            }
            // appId comes from a different settings object than the base URL. It keeps its empty
            // default when argSessionManager or its settings is null.
            String appId = "";
            if (SmartLifeApplication.getMainApplication().argSessionManager != null && SmartLifeApplication.getMainApplication().argSessionManager.getSystemSettings() != null) {
                appId = SmartLifeApplication.getMainApplication().argSessionManager.getSystemSettings().appId;
            }
            // The URL is the base URL + "static/privacy_policy/" + appId + a language suffix +
            // ".html". For example, appId "a1" with Chinese selected gives
            // ...static/privacy_policy/a1_ch.html, and any other language gives ...a1_en.html.
            ARouter.getInstance()
                    .build("/main/h5")
                    .withString("title", StringUtils.getString(R.string.user_agreement_privacy_policy))
                    .withString("url", WCloudSystemUtils.userServiceBaseUrl(settings) +
                            "static/privacy_policy/" + appId +
                            (settings.languageType == WCloudSystemSettings.ArgLanguageType.ArgLanguageType_CN ? "_ch" : "_en") +
                            ".html").navigation();
        });
    }

    /**
     * The flag is set on every call, before doShow, so it is in place when the base class shows
     * the dialog.
     */
    public void show(AppCompatActivity activity) {
        this.isCancelable = false;
        doShow(activity);
    }
}
