package com.lanmenex.smartlife.common.utils;

import android.view.View;

import androidx.fragment.app.FragmentActivity;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;

/**
 * The app's entry to Glide (in place of the generated API): a request manager scoped to a view.
 */
public final class GlideApp {
    private GlideApp() {
    }

    public static RequestManager with(View view) {
        return Glide.with(view);
    }

    public static RequestManager with(FragmentActivity activity) {
        return Glide.with(activity);
    }
}
