// Stand-in for the contrarywind wheel view (com.contrarywind): a vertical wheel of the adapter's
// items. The current item sits in the centre between two divider lines; dragging moves it one
// item per row height, wrapping round when cyclic. Takes no custom XML attributes.
package com.contrarywind.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

import com.contrarywind.adapter.WheelAdapter;

public class WheelView extends View {

    private final Paint mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mDividerPaint = new Paint();
    private WheelAdapter<?> mAdapter;
    private int mCurrentItem;
    private boolean mCyclic = true;
    private int mVisibleCount = 7;
    private float mLineSpacing = 1.6f;
    private int mTextXOffset;
    private int mColorOut = 0xffa8a8a8;
    private int mColorCenter = 0xff2a2a2a;
    private float mDownY;

    public WheelView(Context context) {
        this(context, null);
    }

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mTextPaint.setTextAlign(Paint.Align.CENTER);
        mTextPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 20, getResources().getDisplayMetrics()));
        mDividerPaint.setColor(0xffd5d5d5);
        mDividerPaint.setStrokeWidth(2);
    }

    public void setAdapter(WheelAdapter<?> adapter) {
        mAdapter = adapter;
        setCurrentItem(mCurrentItem);
    }

    public void setCurrentItem(int currentItem) {
        int count = mAdapter == null ? 0 : mAdapter.getItemsCount();
        mCurrentItem = count == 0 ? Math.max(0, currentItem) : Math.max(0, Math.min(currentItem, count - 1));
        invalidate();
    }

    public int getCurrentItem() {
        return mCurrentItem;
    }

    public void setCyclic(boolean cyclic) {
        mCyclic = cyclic;
        invalidate();
    }

    public void setTextSize(float size) {
        if (size > 0) {
            mTextPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, size, getResources().getDisplayMetrics()));
            requestLayout();
        }
    }

    /** Even counts show one more row, so the current item stays in the centre. */
    public void setItemsVisibleCount(int visibleCount) {
        mVisibleCount = visibleCount % 2 == 0 ? visibleCount + 1 : visibleCount;
        requestLayout();
    }

    public void setTextColorOut(int color) {
        mColorOut = color;
        invalidate();
    }

    public void setTextColorCenter(int color) {
        mColorCenter = color;
        invalidate();
    }

    public void setTextXOffset(int offset) {
        mTextXOffset = offset;
        invalidate();
    }

    public void setDividerColor(int color) {
        mDividerPaint.setColor(color);
        invalidate();
    }

    public void setDividerWidth(int width) {
        mDividerPaint.setStrokeWidth(width);
        invalidate();
    }

    public void setTypeface(Typeface typeface) {
        mTextPaint.setTypeface(typeface);
        invalidate();
    }

    public void setLineSpacingMultiplier(float multiplier) {
        if (multiplier > 0) {
            mLineSpacing = multiplier;
            requestLayout();
        }
    }

    private float rowHeight() {
        return mTextPaint.getTextSize() * mLineSpacing;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int height = resolveSize((int) (rowHeight() * mVisibleCount), heightMeasureSpec);
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec), height);
    }

    /** The adapter index shown {@code offset} rows from the centre, or -1 for an empty row. */
    private int indexAt(int offset) {
        int count = mAdapter == null ? 0 : mAdapter.getItemsCount();
        if (count == 0) {
            return -1;
        }
        int index = mCurrentItem + offset;
        if (mCyclic) {
            return ((index % count) + count) % count;
        }
        return index >= 0 && index < count ? index : -1;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float row = rowHeight(), centreY = getHeight() / 2f, x = getWidth() / 2f + mTextXOffset;
        canvas.drawLine(0, centreY - row / 2, getWidth(), centreY - row / 2, mDividerPaint);
        canvas.drawLine(0, centreY + row / 2, getWidth(), centreY + row / 2, mDividerPaint);
        float baseline = (mTextPaint.descent() + mTextPaint.ascent()) / 2;
        for (int offset = -mVisibleCount / 2; offset <= mVisibleCount / 2; offset++) {
            int index = indexAt(offset);
            if (index < 0) {
                continue;
            }
            mTextPaint.setColor(offset == 0 ? mColorCenter : mColorOut);
            canvas.drawText(String.valueOf(mAdapter.getItem(index)), x, centreY + offset * row - baseline, mTextPaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownY = event.getY();
                getParent().requestDisallowInterceptTouchEvent(true);
                return true;
            case MotionEvent.ACTION_MOVE:
            case MotionEvent.ACTION_UP: {
                // Dragging up moves to later items, dragging down to earlier ones.
                int steps = (int) ((mDownY - event.getY()) / rowHeight());
                if (steps != 0) {
                    mDownY -= steps * rowHeight();
                    int next = indexAt(steps);
                    if (next < 0) {
                        int count = mAdapter == null ? 0 : mAdapter.getItemsCount();
                        next = steps < 0 ? 0 : Math.max(0, count - 1);
                    }
                    // Jumps straight to the item and tells no listener; the library's wheel
                    // settles with a scroll animation and reports the selection through its
                    // item-selected listener.
                    setCurrentItem(next);
                }
                return true;
            }
            default:
                return super.onTouchEvent(event);
        }
    }
}
