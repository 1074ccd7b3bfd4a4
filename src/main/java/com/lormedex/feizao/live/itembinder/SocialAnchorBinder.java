/*
 * Lays out numbered anchor seats in the social live room. The binder passes the click listener to
 * every holder. The holder finds its video view, loading image, link container and position label,
 * and bind writes only the seat number. A tap reports the holder's adapter position, not anything
 * from the SocialAnchor item.
 */
package com.lormedex.feizao.live.itembinder;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.lormedex.feizao.R;
import com.lormedex.feizao.live.model.SocialAnchor;
import com.tencent.rtmp.ui.TXCloudVideoView;

import me.drakeet.multitype.ItemViewBinder;

/**
 * 直播 - 主播Binder
 */

public class SocialAnchorBinder extends ItemViewBinder<SocialAnchor, SocialAnchorBinder.AnchorViewHolder> {

    public interface OnPositionClickListener {
        void onPositionClick(int position);
    }

    private OnPositionClickListener listener;

    /**
     * 初始化
     *
     * @param listener
     */
    public SocialAnchorBinder(OnPositionClickListener listener) {
        this.listener = listener;
    }

    @NonNull
    protected AnchorViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        View root = inflater.inflate(R.layout.item_social_live_camera_layer, parent, false);
        return new AnchorViewHolder(root, listener);
    }

    protected void onBindViewHolder(@NonNull AnchorViewHolder holder, @NonNull SocialAnchor anchor) {
        holder.bind(anchor);
    }

    // ========== 内部类 ==========

    static class AnchorViewHolder extends RecyclerView.ViewHolder {

        TXCloudVideoView videoView;
        ImageView loadingView;
        ViewGroup linkContainer;
        TextView positionView;

        /**
         * The four views are looked up once per holder and kept for reuse; only positionView is
         * written by bind.
         */
        public AnchorViewHolder(View root, OnPositionClickListener listener) {
            super(root);

            videoView = (TXCloudVideoView) root.findViewById(R.id.video_view);
            loadingView = (ImageView) root.findViewById(R.id.iv_loading);
            linkContainer = (ViewGroup) root.findViewById(R.id.fl_link_container);
            positionView = (TextView) root.findViewById(R.id.tv_position);

            // The position is read at tap time, so the listener gets the seat's index in the
            // adapter when it is tapped.
            root.setOnClickListener(v -> listener.onPositionClick(getAdapterPosition()));
        }

        public void bind(SocialAnchor anchor) {
            // Shows a one-based seat number taken from the adapter position during binding:
            // position 0 shows "1" and position 3 shows "4".
            positionView.setText("" + (getAdapterPosition() + 1));
        }
    }

}
