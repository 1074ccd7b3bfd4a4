/*
 * Binds image folders to card rows showing a name, an image count and a thumbnail. It reads the
 * list that FolderListActivity owns and refills, and reports card taps through
 * ItemClickListener.onItemClick(view, position). The activity turns that position back into a
 * folder through its own list.
 */
package com.gj.rong.album.adapter;

import android.content.Context;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.gj.rong.R;
import com.lormedex.feizao.album.bean.ImageFolderBean;
import tv.zenlemex.core.image.ImageRequestBuilder;

import java.io.File;
import java.util.List;

public class FolderAdapter extends BaseItemAdapter<ImageFolderBean, RecyclerView.ViewHolder> {
    public FolderAdapter(Context context, List<ImageFolderBean> items) {
        super(context, items);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createFolderViewHolder(parent, viewType);
    }

    public FolderViewHolder createFolderViewHolder(ViewGroup parent, int viewType) {
        View canvas = this.inflater.inflate(R.layout.album_photo_folder_item, parent, false);
        return new FolderViewHolder(canvas);
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder1, int position) {
        final FolderViewHolder holder = (FolderViewHolder) holder1;
        // `items` is the activity's `folders` list, so positions here are the same indexes that
        // FolderListActivity.onItemClick uses.
        ImageFolderBean folder = items.get(position);
        holder.nameView.setText(folder.fileName);
        // Wraps the count in parentheses; for example, `pisNum` 12 shows "(12)".
        holder.countView.setText(String.format("(%1$d)", folder.pisNum));
        // The thumbnail is loaded from a local file, with disk caching turned off for this
        // request.
        ImageRequestBuilder.getInstance()
                .newRequest()
                .load(new File(folder.thumbnailsPath))
                .diskCacheStrategy(DiskCacheStrategy.NONE)
                .into(context, holder.thumbnailView);
        // The listener is checked when the row is bound, so a row bound before setItemListener
        // gets no click handler.
        if (itemListener != null) {
            holder.cardView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // getAdapterPosition is read at click time, so a row that has moved since
                    // binding still reports its current index.
                    itemListener.onItemClick(v, holder.getAdapterPosition());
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
