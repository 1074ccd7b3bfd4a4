package com.lormedex.feizao.ui.widget.recyclerview;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * 网格布局 间距 装饰
 */
public class GridHeaderDecoration extends RecyclerView.ItemDecoration {
    private int spanCount;
    private int spacing;
    private int verticalSpacing;
    private boolean includeEdge;
    /**
     * Only the first constructor sets this. The second leaves it at 0, which treats no item as a
     * header.
     */
    private int headerCount;//头部个数

    public GridHeaderDecoration(int spanCount, int spacing, boolean includeEdge, int headCount) {
        this.spanCount = spanCount;
        this.spacing = spacing;
        this.verticalSpacing = spacing;
        this.includeEdge = includeEdge;
        this.headerCount = headCount;
    }

    public GridHeaderDecoration(int spanCount, int spacing, int verticalSpacing, boolean includeEdge) {
        this.spanCount = spanCount;
        this.spacing = spacing;
        this.verticalSpacing = verticalSpacing;
        this.includeEdge = includeEdge;
    }


    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view); // item position
        // Header positions get no offsets at all.
        if (position < headerCount) {
            outRect.left = 0;
            outRect.right = 0;
            outRect.top = 0;
            outRect.bottom = 0;
        } else {
            // Columns are counted from the first item after the headers. With headerCount 1 and
            // spanCount 3, positions 1, 4 and 7 are column 0.
            int column = (position - headerCount) % spanCount; // item column
            if (includeEdge) {
                outRect.left = spacing - column * spacing / spanCount; // spacing - column * ((1f / spanCount) * spacing)
                outRect.right = (column + 1) * spacing / spanCount; // (column + 1) * ((1f / spanCount) * spacing)

                // This compares position minus headerCount, so exactly the first row of grid items
                // gets a top.
                if (position - headerCount < spanCount) { // top edge
                    outRect.top = verticalSpacing;
                }
                outRect.bottom = verticalSpacing; // item bottom
            } else {
                outRect.left = column * spacing / spanCount; // column * ((1f / spanCount) * spacing)
                outRect.right = spacing - (column + 1) * spacing / spanCount; // spacing - (column + 1) * ((1f /    spanCount) * spacing)
                if (position - headerCount >= spanCount) {
                    // This mode gives rows a full verticalSpacing on top and no bottom.
                    outRect.top = verticalSpacing;
                }
            }
        }
    }
}
