/*
 * Touch handling and drawing share one geometry: the view's centre, a radius of half the smaller
 * side, and a dead centre of radius/3. indexAt maps a point to a key. onTouchEvent remembers the
 * key under the down event and reports it only if the up event lands on that same key. onDraw
 * paints the pad and highlights mPressedIndex. It draws every arrow by rotating a single upward
 * arrow.
 */
package com.lanmenex.smartlife.common.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * A round direction pad with four keys, numbered clockwise from the top: 0 up, 1 right, 2 down,
 * 3 left. A tap on a key (outside the centre) reports its index; the pressed key is highlighted.
 */
public class RemoteControlView extends View {
    private final Paint mPadPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mPressedPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mArrowPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mCentrePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path mArrow = new Path();
    /**
     * -1 means no key is pressed. onDraw highlights the quarter at this index.
     */
    private int mPressedIndex = -1;
    private OnMenuItemClickListener mListener;

    public RemoteControlView(Context context) {
        this(context, null);
    }

    public RemoteControlView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mPadPaint.setColor(0xFFE8EAF0);
        mPressedPaint.setColor(0xFFB8C4D6);
        mArrowPaint.setColor(0xFF363636);
        mCentrePaint.setColor(0xFFFFFFFF);
    }

    public void setOnMenuItemClickListener(OnMenuItemClickListener listener) {
        mListener = listener;
    }

    /** The key under the point, or -1 in the centre or outside the pad. */
    private int indexAt(float x, float y) {
        float dx = x - getWidth() / 2f;
        float dy = y - getHeight() / 2f;
        float radius = Math.min(getWidth(), getHeight()) / 2f;
        double distance = Math.hypot(dx, dy);
        // Example: in a 300x300 view the radius is 150 and the dead centre is 50. A touch at (150,
        // 20) gives dy -130 and a distance of 130, so it is on the pad and maps to key 0.
        if (distance > radius || distance < radius / 3) {
            return -1;
        }
        // A point exactly on a diagonal goes to up or down, not to left or right.
        if (Math.abs(dy) >= Math.abs(dx)) {
            return dy < 0 ? 0 : 2;
        }
        return dx > 0 ? 1 : 3;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mPressedIndex = indexAt(event.getX(), event.getY());
                invalidate();
                // Returning false for a down outside every key declines the gesture, so its later
                // events do not reach this view.
                return mPressedIndex >= 0;
            case MotionEvent.ACTION_UP:
                int index = indexAt(event.getX(), event.getY());
                // A tap counts only when down and up hit the same key. Sliding onto another key or
                // into the centre reports nothing.
                if (index >= 0 && index == mPressedIndex && mListener != null) {
                    mListener.onItemClick(index);
                }
                // fall through
            case MotionEvent.ACTION_CANCEL:
                // Both up and cancel clear the highlight.
                mPressedIndex = -1;
                invalidate();
                return true;
            default:
                return true;
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        float radius = Math.min(getWidth(), getHeight()) / 2f;
        canvas.drawCircle(cx, cy, radius, mPadPaint);
        float arrow = radius / 8;
        for (int i = 0; i < 4; i++) {
            canvas.save();
            // Rotating by 90*i turns the upward arrow and the top quarter toward key i, which
            // matches the clockwise numbering in indexAt.
            canvas.rotate(90 * i, cx, cy);
            if (i == mPressedIndex) {
                // A sweep from 225 to 315 degrees, with angles measured clockwise from the
                // positive x axis, is the quarter centred on straight up before rotation.
                canvas.drawArc(cx - radius, cy - radius, cx + radius, cy + radius, 225, 90, true, mPressedPaint);
            }
            float tipY = cy - radius * 0.8f;
            mArrow.reset();
            mArrow.moveTo(cx, tipY);
            mArrow.lineTo(cx - arrow, tipY + arrow);
            mArrow.lineTo(cx + arrow, tipY + arrow);
            mArrow.close();
            canvas.drawPath(mArrow, mArrowPaint);
            canvas.restore();
        }
        // Drawn last so it covers the inner part of a highlighted quarter.
        canvas.drawCircle(cx, cy, radius / 3, mCentrePaint);
    }

    public interface OnMenuItemClickListener {
        void onItemClick(int index);
    }
}
