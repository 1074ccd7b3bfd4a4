/*
 * Shows image thumbnails in square-ish cells for ImageSelectActivity. It starts with no list and
 * is filled through addItems as load results arrive. A cell tap is reported through the
 * three-argument onItemClick, together with the ImageFolderBean at that position.
 */
package com.gj.rong.album.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.gj.rong.R;
import com.lormedex.feizao.album.bean.ImageFolderBean;
import tv.zenlemex.core.image.ImageRequestBuilder;
import tv.zenlemex.core.util.AppUtils;

import java.io.File;

public class PhotoGridAdapter extends BaseItemAdapter<ImageFolderBean, RecyclerView.ViewHolder> {

    public PhotoGridAdapter(Context context) {
        super(context, null);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View canvas = inflater.inflate(R.layout.rong_album_photo_grid_item, parent, false);
        return new GridViewHolder(canvas);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        GridViewHolder viewHolder = (GridViewHolder) holder;
        ImageFolderBean folder = items.get(position);
        // Stores the holder's adapter position on the bean itself.
        folder.position = viewHolder.getAdapterPosition();
        ImageRequestBuilder.getInstance().newRequest()
                .load(new File(folder.thumbnailsPath))
                .resizeWidth(AppUtils.dpToPx(100))
                .resizeHeight(AppUtils.dpToPx(100))
                .into(context, viewHolder.thumbnailView);
        // The position is captured now, at bind time, rather than read when the tap happens.
        bindClickListener(viewHolder.itemView, viewHolder.getAdapterPosition());
    }

    private void bindClickListener(View view, final int position) {
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (itemListener != null)
                    itemListener.onItemClick(v, position, items.get(position));
            }
        });
    }


    private class GridViewHolder extends RecyclerView.ViewHolder {

        public ImageView thumbnailView;

        public GridViewHolder(View itemView) {
            super(itemView);
            thumbnailView = (ImageView) itemView.findViewById(R.id.iv_pic);
            // three square-ish cells per row, minus the item spacing
            int width = Resources.getSystem().getDisplayMetrics().widthPixels - AppUtils.dpToPx(2) * 6;
            width = width / 3;
            // -1 is MATCH_PARENT, so the cell fills its column's width, and the computed width is
            // used as its height.
            thumbnailView.setLayoutParams(new FrameLayout.LayoutParams(-1, width));
        }
    }
}
