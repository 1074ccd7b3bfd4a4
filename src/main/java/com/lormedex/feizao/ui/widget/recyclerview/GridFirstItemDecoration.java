/*
 * Spaces a grid whose item 0 spans the top with no offsets, while every later item is placed in
 * spanCount columns counted from position 1. Horizontal offsets are split per column so the gaps
 * between neighbours are equal; vertical offsets depend on whether the outer edges get spacing
 * too.
 */
package com.lormedex.feizao.ui.widget.recyclerview;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * 网格布局 间距 装饰
 */
public class GridFirstItemDecoration extends RecyclerView.ItemDecoration {
    private int spanCount;
    private int spacing;
    private int verticalSpacing;
    private boolean includeEdge;

    public GridFirstItemDecoration(int spanCount, int spacing, boolean includeEdge) {
        this.spanCount = spanCount;
        this.spacing = spacing;
        this.verticalSpacing = spacing;
        this.includeEdge = includeEdge;
    }

    public GridFirstItemDecoration(int spanCount, int spacing, int verticalSpacing, boolean includeEdge) {
        this.spanCount = spanCount;
        this.spacing = spacing;
        this.verticalSpacing = verticalSpacing;
        this.includeEdge = includeEdge;
    }


    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view); // item position
        if (position == 0) {
            outRect.left = 0;
            outRect.right = 0;
            outRect.top = 0;
            outRect.bottom = 0;
        } else {
            // With spanCount 3, positions 1, 2 and 3 fall in columns 0, 1 and 2, and position 4
            // starts the next row in column 0.
            int column = (position - 1) % spanCount; // item column
            if (includeEdge) {
                // With spacing 30 and 3 columns, columns 0, 1 and 2 get left 30, 20, 10 and right
                // 10, 20, 30, so each inner gap is 10 + 20 = 30 and both outer edges are 30.
                outRect.left = spacing - column * spacing / spanCount; // spacing - column * ((1f / spanCount) * spacing)
                outRect.right = (column + 1) * spacing / spanCount; // (column + 1) * ((1f / spanCount) * spacing)

                // Positions 1 to spanCount form the first grid row, the only row with a top edge
                // offset.
                if (position < spanCount || position == spanCount) { // top edge
                    outRect.top = verticalSpacing;
                }
                outRect.bottom = verticalSpacing; // item bottom
            } else {
                // Without edges, the same 30 px over 3 columns gives left 0, 10, 20 and right 20,
                // 10, 0, so the gaps stay 30 and the outer edges are 0; only rows after the first
                // get a top offset.
                outRect.left = column * spacing / spanCount; // column * ((1f / spanCount) * spacing)
                outRect.right = spacing - (column + 1) * spacing / spanCount; // spacing - (column + 1) * ((1f /    spanCount) * spacing)
                if (position > spanCount) {
                    outRect.top = verticalSpacing;
                }
            }
        }
    }
}
