/*
 * Binds AlbumBean items to preview tiles that show the album image and, when getExtraCount is
 * positive, a "+N" badge. A tap passes the tile's adapter position to the listener set through
 * setListener; if no listener has been set, taps do nothing. The listener can be set or replaced
 * after binding, because the click handler reads the field only when the tile is clicked.
 */
package com.lormedex.feizao.social.itemviewbinder;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.lormedex.feizao.R;
import com.lormedex.feizao.model.AlbumBean;
import com.lormedex.feizao.ui.widget.CornerImageView;
import com.gj.basemodule.image.ImageLoader;

import me.drakeet.multitype.ItemViewBinder;

public class OthersGalleryPreviewBinder extends ItemViewBinder<AlbumBean, OthersGalleryPreviewBinder.ViewHolder> {
    private OnPreviewClickListener listener;
    private Context context;

    public OthersGalleryPreviewBinder(Context context) {
        this.context = context;
    }

    @NonNull
    @Override
    protected ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        View root = inflater.inflate(R.layout.item_others_gallery_preview, parent, false);
        return new ViewHolder(root);
    }

    @Override
    protected void onBindViewHolder(@NonNull final ViewHolder holder, @NonNull AlbumBean album) {
        int extraCount = album.getExtraCount();
        // Example: an extra count of 5 shows "+5"; a count of 0 or below hides the badge with
        // GONE, which also resets a recycled holder that showed one.
        if (extraCount > 0) {
            holder.tvPhotoCount.setVisibility(View.VISIBLE);
            holder.tvPhotoCount.setText("+" + album.getExtraCount());
        } else {
            holder.tvPhotoCount.setVisibility(View.GONE);
        }
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    // The position is read at click time and passed on as is; it can be
                    // NO_POSITION (-1) if the holder has left the adapter.
                    listener.onPreviewClick(holder.getAdapterPosition());
                }
            }
        });

        // The loading icon is passed for both fallback image arguments.
        ImageLoader.getInstance().load(context, holder.ivAvatar, album.getUrl(), R.drawable.icon_loading_mini, R.drawable.icon_loading_mini);
    }

    public void setListener(OnPreviewClickListener listener) {
        this.listener = listener;
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.tv_photo_count)
        TextView tvPhotoCount;
        @BindView(R.id.iv_avatar)
        CornerImageView ivAvatar;

        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    public interface OnPreviewClickListener {
        void onPreviewClick(int pos);
    }
}
