package com.lormedex.feizao.ui;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import tv.zenlemex.core.util.AppUtils;

/**
 * RecyclerView的item之间的间隔
 */
public class ItemSpacingDecoration extends RecyclerView.ItemDecoration {

    /**
     * Retrieve any offsets for the given item. Each field of outRect specifies
     * the number of pixels that the item view should be inset by, similar to padding or margin.
     * The default implementation sets the bounds of outRect to 0 and returns.
     * <p>
     * Items in even positions get the full left spacing, items in odd positions half of it.
     *
     * @param outRect Rect to receive the output.
     * @param view    The child view to decorate
     * @param parent  RecyclerView this ItemDecoration is decorating
     * @param state   The current state of RecyclerView.
     */
    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);
        // Every item gets a 7 dp top gap; right and bottom stay as the superclass set them.
        int space = AppUtils.dpToPx(7);
        outRect.top = space;

        // An even parent.getChildLayoutPosition(view) gets the full gap, otherwise half, rounded down; e.g. 21 px gives
        // 10. A negative odd value gives -1 from %, so it takes half too.
        if (parent.getChildLayoutPosition(view) % 2 == 0) {
            outRect.left = space;
        } else {
            outRect.left = space / 2;
        }
    }
}
