package com.lormedex.feizao.live.ui.spacing;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

public class RightSpaceDecoration extends RecyclerView.ItemDecoration {
    private int spacing;
    public RightSpaceDecoration(int spacing){
        this.spacing = spacing;
    }
    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int lastPosition = parent.getAdapter().getItemCount()-1;
        // When parent.getChildAdapterPosition(view) equals the adapter's last index, no offset is set, so the final item
        // gets no trailing right spacing.
        if(parent.getChildAdapterPosition(view)==lastPosition){
            return;
        }
        // Only the right edge is offset, so the gaps between items equal spacing.
        outRect.right = spacing;
    }
}
