package com.belnoria.buzzle.ar.widgets;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Even gaps of spacing pixels between the cells of a grid with spanCount columns. With includeEdge
 * the outer edges get the same gap; without it the cells touch the edges of the list.
 */
public class GridSpacingItemDecoration extends RecyclerView.ItemDecoration {

    private int spanCount;
    private int spacing;
    private boolean includeEdge;

    public GridSpacingItemDecoration(int spanCount, int spacing, boolean includeEdge) {
        this.spanCount = spanCount;
        this.spacing = spacing;
        this.includeEdge = includeEdge;
    }

    /**
     * Each column gets an equal share of the horizontal gaps, so all cells keep the same width.
     */
    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        // spanCount must be at least 1, or this division throws.
        int column = position % spanCount;

        if (includeEdge) {
            // With spacing 12 and spanCount 3, the left/right offsets are 12/4, 8/8 and 4/12.
            // Every cell gets 16, and the gaps between cells are 12.
            outRect.left = spacing - column * spacing / spanCount;
            outRect.right = (column + 1) * spacing / spanCount;
            // Only the first row gets a top gap; the bottom gaps of the row above separate the
            // rest.
            if (position < spanCount) {
                outRect.top = spacing;
            }
            outRect.bottom = spacing;
        } else {
            // With spacing 12 and spanCount 3, the left/right offsets are 0/8, 4/4 and 8/0. Every
            // cell gets 8, the gaps between cells are 12, and the outer edges get 0.
            outRect.left = column * spacing / spanCount;
            outRect.right = spacing - (column + 1) * spacing / spanCount;
            if (position >= spanCount) {
                outRect.top = spacing;
            }
        }
    }
}
