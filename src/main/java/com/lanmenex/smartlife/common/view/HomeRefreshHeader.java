package com.lanmenex.smartlife.common.view;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;

import com.scwang.smartrefresh.layout.api.RefreshHeader;

/**
 * The pull-to-refresh header of the home and smart tabs: a small spinner centred in a 56dp band.
 */
public class HomeRefreshHeader extends FrameLayout implements RefreshHeader {

    public HomeRefreshHeader(Context context) {
        super(context);
        int size = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 28, getResources().getDisplayMetrics());
        setMinimumHeight(size * 2);
        addView(new ProgressBar(context), new LayoutParams(size, size, Gravity.CENTER));
    }

    @NonNull
    @Override
    public View getView() {
        return this;
    }
}
