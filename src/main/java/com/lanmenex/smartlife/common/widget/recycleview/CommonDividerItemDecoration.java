/*
 * Reserves space after every item except the adapter's last and paints the drawable into that
 * space. getItemOffsets and onDraw both ask hasDivider, so space is reserved exactly where a
 * divider is drawn. mOrientation chooses between a band under each row, sized by the drawable's
 * intrinsic height, and a band right of each item, sized by its intrinsic width.
 */
package com.lanmenex.smartlife.common.widget.recycleview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/**
 * A divider between the rows of a list (vertical) or the items of a strip (horizontal), drawn with
 * the given drawable (its intrinsic height or width). Unlike DividerItemDecoration, no divider
 * follows the last item.
 */
public class CommonDividerItemDecoration extends RecyclerView.ItemDecoration {
    public static final int HORIZONTAL = RecyclerView.HORIZONTAL;
    public static final int VERTICAL = RecyclerView.VERTICAL;

    private final int mOrientation;
    private Drawable mDivider;
    private final Rect mBounds = new Rect();

    public CommonDividerItemDecoration(Context context, int orientation) {
        mOrientation = orientation;
    }

    public CommonDividerItemDecoration setDrawable(Drawable drawable) {
        mDivider = drawable;
        return this;
    }

    /**
     * False with no drawable, no adapter, a child with no adapter position (as while it is being
     * removed) or the adapter's last item; with 5 items, positions 0 to 3 get a divider.
     */
    private boolean hasDivider(View child, RecyclerView parent) {
        int position = parent.getChildAdapterPosition(child);
        RecyclerView.Adapter<?> adapter = parent.getAdapter();
        return mDivider != null && adapter != null && position != RecyclerView.NO_POSITION
                && position < adapter.getItemCount() - 1;
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        if (!hasDivider(view, parent)) {
            outRect.setEmpty();
        } else if (mOrientation == VERTICAL) {
            outRect.set(0, 0, 0, mDivider.getIntrinsicHeight());
        } else {
            outRect.set(0, 0, mDivider.getIntrinsicWidth(), 0);
        }
    }

    @Override
    public void onDraw(@NonNull Canvas c, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            if (!hasDivider(child, parent)) {
                continue;
            }
            // The decorated bounds include the offset reserved in getItemOffsets, so their bottom
            // or right edge is the far edge of the divider band.
            parent.getDecoratedBoundsWithMargins(child, mBounds);
            if (mOrientation == VERTICAL) {
                // Adding the translation keeps the divider with a row that an item animation is
                // moving; a bounds bottom of 300 and a height of 2 draw it from 298 to 300.
                int bottom = mBounds.bottom + Math.round(child.getTranslationY());
                mDivider.setBounds(parent.getPaddingLeft(), bottom - mDivider.getIntrinsicHeight(),
                        parent.getWidth() - parent.getPaddingRight(), bottom);
            } else {
                int right = mBounds.right + Math.round(child.getTranslationX());
                mDivider.setBounds(right - mDivider.getIntrinsicWidth(), parent.getPaddingTop(),
                        right, parent.getHeight() - parent.getPaddingBottom());
            }
            mDivider.draw(c);
        }
    }
}
