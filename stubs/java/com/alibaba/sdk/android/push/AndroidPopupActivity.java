package com.alibaba.sdk.android.push;

import android.app.Activity;
import android.os.Bundle;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for Aliyun mobile push (not served here): the screen a push notification opens.
 * Started with the notice's "title" and "content" extras; every other extra goes into the map.
 * It hands them to onSysNoticeOpened and closes.
 */
public abstract class AndroidPopupActivity extends Activity {

    protected abstract void onSysNoticeOpened(String title, String content, Map<String, String> extraMap);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle extras = getIntent().getExtras();
        Map<String, String> extraMap = new HashMap<>();
        if (extras != null) {
            for (String key : extras.keySet()) {
                if (!"title".equals(key) && !"content".equals(key)) {
                    extraMap.put(key, String.valueOf(extras.get(key)));
                }
            }
        }
        onSysNoticeOpened(getIntent().getStringExtra("title"), getIntent().getStringExtra("content"), extraMap);
        finish();
    }
}
