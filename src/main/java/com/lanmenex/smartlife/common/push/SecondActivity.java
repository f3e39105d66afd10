/*
 * Handles a tap on a system push notification, as a popup activity of the Alibaba push SDK. If the
 * extras mention device_id, it routes to /main/index with that device id and a flag marking that a
 * notice opened it. Otherwise it restarts the app's launcher activity in a fresh task.
 */
package com.lanmenex.smartlife.common.push;

import android.content.Intent;
import android.util.Log;

import com.alibaba.android.arouter.launcher.ARouter;
import com.alibaba.sdk.android.push.AndroidPopupActivity;
import com.blankj.utilcode.util.IntentUtils;
import com.worthcloud.net.ResultUtils;

import java.util.Map;

public class SecondActivity extends AndroidPopupActivity {
    @Override
    protected void onSysNoticeOpened(String title, String content, Map<String, String> extraMap) {
        // This is a substring match on the map's string form, so device_id appearing anywhere in a
        // key or value takes this branch.
        if (extraMap.toString().contains("device_id")) {
            String deviceId = ResultUtils.getStringFromResult(extraMap, "device_id");
            ARouter.getInstance().build("/main/index")
                    .withString("deviceId", deviceId)
                    .withBoolean("isSysNoticeOpen", true)
                    .navigation(this);
        } else {
            final Intent intent = IntentUtils.getLaunchAppIntent(getPackageName());
            // A package with no launcher activity yields null; the tap is then logged and ignored.
            if (intent == null) {
                Log.e("AppUtils", "Didn't exist launcher activity.");
                return;
            }
            // NEW_TASK with CLEAR_TASK clears the existing task before the launcher activity
            // starts, so the app opens from its first screen.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                    | Intent.FLAG_ACTIVITY_CLEAR_TOP
                    | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(intent);
        }
    }
}
