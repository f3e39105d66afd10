package com.lanmenex.smartlife.common.view;

import android.content.Context;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;

/**
 * An image that animates while it is shown: an animatable drawable is started, any other drawable
 * turns (a loading spinner). The animation stops when the view is hidden or detached.
 */
public class AnimatedImageView extends AppCompatImageView {

    public AnimatedImageView(Context context) {
        this(context, null);
    }

    public AnimatedImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Starts (true) or stops (false) the animation, e.g. while a panel shows work in progress. */
    public void animator(boolean run) {
        updateAnimation(run);
    }

    private void updateAnimation(boolean run) {
        Drawable drawable = getDrawable();
        if (drawable instanceof Animatable) {
            if (run) {
                ((Animatable) drawable).start();
            } else {
                ((Animatable) drawable).stop();
            }
        } else if (run) {
            if (getAnimation() == null) {
                RotateAnimation rotate = new RotateAnimation(0, 360, Animation.RELATIVE_TO_SELF, 0.5f,
                        Animation.RELATIVE_TO_SELF, 0.5f);
                rotate.setDuration(1000);
                rotate.setRepeatCount(Animation.INFINITE);
                rotate.setInterpolator(new LinearInterpolator());
                startAnimation(rotate);
            }
        } else {
            clearAnimation();
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        updateAnimation(isShown());
    }

    @Override
    protected void onDetachedFromWindow() {
        updateAnimation(false);
        super.onDetachedFromWindow();
    }

    @Override
    protected void onVisibilityChanged(@NonNull View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        if (isAttachedToWindow()) {
            updateAnimation(isShown());
        }
    }
}
