/*
 * Splits the gap among a grid's columns so every cell gets the same total horizontal space and
 * every gap is the same width. The column comes from the adapter position, assuming one span per
 * item.
 */
package com.pelromex.app.widget;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/** Equal gaps of spacePx between the cells of a GridLayoutManager; around the edge too if includeEdge. */
public class GridItemDecoration extends RecyclerView.ItemDecoration {

    private final int space;
    private final boolean includeEdge;

    public GridItemDecoration(int spacePx, boolean includeEdge) {
        this.space = spacePx;
        this.includeEdge = includeEdge;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        // Views being removed have no adapter position (-1) and get no offsets.
        if (position < 0) return;
        int spanCount = parent.getLayoutManager() instanceof GridLayoutManager
                ? ((GridLayoutManager) parent.getLayoutManager()).getSpanCount() : 1;
        int column = position % spanCount;
        if (includeEdge) {
            // With space 12 and 3 columns, left/right come out as 12/4, 8/8 and 4/12, so each edge
            // is 12 and each inner gap is 4+8 = 12.
            outRect.left = space - column * space / spanCount;
            outRect.right = (column + 1) * space / spanCount;
            if (position < spanCount) outRect.top = space;
            outRect.bottom = space;
        } else {
            // Without edges, the same numbers give 0/8, 4/4 and 8/0, so the outer edges are 0 and
            // each inner gap is 12.
            outRect.left = column * space / spanCount;
            outRect.right = space - (column + 1) * space / spanCount;
            // Only rows after the first get a top gap, so no space appears above the grid.
            if (position >= spanCount) outRect.top = space;
        }
    }
}
