/*
 * Adds horizontal-only gaps for a linear list: each item gets spacing on its right, the first item
 * also gets it on its left when includeStart is set, and the last item keeps its right gap only
 * when includeEnd is set.
 */
package com.lormedex.feizao.ui.widget.recyclerview;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * 线性布局的间距
 */
public class LinearEdgeDecoration extends RecyclerView.ItemDecoration {

    /**
     * item 右边距宽度
     */
    private int spacing;

    /**
     * 是否包含头尾
     */
    private boolean includeStart;
    private boolean includeEnd;

    public LinearEdgeDecoration(int spacing) {
        this(spacing, false, false);
    }

    public LinearEdgeDecoration(int spacing, boolean includeStart, boolean includeEnd) {
        this.spacing = spacing;
        this.includeStart = includeStart;
        this.includeEnd = includeEnd;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // The adapter must be set, because its item count decides which view is last.
        int itemCount = parent.getAdapter().getItemCount();
        int position = parent.getChildAdapterPosition(view);
        // A single-item list takes this branch first, so includeEnd has no effect on it.
        if (position == 0) {
            // 第一个
            if (includeStart) {
                // 有头
                outRect.set(spacing, 0, spacing, 0);
            } else {
                outRect.set(0, 0, spacing, 0);
            }
        } else if (position == itemCount - 1) {
            // 最后一个
            if (includeEnd) {
                // 有尾
                outRect.set(0, 0, spacing, 0);
            } else {
                outRect.set(0, 0, 0, 0);
            }
        } else {
            // 中间的
            outRect.set(0, 0, spacing, 0);
        }
    }
}
