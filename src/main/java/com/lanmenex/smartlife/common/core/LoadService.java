/*
 * Wraps a target view in a FrameLayout once, at construction, and then lays a page over the target
 * inside that wrapper. showCallback and showSuccess add and remove the page and record which page
 * class is current.
 */
package com.lanmenex.smartlife.common.core;

import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import com.lanmenex.smartlife.common.core.callback.LoadingCallback;

/**
 * Shows a page over a screen's content (the loading page) and takes it away again.
 */
public class LoadService {
    private final FrameLayout mContainer;
    private View mCallbackView;
    private Class<?> mCurrentCallback;

    /**
     * Puts a container in the target's place in its parent, holding the target, so that the pages
     * cover only the target.
     */
    public LoadService(View target) {
        // The target must already sit in a ViewGroup parent. Its index and layout params are kept
        // so the container takes its exact slot. It is removed before being re-added because a
        // view can have only one parent.
        ViewGroup parent = (ViewGroup) target.getParent();
        int index = parent.indexOfChild(target);
        ViewGroup.LayoutParams params = target.getLayoutParams();
        parent.removeViewAt(index);
        mContainer = new FrameLayout(target.getContext());
        mContainer.setId(target.getId());
        parent.addView(mContainer, index, params);
        mContainer.addView(target, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    public void showCallback(Class<?> callback) {
        // Removing any earlier page first keeps at most one page on the container. A class other
        // than LoadingCallback adds no page but is still recorded as current.
        showSuccess();
        if (callback == LoadingCallback.class) {
            FrameLayout page = new FrameLayout(mContainer.getContext());
            page.setBackgroundColor(0xFFFFFFFF);
            // Being clickable, the white page takes the touches, so the covered content can't be
            // used while it shows.
            page.setClickable(true);
            page.addView(new ProgressBar(mContainer.getContext()), new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
            mContainer.addView(page, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            mCallbackView = page;
        }
        mCurrentCallback = callback;
    }

    public void showSuccess() {
        if (mCallbackView != null) {
            mContainer.removeView(mCallbackView);
            mCallbackView = null;
        }
        mCurrentCallback = null;
    }

    public Class<?> getCurrentCallback() {
        return mCurrentCallback;
    }
}
