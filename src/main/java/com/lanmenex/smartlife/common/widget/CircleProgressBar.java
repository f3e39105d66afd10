/*
 * setProgress clamps the value, then either applies it at once or animates from the current value
 * with a ValueAnimator. Both routes end in applyProgress, which stores the value, notifies the
 * listener and redraws. onDraw derives the arc and the text from mProgress alone. Only one
 * animation runs at a time, because each setProgress cancels the previous one.
 */
package com.lanmenex.smartlife.common.widget;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

/**
 * A ring that fills clockwise with the progress (0..max, max 100), with a text in its centre. The
 * text comes from the converter (default "N%"); the listener hears every change.
 */
public class CircleProgressBar extends View {
    private final Paint mTrackPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mProgressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mOval = new RectF();
    /**
     * Fixed at 100. onDraw divides by it, and the listener and converter receive it as max.
     */
    private final int mMax = 100;
    private int mProgress;
    private ValueAnimator mAnimator;
    private OnProgressChangeListener mListener;
    private OnProgressChangeConverter mConverter;

    public CircleProgressBar(Context context) {
        this(context, null);
    }

    public CircleProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        float stroke = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 4, getResources().getDisplayMetrics());
        mTrackPaint.setStyle(Paint.Style.STROKE);
        mTrackPaint.setStrokeWidth(stroke);
        mTrackPaint.setColor(0xFFDDDDDD);
        mProgressPaint.setStyle(Paint.Style.STROKE);
        mProgressPaint.setStrokeWidth(stroke);
        mProgressPaint.setStrokeCap(Paint.Cap.ROUND);
        mProgressPaint.setColor(0xFF1F7AE0);
        mTextPaint.setColor(0xFF363636);
        mTextPaint.setTextAlign(Paint.Align.CENTER);
        mTextPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 14, getResources().getDisplayMetrics()));
    }

    public void setProgress(int progress) {
        setProgress(progress, true);
    }

    public void setProgress(int progress, boolean animate) {
        // Out-of-range values are clamped: -5 becomes 0 and 130 becomes 100.
        progress = Math.max(0, Math.min(mMax, progress));
        if (mAnimator != null) {
            // Cancelling stops an older animation from overwriting the new target with its later
            // frames.
            mAnimator.cancel();
        }
        if (animate) {
            // Starts from the value shown now, so an interrupted animation carries on instead of
            // jumping. For example, one stopped at 40 with a new target of 80 animates from 40 to
            // 80.
            mAnimator = ValueAnimator.ofInt(mProgress, progress);
            mAnimator.addUpdateListener(a -> applyProgress((int) a.getAnimatedValue()));
            mAnimator.start();
        } else {
            applyProgress(progress);
        }
    }

    public int getProgress() {
        return mProgress;
    }

    private void applyProgress(int progress) {
        // Equal values are skipped, so the listener never hears the same value twice in a row.
        // Consecutive animator frames often round to the same integer.
        if (progress == mProgress) {
            return;
        }
        mProgress = progress;
        if (mListener != null) {
            mListener.onProgressChange(this, progress, mMax);
        }
        invalidate();
    }

    public void setOnProgressChangeListener(OnProgressChangeListener listener) {
        mListener = listener;
    }

    public void setOnProgressChangeConverter(OnProgressChangeConverter converter) {
        mConverter = converter;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // A stroke is centred on its path, so insetting by half the stroke width keeps the ring
        // inside the padding.
        float half = mTrackPaint.getStrokeWidth() / 2;
        mOval.set(getPaddingLeft() + half, getPaddingTop() + half,
                getWidth() - getPaddingRight() - half, getHeight() - getPaddingBottom() - half);
        canvas.drawArc(mOval, 0, 360, false, mTrackPaint);
        // Starts at -90 degrees (12 o'clock) and sweeps clockwise. For example, 25 gives 90
        // degrees and ends at 3 o'clock.
        canvas.drawArc(mOval, -90, 360f * mProgress / mMax, false, mProgressPaint);
        String text = mConverter != null ? mConverter.convert(this, mProgress, mMax) : mProgress + "%";
        // A converter that returns null leaves the centre empty.
        if (text != null) {
            Paint.FontMetrics fm = mTextPaint.getFontMetrics();
            // Shifting by half of ascent plus descent centres the text vertically on the oval's
            // centre.
            canvas.drawText(text, mOval.centerX(), mOval.centerY() - (fm.ascent + fm.descent) / 2, mTextPaint);
        }
    }

    public interface OnProgressChangeListener {
        void onProgressChange(CircleProgressBar progressBar, int progress, int max);
    }

    public interface OnProgressChangeConverter {
        String convert(CircleProgressBar progressBar, int progress, int max);
    }
}
