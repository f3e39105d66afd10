/*
 * Compound view for one device-connection step: a title text plus either a status icon or a
 * spinning progress bar. The constructors read the text and two text sizes from XML attributes.
 * They then inflate a layout that supplies the title, icon and progress views, and force the
 * default state. setState swaps between icon and spinner, and setActive toggles selection and text
 * size; both return the view so calls can be chained.
 */
package com.lanmenex.smartlife.device.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.animation.Animation;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.IntDef;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.lanmenex.smartlife.device.R;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class DeviceConnectStateView extends ConstraintLayout {
    /**
     * State codes accepted by setState; the State annotation lets lint reject other int values at
     * call sites.
     */
    public static final int DEFAULT = 0;
    public static final int LOADING = 1;
    public static final int SUCCESS = 2;
    public static final int FAILURE = 3;

    @IntDef({DEFAULT, LOADING, SUCCESS, FAILURE})
    @Retention(RetentionPolicy.SOURCE)
    public @interface State {
    }

    private int mState = DEFAULT;
    private TextView mTextView;
    private AppCompatImageView mIconView;
    private ProgressBar mProgressBar;
    private Animation mAnimation;

    private int mTextSize;
    private int mTextActiveSize;

    /**
     * Drawable resource chosen by setState for each state.
     */
    interface IconConfig {
        int LOADING = R.mipmap.ic_device_connect_loading;
        int SUCCESS = R.mipmap.ic_device_connect_success;
        int FAILURE = R.mipmap.ic_device_connect_fail;
        int DEFAULT = R.mipmap.ic_device_connect_default;
    }

    public DeviceConnectStateView(Context context) {
        super(context);
        init(context, null);
    }

    public DeviceConnectStateView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public DeviceConnectStateView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    /**
     * Attributes are read and the TypedArray recycled before inflation. Both sizes fall back to
     * the dp_15 dimension, so without textActiveSize the text keeps the same size when active.
     */
    private void init(Context context, AttributeSet attrs) {
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.DeviceConnectStateView);
        String text = ta.getString(R.styleable.DeviceConnectStateView_android_text);
        mTextSize = ta.getDimensionPixelSize(R.styleable.DeviceConnectStateView_android_textSize, getResources().getDimensionPixelSize(R.dimen.dp_15));
        mTextActiveSize = ta.getDimensionPixelSize(R.styleable.DeviceConnectStateView_textActiveSize, getResources().getDimensionPixelSize(R.dimen.dp_15));
        ta.recycle();


        // Attaches the inflated children to this view. The layout must contain views with ids
        // title, icon and loading, or the lookups below return null and the calls after them throw
        // NullPointerException.
        LayoutInflater.from(context).inflate(R.layout.device_connect_state_layout, this, true);
        mTextView = findViewById(android.R.id.title);
        mIconView = findViewById(android.R.id.icon);
        mProgressBar = findViewById(R.id.loading);
        mTextView.setText(text);
        // Raw pixels are used because getDimensionPixelSize has already converted the dimension.
        mTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, mTextSize);

        // Starts every instance in a known state: spinner gone, default icon visible.
        setState(DEFAULT);
    }

    /**
     * setSelected also reaches the child views, so selector drawables there can react; the text
     * switches between the two pixel sizes.
     */
    public DeviceConnectStateView setActive(boolean active) {
        setSelected(active);
        mTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, active ? mTextActiveSize : mTextSize);
        return this;
    }

    public DeviceConnectStateView setState(@State int state) {
        // Both views are reset first, so each case only changes what differs. A value outside the
        // four codes matches no case, shows the default icon and is still stored in mState.
        mProgressBar.setVisibility(GONE);
        mIconView.setVisibility(VISIBLE);
        int iconRes = IconConfig.DEFAULT;
        switch (state) {
            case LOADING:
                iconRes = IconConfig.DEFAULT;
                // INVISIBLE rather than GONE keeps the icon's space in the layout while the
                // spinner is shown.
                mIconView.setVisibility(INVISIBLE);
                mProgressBar.setVisibility(VISIBLE);

                break;
            case SUCCESS:
                iconRes = IconConfig.SUCCESS;
                break;
            case FAILURE:
                iconRes = IconConfig.FAILURE;
                break;
            case DEFAULT:
                iconRes = IconConfig.DEFAULT;
                break;
        }
        mState = state;
        mIconView.setImageResource(iconRes);
        return this;
    }
}
