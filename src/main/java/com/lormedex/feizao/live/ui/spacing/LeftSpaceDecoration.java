package com.lormedex.feizao.live.ui.spacing;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

public class LeftSpaceDecoration extends RecyclerView.ItemDecoration {
    private int spacing;
    public LeftSpaceDecoration(int spacing){
        this.spacing = spacing;
    }
    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int lastPosition = parent.getAdapter().getItemCount()-1;
        if(parent.getChildAdapterPosition(view)==0){
            // When parent.getChildAdapterPosition(view) equals 0, no offset is set, so the first
            // item gets no left spacing.
            return;
        }
        // Every other item gets the full spacing on its left edge only.
        outRect.left = spacing;
    }
}
