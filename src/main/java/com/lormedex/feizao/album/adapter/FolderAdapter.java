/*
 * Binds ImageFolderBean folders to card rows showing the folder name, its image count in brackets
 * and a thumbnail. The list comes from the caller by reference. Clicks on a card are passed to the
 * listener's onItemClick with the holder's current adapter position.
 */
package com.lormedex.feizao.album.adapter;

import android.content.Context;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.lormedex.feizao.R;
import com.lormedex.feizao.album.bean.ImageFolderBean;

import tv.zenlemex.core.image.ImageRequestBuilder;

import java.io.File;
import java.util.List;

public class FolderAdapter extends BaseListAdapter<ImageFolderBean, RecyclerView.ViewHolder> {

    public FolderAdapter(Context cxt, List<ImageFolderBean> items) {
        super(cxt, items);
    }

    // RecyclerView.Adapter implements -------------------------------------------------------
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createFolderViewHolder(parent, viewType);
    }

    public FolderViewHolder createFolderViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the view itself; the parent is still
        // passed so its layout params apply.
        View view = inflater.inflate(R.layout.album_photo_folder_item, parent, false);
        return new FolderViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        FolderViewHolder viewHolder = (FolderViewHolder) holder;
        ImageFolderBean item = items.get(position);
        viewHolder.nameView.setText(item.fileName);
        // For example, pisNum 12 shows as "(12)".
        viewHolder.countView.setText(String.format("(%1$d)", item.pisNum));
        // Thumbnails load without disk caching, from the file path of the folder's sample image.
        ImageRequestBuilder.getInstance().newRequest().load(new File(item.thumbnailsPath)).diskCacheStrategy(DiskCacheStrategy.NONE).into(context, viewHolder.thumbnailView);
        // A holder bound while no listener is set gets no click handler, so call
        // setItemClickListener before rows are bound.
        if (this.listener != null) {
            viewHolder.cardView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The position is read at click time, not bind time, so it stays right after
                    // rows move.
                    listener.onItemClick(v, holder.getAdapterPosition());
                }
            });
        }
    }

    protected class FolderViewHolder extends RecyclerView.ViewHolder {
        public TextView nameView;
        public TextView countView;
        public ImageView thumbnailView;
        public CardView cardView;

        public FolderViewHolder(View itemView) {
            super(itemView);
            nameView = (TextView) itemView.findViewById(R.id.tv_file_name);
            countView = (TextView) itemView.findViewById(R.id.tv_pic_nums);
            thumbnailView = (ImageView) itemView.findViewById(R.id.iv_icon);
            cardView = (CardView) itemView.findViewById(R.id.card_view);
        }
    }
}
