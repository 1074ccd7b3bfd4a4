/*
 * Binds AlbumBean items to single image tiles loaded from getUrl. A tap on the image goes to the
 * OnAvatarClickListener passed to the constructor, with the tile's adapter position. There is no
 * setter, so the listener is fixed once the binder is built.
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

public class OthersGalleryViewBinder extends ItemViewBinder<AlbumBean, OthersGalleryViewBinder.ViewHolder> {
    private Context context;
    private OnAvatarClickListener listener;

    public OthersGalleryViewBinder(Context context, OnAvatarClickListener listener) {
        this.context = context;
        // The listener must not be null, since the click handler calls it without a check.
        this.listener = listener;
    }

    @NonNull
    @Override
    protected ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        View root = inflater.inflate(R.layout.item_others_gallery, parent, false);
        return new ViewHolder(root);
    }

    @Override
    protected void onBindViewHolder(@NonNull final ViewHolder holder, @NonNull AlbumBean album) {
        // This uses the load overload without fallback drawable arguments, unlike the other
        // binders here.
        ImageLoader.getInstance().load(context, holder.ivAvatar, album.getUrl());

        holder.ivAvatar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is read when the tile is tapped, so it stays right after items
                // before it are inserted or removed; it can be NO_POSITION (-1) for a holder that
                // is leaving the list.
                listener.onAvatarClick(holder.getAdapterPosition());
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
     * Receives the adapter position of the tapped image.
     */
    public interface OnAvatarClickListener {
        void onAvatarClick(int pos);
    }
}
