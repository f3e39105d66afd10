/*
 * Draws only and handles no touch. The height is split into 27 equal cells, and each character is
 * centred horizontally and vertically in its own cell.
 */
package com.lanmenex.smartlife.common.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * Vertical index bar beside a list: the letters A-Z and "#", evenly spread over its height.
 */
public class SlideBar extends View {
    private static final String LETTERS = "ABCDEFGHIJKLMNOPQRSTUVWXYZ#";
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public SlideBar(Context context) {
        this(context, null);
    }

    public SlideBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        mPaint.setColor(0xFF666666);
        mPaint.setTextAlign(Paint.Align.CENTER);
        mPaint.setTextSize(11 * getResources().getDisplayMetrics().scaledDensity);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float cell = (float) getHeight() / LETTERS.length();
        for (int i = 0; i < LETTERS.length(); i++) {
            // Subtracting (descent+ascent)/2 moves the glyph's vertical middle onto the cell
            // centre. For example, a 540px bar has 20px cells, so "A" is centred at y=10 and "#"
            // at y=530.
            canvas.drawText(LETTERS, i, i + 1, getWidth() / 2f, cell * i + cell / 2 - (mPaint.descent() + mPaint.ascent()) / 2, mPaint);
        }
    }
}
