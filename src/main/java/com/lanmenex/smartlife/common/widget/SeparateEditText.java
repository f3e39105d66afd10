/*
 * Replaces the usual field look with cells. The background and cursor are turned off, and onDraw
 * draws the boxes and characters itself without calling super, so the standard text rendering
 * never appears. mLength drives both the number of cells drawn and the finished check in the text
 * watcher.
 */
package com.lanmenex.smartlife.common.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatEditText;

/**
 * Code field drawn as separate cells, one character each. Its length is android:maxLength (6 if
 * unset); the listener hears every change and, once all cells are filled, the finished code.
 */
public class SeparateEditText extends AppCompatEditText {
    private static final String ANDROID_NS = "http://schemas.android.com/apk/res/android";
    private final int mLength;
    private final Paint mBoxPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private OnInputListener mListener;

    public SeparateEditText(Context context) {
        this(context, null);
    }

    public SeparateEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Reads maxLength directly from the XML attributes, falling back to 6. The constructor
        // without attributes also uses 6.
        mLength = attrs == null ? 6 : attrs.getAttributeIntValue(ANDROID_NS, "maxLength", 6);
        mBoxPaint.setStyle(Paint.Style.STROKE);
        mBoxPaint.setStrokeWidth(2 * getResources().getDisplayMetrics().density);
        mBoxPaint.setColor(0xFF999999);
        setCursorVisible(false);
        setBackground(null);
        addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (mListener == null) {
                    return;
                }
                String str = s.toString();
                mListener.onInputChanged(str);
                // Fires on each change that leaves exactly mLength characters, so an edit that
                // keeps the code full reports it again.
                if (str.length() == mLength) {
                    mListener.onInputFinished(str);
                }
            }
        });
    }

    public void setOnInputListener(OnInputListener listener) {
        mListener = listener;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Example: with a width of 600 and 6 cells, each cell is 100px and each box is inset
        // 12.5px on every side.
        float cell = (float) getWidth() / mLength;
        float gap = cell / 8;
        Paint textPaint = getPaint();
        // Colour and centre alignment are set on the field's own text paint on every draw, so each
        // character is centred on x in its cell.
        textPaint.setColor(getCurrentTextColor());
        textPaint.setTextAlign(Paint.Align.CENTER);
        CharSequence text = getText() == null ? "" : getText();
        float baseline = getHeight() / 2f - (textPaint.descent() + textPaint.ascent()) / 2;
        for (int i = 0; i < mLength; i++) {
            canvas.drawRect(i * cell + gap, gap, (i + 1) * cell - gap, getHeight() - gap, mBoxPaint);
            // Characters beyond mLength get no cell and are not drawn.
            if (i < text.length()) {
                canvas.drawText(text, i, i + 1, i * cell + cell / 2, baseline, textPaint);
            }
        }
    }

    /**
     * Only onInputFinished must be implemented; onInputChanged does nothing unless overridden.
     */
    public abstract static class OnInputListener {
        public void onInputChanged(String str) {
        }

        public abstract void onInputFinished(String str);
    }
}
