// Stand-in for the TitleBar library's (com.hjq.bar) TitleBar: a plain bar with a left (back),
// a centred title and a right view, each reporting clicks to the OnTitleBarListener.
// Takes no custom XML attributes; the screens set title, right title and icon in code.
package com.hjq.bar;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

public class TitleBar extends FrameLayout {

    private final TextView mLeftView;
    private final TextView mTitleView;
    private final TextView mRightView;
    private OnTitleBarListener mListener;

    public TitleBar(Context context) {
        this(context, null);
    }

    public TitleBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        int pad = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12, getResources().getDisplayMetrics());
        setMinimumHeight(pad * 4);
        mLeftView = addPart(Gravity.START | Gravity.CENTER_VERTICAL, pad, 18);
        // The back part is the text "<", where the library draws a back-arrow icon, so a lookup by
        // text finds it here.
        mLeftView.setText("<");
        mTitleView = addPart(Gravity.CENTER, pad, 18);
        mRightView = addPart(Gravity.END | Gravity.CENTER_VERTICAL, pad, 15);
        mLeftView.setOnClickListener(v -> { if (mListener != null) mListener.onLeftClick(v); });
        mTitleView.setOnClickListener(v -> { if (mListener != null) mListener.onTitleClick(v); });
        mRightView.setOnClickListener(v -> { if (mListener != null) mListener.onRightClick(v); });
    }

    private TextView addPart(int gravity, int pad, int textSp) {
        TextView view = new TextView(getContext());
        view.setGravity(Gravity.CENTER);
        view.setPadding(pad, 0, pad, 0);
        view.setSingleLine(true);
        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSp);
        addView(view, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT, gravity));
        return view;
    }

    public TitleBar setOnTitleBarListener(OnTitleBarListener listener) {
        mListener = listener;
        return this;
    }

    public TitleBar setTitle(int id) {
        return setTitle(getResources().getString(id));
    }

    public TitleBar setTitle(CharSequence title) {
        mTitleView.setText(title);
        return this;
    }

    public TitleBar setRightTitle(int id) {
        return setRightTitle(getResources().getString(id));
    }

    public TitleBar setRightTitle(CharSequence title) {
        mRightView.setText(title);
        return this;
    }

    public TitleBar setRightIcon(int id) {
        return setRightIcon(ContextCompat.getDrawable(getContext(), id));
    }

    public TitleBar setRightIcon(Drawable drawable) {
        mRightView.setCompoundDrawablesWithIntrinsicBounds(null, null, drawable, null);
        return this;
    }

    public TextView getTitleView() {
        return mTitleView;
    }

    public TextView getRightView() {
        return mRightView;
    }
}
