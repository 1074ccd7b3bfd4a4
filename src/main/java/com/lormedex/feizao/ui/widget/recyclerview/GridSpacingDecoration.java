/*
 * Spaces a plain grid where item positions map straight to spanCount columns, with equal gaps
 * between neighbours. With includeEdge, every item gets a bottom offset and the first row a top
 * offset as well; without it, only rows after the first get a top offset, of half verticalSpacing.
 * equals and hashCode compare the four settings, so two decorations built with the same values
 * compare equal and hash alike.
 */
package com.lormedex.feizao.ui.widget.recyclerview;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * 网格布局 间距 装饰
 */
public class GridSpacingDecoration extends RecyclerView.ItemDecoration {
    private int spanCount;
    private int spacing;
    private int verticalSpacing;
    private boolean includeEdge;

    public GridSpacingDecoration(int spanCount, int spacing, boolean includeEdge) {
        this.spanCount = spanCount;
        this.spacing = spacing;
        this.verticalSpacing = spacing;
        this.includeEdge = includeEdge;
    }

    public GridSpacingDecoration(int spanCount, int spacing, int verticalSpacing, boolean includeEdge) {
        this.spanCount = spanCount;
        this.spacing = spacing;
        this.verticalSpacing = verticalSpacing;
        this.includeEdge = includeEdge;
    }


    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view); // item position
        // With spanCount 2, positions 0 and 1 are columns 0 and 1, and position 2 starts the
        // second row in column 0.
        int column = position % spanCount; // item column

        if (includeEdge) {
            // With spacing 20 and 2 columns, column 0 gets left 20 and right 10 and column 1 gets
            // left 10 and right 20, so the middle gap is 10 + 10 = 20, the same as the edges.
            outRect.left = spacing - column * spacing / spanCount; // spacing - column * ((1f / spanCount) * spacing)
            outRect.right = (column + 1) * spacing / spanCount; // (column + 1) * ((1f / spanCount) * spacing)

            if (position < spanCount) { // top edge
                outRect.top = verticalSpacing;
            }
            outRect.bottom = verticalSpacing; // item bottom
        } else {
            // Without edges, column 0 gets left 0 and right 10 and column 1 gets left 10 and right
            // 0, giving a 20 px middle gap and no outer margin.
            outRect.left = column * spacing / spanCount; // column * ((1f / spanCount) * spacing)
            outRect.right = spacing - (column + 1) * spacing / spanCount; // spacing - (column + 1) * ((1f /    spanCount) * spacing)
            if (position >= spanCount) {
                // Only half of verticalSpacing goes between rows here: 30 gives a 15 px top
                // offset, and the int cast truncates odd values, so 31 also gives 15.
                outRect.top = (int) (verticalSpacing * 0.5f);  // item top
            }
        }
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        GridSpacingDecoration that = (GridSpacingDecoration) o;

        return spanCount == that.spanCount
                && spacing == that.spacing
                && verticalSpacing == that.verticalSpacing
                && includeEdge == that.includeEdge;
    }

    @Override
    public int hashCode() {
        int result = spanCount;
        result = 31 * result + spacing;
        result = 31 * result + verticalSpacing;
        result = 31 * result + (includeEdge ? 1 : 0);
        return result;
    }
}
