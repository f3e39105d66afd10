/*
 * Splits a fixed spacing between neighbouring cells of a GridLayoutManager so that every gap
 * between cells is the same size; with includeEdge the outer edges of the grid get the full
 * spacing too.
 */
package com.lanmenex.smartlife.common.widget.recycleview;

import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Even spacing of the given size between the cells of a GridLayoutManager grid; with includeEdge
 * also around the grid. Items spanning the whole row (headers, footers) get no offset.
 */
public class GridOffsetItemDecoration extends RecyclerView.ItemDecoration {
    private final int mSpacing;
    private final boolean mIncludeEdge;

    public GridOffsetItemDecoration(int spacing, boolean includeEdge) {
        mSpacing = spacing;
        mIncludeEdge = includeEdge;
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        outRect.setEmpty();
        int position = parent.getChildAdapterPosition(view);
        if (position == RecyclerView.NO_POSITION || !(parent.getLayoutManager() instanceof GridLayoutManager)) {
            return;
        }
        GridLayoutManager manager = (GridLayoutManager) parent.getLayoutManager();
        int spanCount = manager.getSpanCount();
        GridLayoutManager.SpanSizeLookup lookup = manager.getSpanSizeLookup();
        // Items as wide as the whole row keep the empty Rect.
        if (lookup.getSpanSize(position) >= spanCount) {
            return;
        }
        int column = lookup.getSpanIndex(position, spanCount);
        boolean firstRow = lookup.getSpanGroupIndex(position, spanCount) == 0;
        if (mIncludeEdge) {
            // The truncated term column*spacing/spanCount appears in one cell's right and the next
            // cell's left, so each gap adds up to exactly spacing; spacing 30 and 3 columns give
            // left/right 30/10, 20/20, 10/30.
            outRect.left = mSpacing - column * mSpacing / spanCount;
            outRect.right = (column + 1) * mSpacing / spanCount;
            // Top only on the first row plus bottom on every row gives spacing above, between and
            // below the rows.
            outRect.top = firstRow ? mSpacing : 0;
            outRect.bottom = mSpacing;
        } else {
            // Without edges, spacing 30 and 3 columns give left/right 0/20, 10/10, 20/0.
            outRect.left = column * mSpacing / spanCount;
            outRect.right = mSpacing - (column + 1) * mSpacing / spanCount;
            outRect.top = firstRow ? 0 : mSpacing;
        }
    }
}
