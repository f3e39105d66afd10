package com.lanmenex.smartlife.common.utils;

import android.widget.ImageView;

import com.lanmenex.smartlife.common.R;

/**
 * Image loading for the app's views.
 */
public final class ImageUtil {
    private ImageUtil() {
    }

    /** A user's avatar, cut to a circle; the placeholder while it loads or when there is none. */
    public static void loadAvator(ImageView view, String url) {
        GlideApp.with(view).load(url).circleCrop().placeholder(R.mipmap.ic_user_header_placeholder)
                .error(R.mipmap.ic_user_header_placeholder).into(view);
    }
}
