/*
 * Draws three evenly spaced rings and one radius line from the centre, sized to the view.
 * startScan spins the whole view about its centre every two seconds, and because the rings are
 * concentric, only the line appears to move. stopScan ends the spin.
 */
package com.lanmenex.smartlife.device.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;

/**
 * The radar shown while Bluetooth devices are being looked for: rings with a sweep line that turns
 * between {@link #startScan()} and {@link #stopScan()}.
 */
public class RadarScanView extends View {
    private final Paint mRingPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mSweepPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public RadarScanView(Context context) {
        this(context, null);
    }

    public RadarScanView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mRingPaint.setStyle(Paint.Style.STROKE);
        // Stroke widths are given in dp and scaled by density: 2 dp for the rings and 3 dp for the
        // line.
        mRingPaint.setStrokeWidth(2 * getResources().getDisplayMetrics().density);
        mRingPaint.setColor(0xFFB8C4D6);
        mSweepPaint.setStrokeWidth(3 * getResources().getDisplayMetrics().density);
        mSweepPaint.setColor(0xFF1F7AE0);
    }

    public void startScan() {
        // The check prevents a second animation from replacing a running one. clearAnimation
        // clears the view's animation, so a later startScan can begin again.
        if (getAnimation() == null) {
            RotateAnimation rotate = new RotateAnimation(0, 360, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
            rotate.setDuration(2000);
            rotate.setRepeatCount(Animation.INFINITE);
            rotate.setInterpolator(new LinearInterpolator());
            startAnimation(rotate);
        }
    }

    public void stopScan() {
        clearAnimation();
    }


    @Override
    protected void onDraw(Canvas canvas) {
        // The radius is shrunk by the ring stroke width so the outer ring stays inside the view.
        // For a 200×160 px view at density 2, r = 80 − 4 = 76, giving rings at about 25.3, 50.7
        // and 76.
        float cx = getWidth() / 2f, cy = getHeight() / 2f, r = Math.min(cx, cy) - mRingPaint.getStrokeWidth();
        for (int i = 1; i <= 3; i++) {
            canvas.drawCircle(cx, cy, r * i / 3f, mRingPaint);
        }
        canvas.drawLine(cx, cy, cx + r, cy, mSweepPaint);
    }
}
