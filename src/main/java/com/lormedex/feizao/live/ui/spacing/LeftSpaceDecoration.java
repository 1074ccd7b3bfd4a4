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
        if(parent.getChildAdapterPosition(view)==lastPosition){
            // When parent.getChildAdapterPosition(view) equals the adapter's last index, no offset is set, so the final
            // item gets no left spacing. With an empty adapter the last index is -1.
            return;
        }
        // Every other item gets the full spacing on its left edge only.
        outRect.left = spacing;
    }
}
