/*
 * Shows album pictures in a MultiType list and reports taps by adapter position to an
 * OnPreviewClickListener. onCreateViewHolder inflates item_user_gallery_preview, and ButterKnife
 * binds ivAvatar. onBindViewHolder loads the URL of the AlbumBean into ivAvatar through
 * ImageLoader and sets a click listener.
 */
package com.lormedex.feizao.social.itemviewbinder;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.lormedex.feizao.R;
import com.lormedex.feizao.model.AlbumBean;
import com.gj.basemodule.image.ImageLoader;

import me.drakeet.multitype.ItemViewBinder;

/**
 * 用户相册预览.
 */

public class UserGalleryPreviewViewBinder extends ItemViewBinder<AlbumBean, UserGalleryPreviewViewBinder.ViewHolder> {
    /**
     * Passed to ImageLoader on every bind.
     */
    private Context context;
    private OnPreviewClickListener listener;

    public UserGalleryPreviewViewBinder(Context context, OnPreviewClickListener listener) {
        this.context = context;
        this.listener = listener;
    }

    @NonNull
    @Override
    protected ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        View view = inflater.inflate(R.layout.item_user_gallery_preview, parent, false);
        return new ViewHolder(view);
    }

    @Override
    protected void onBindViewHolder(@NonNull final ViewHolder holder, @NonNull AlbumBean albumBean) {
        // Runs on every bind, because a holder may be reused for a different AlbumBean.
        ImageLoader.getInstance().loadImage(context, holder.ivAvatar, albumBean.getUrl(), R.drawable.icon_loading_mini, R.drawable.icon_loading_mini);

        holder.ivAvatar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    // The position is read when the click happens rather than at bind time, so it
                    // follows the row the holder shows now.
                    listener.onItemClick(holder.getAdapterPosition());
                }
            }
        });
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.iv_avatar)
        ImageView ivAvatar;

        ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    /**
     * Implemented by the caller; onItemClick receives the adapter position of the tapped picture.
     */
    public interface OnPreviewClickListener {
        void onItemClick(int position);
    }
}
