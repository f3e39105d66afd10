package com.lanmenex.smartlife.common.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.StringRes;

/**
 * A settings row: a title on the start side, a detail (text, or a custom view such as an avatar or
 * a switch) and an extra view (the "more" arrow) on the end side. The title comes from
 * android:title, the initial detail from android:summary.
 */
public class CommonListItemView extends LinearLayout {
    private static final int[] ATTRS = {android.R.attr.title, android.R.attr.summary};

    private final TextView mTitleView;
    private final TextView mDetailView;
    private final TextView mExtraView;
    private final View mRedDotView;
    private View mCustomDetailView;

    public CommonListItemView(Context context) {
        this(context, null);
    }

    public CommonListItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        int pad = dp(16);
        setPadding(pad, 0, pad, 0);
        setMinimumHeight(dp(56));
        setClickable(true);

        mTitleView = new TextView(context);
        mTitleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        mTitleView.setTextColor(0xFF363636);
        addView(mTitleView, new LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));

        mRedDotView = new View(context);
        GradientDrawable dot = new GradientDrawable();
        dot.setShape(GradientDrawable.OVAL);
        dot.setColor(0xFFE53935);
        mRedDotView.setBackground(dot);
        mRedDotView.setVisibility(GONE);
        LayoutParams dotParams = new LayoutParams(dp(8), dp(8));
        dotParams.setMarginEnd(dp(8));
        addView(mRedDotView, dotParams);

        mDetailView = new TextView(context);
        mDetailView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        mDetailView.setTextColor(0xFF8A8A8A);
        mDetailView.setSingleLine(true);
        addView(mDetailView, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        mExtraView = new TextView(context);
        mExtraView.setText("\u203A");
        mExtraView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
        mExtraView.setTextColor(0xFF8A8A8A);
        LayoutParams extraParams = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        extraParams.setMarginStart(dp(8));
        addView(mExtraView, extraParams);

        TypedArray a = context.obtainStyledAttributes(attrs, ATTRS);
        mTitleView.setText(a.getText(0));
        mDetailView.setText(a.getText(1));
        a.recycle();
    }

    private int dp(float value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }

    public void setDetail(CharSequence detail) {
        mDetailView.setText(detail);
    }

    public void setDetail(@StringRes int resId) {
        mDetailView.setText(resId);
    }

    public String getDetailText() {
        return mDetailView.getText().toString();
    }

    /**
     * Layout params for a view placed on the end side of the row (a copy of the extra view's, so
     * resizing them does not resize the arrow).
     */
    public ViewGroup.LayoutParams getExtraLayoutParams() {
        return new LayoutParams((LayoutParams) mExtraView.getLayoutParams());
    }

    /** Shows the view in the detail's place, instead of the detail text. */
    public void setCustomDetailView(View view) {
        if (mCustomDetailView != null) {
            removeView(mCustomDetailView);
        }
        mCustomDetailView = view;
        mDetailView.setVisibility(view == null ? VISIBLE : GONE);
        if (view != null) {
            addView(view, indexOfChild(mDetailView) + 1);
        }
    }

    /** The red dot before the detail (e.g. a new version is offered); GONE at first. */
    public void setRedDotViewVisibility(int visibility) {
        mRedDotView.setVisibility(visibility);
    }

    public void setExtraViewVisibility(int visibility) {
        mExtraView.setVisibility(visibility);
    }
}
