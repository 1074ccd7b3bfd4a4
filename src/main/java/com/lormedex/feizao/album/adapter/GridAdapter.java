/*
 * Binds the images of one folder to grid cells and reports a tap through the listener's
 * onItemSelected, passing the tapped ImageFolderBean. The adapter starts with no list; items
 * arrive through addItems.
 */
package com.lormedex.feizao.album.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.lormedex.feizao.FeizaoApp;
import com.lormedex.feizao.R;
import com.lormedex.feizao.album.bean.ImageFolderBean;
import com.lormedex.feizao.common.Utils;

import tv.zenlemex.core.image.ImageRequestBuilder;

import java.io.File;

public class GridAdapter extends BaseListAdapter<ImageFolderBean, RecyclerView.ViewHolder> {

    public GridAdapter(Context cxt) {
        super(cxt, null);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.album_photo_grid_item, parent, false);
        return new GridViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        GridViewHolder viewHolder = (GridViewHolder) holder;
        ImageFolderBean item = items.get(position);
        // Stores the cell's bound position on the bean itself.
        item.position = holder.getAdapterPosition();
        // Each thumbnail is decoded at dpToPx(100) on both sides, with a loading drawable shown
        // until it is ready.
        ImageRequestBuilder.getInstance().newRequest().load(new File(item.thumbnailsPath)).resizeWidth(Utils.dpToPx(100.0F)).resizeHeight(Utils.dpToPx(100.0F)).placeholder(R.drawable.icon_loading_mini).into(context, viewHolder.imageView);
        bindClickListener(holder.itemView, holder.getAdapterPosition());
    }

    // bind listener -------------------------------------------------------------------

    private void bindClickListener(View view, final int position) {
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onItemSelected(v, position, items.get(position));
                }
            }
        });
    }

    // view holder ---------------------------------------------------------------------
    private class GridViewHolder extends RecyclerView.ViewHolder {
        public ImageView imageView;

        public GridViewHolder(View itemView) {
            super(itemView);
            imageView = (ImageView) itemView.findViewById(R.id.iv_pic);
            // Cell height is the screen width minus six dpToPx(2.0F) gaps, split in three. If
            // dpToPx(2.0F) were 6 on a 1080 px wide screen, the height would be (1080 - 36) / 3 =
            // 348.
            int length = (FeizaoApp.displayMetrics.widthPixels - Utils.dpToPx(2.0F) * 3 * 2) / 3;
            // -1 is MATCH_PARENT, so the image fills the cell width.
            imageView.setLayoutParams(new FrameLayout.LayoutParams(-1, length));
        }
    }
}
