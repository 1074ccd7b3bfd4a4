// Stand-in for Google flexbox-layout 1.x (com.google.android.flexbox.FlexboxLayoutManager): a
// RecyclerView layout manager that lays items in rows, left to right, wrapping to a new row when
// the width is used up (FlexWrap.NOWRAP keeps one row). Rows are top-aligned; JustifyContent
// FLEX_START packs a row to the left, SPACE_BETWEEN spreads its free width between the items.
// Only the row direction is laid out. It lays out every item (meant for short lists such as tags)
// and scrolls vertically when the rows are taller than the view.
package com.google.android.flexbox;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

public class FlexboxLayoutManager extends RecyclerView.LayoutManager {

    private int flexWrap = FlexWrap.WRAP;
    private int justifyContent = JustifyContent.FLEX_START;
    private int scrollOffset;
    private int contentHeight;

    public FlexboxLayoutManager(Context context) {
    }

    /** Rows are the one direction laid out (FlexDirection.ROW). */
    public void setFlexDirection(int flexDirection) {
    }

    public void setFlexWrap(int flexWrap) {
        this.flexWrap = flexWrap;
        requestLayout();
    }

    public void setJustifyContent(int justifyContent) {
        this.justifyContent = justifyContent;
        requestLayout();
    }

    /** Items are top-aligned in their row (AlignItems.FLEX_START). */
    public void setAlignItems(int alignItems) {
    }

    @Override
    public RecyclerView.LayoutParams generateDefaultLayoutParams() {
        return new RecyclerView.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    @Override
    public boolean isAutoMeasureEnabled() {
        return true;
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        detachAndScrapAttachedViews(recycler);
        int left = getPaddingLeft();
        int available = getWidth() - getPaddingLeft() - getPaddingRight();
        int y = getPaddingTop();
        List<View> row = new ArrayList<>();
        int rowWidth = 0;
        for (int i = 0; i < state.getItemCount(); i++) {
            View view = recycler.getViewForPosition(i);
            addView(view);
            measureChildWithMargins(view, 0, 0);
            int width = itemWidth(view);
            if (flexWrap != FlexWrap.NOWRAP && !row.isEmpty() && rowWidth + width > available) {
                y += layoutRow(row, left, y, available - rowWidth);
                row.clear();
                rowWidth = 0;
            }
            row.add(view);
            rowWidth += width;
        }
        if (!row.isEmpty()) {
            y += layoutRow(row, left, y, available - rowWidth);
        }
        contentHeight = y + getPaddingBottom();
        scrollOffset = Math.max(0, Math.min(scrollOffset, contentHeight - getHeight()));
        offsetChildrenVertical(-scrollOffset);
    }

    /** Places one row at top y and returns its height. */
    private int layoutRow(List<View> row, int left, int y, int freeWidth) {
        int gap = 0;
        if (justifyContent == JustifyContent.SPACE_BETWEEN && row.size() > 1 && freeWidth > 0) {
            gap = freeWidth / (row.size() - 1);
        }
        int x = left;
        int rowHeight = 0;
        for (View view : row) {
            int width = itemWidth(view);
            int height = getDecoratedMeasuredHeight(view) + margins(view).topMargin + margins(view).bottomMargin;
            layoutDecoratedWithMargins(view, x, y, x + width, y + height);
            x += width + gap;
            rowHeight = Math.max(rowHeight, height);
        }
        return rowHeight;
    }

    private int itemWidth(View view) {
        RecyclerView.LayoutParams lp = margins(view);
        return getDecoratedMeasuredWidth(view) + lp.leftMargin + lp.rightMargin;
    }

    private static RecyclerView.LayoutParams margins(View view) {
        return (RecyclerView.LayoutParams) view.getLayoutParams();
    }

    @Override
    public boolean canScrollVertically() {
        return true;
    }

    @Override
    public int scrollVerticallyBy(int dy, RecyclerView.Recycler recycler, RecyclerView.State state) {
        int target = Math.max(0, Math.min(scrollOffset + dy, contentHeight - getHeight()));
        int consumed = target - scrollOffset;
        scrollOffset = target;
        offsetChildrenVertical(-consumed);
        return consumed;
    }
}
