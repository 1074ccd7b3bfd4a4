/*
 * Shows an anchor's PK match history with MultiType. Each row is inflated from item_pk_history and
 * filled with the opponent's nickname and avatar from a LivePKHistory. A tap is passed to the
 * listener given through setListener, when one is set.
 */
package com.lormedex.feizao.live.itembinder;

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
import com.lormedex.feizao.live.model.LivePKHistory;
import com.lormedex.feizao.ui.widget.CornerImageView;
import com.gj.basemodule.image.ImageLoader;

import me.drakeet.multitype.ItemViewBinder;

/**
 * 主播PK对战历史
 */

public class PKHistoryBinder extends ItemViewBinder<LivePKHistory, PKHistoryBinder.ViewHolder> {


    public interface OnHistoryClickListener {
        void onHistoryClick(LivePKHistory history);
    }

    private Context context;
    private OnHistoryClickListener listener;

    /**
     * 初始化
     *
     * @param context Context
     */
    public PKHistoryBinder(Context context) {
        this.context = context;
    }

    @NonNull
    protected ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        View root = inflater.inflate(R.layout.item_pk_history, parent, false);
        return new ViewHolder(root);
    }

    protected void onBindViewHolder(@NonNull ViewHolder holder, @NonNull LivePKHistory item) {
        // The nickname is set on every bind, so recycled rows never show stale text.
        holder.tvNickname.setText(item.nickname);
        // The default drawable serves as both fallback images while the avatar URL loads or fails.
        ImageLoader.getInstance().load(context, holder.ivAvatar, item.headPic,
                R.drawable.bg_user_default, R.drawable.bg_user_default);

        // The listener is read and null-checked at tap time, so taps do nothing until setListener
        // runs and the listener can be swapped at any point.
        holder.itemView.setOnClickListener(v -> {
            if (listener != null) {
                listener.onHistoryClick(item);
            }
        });
    }

    public void setListener(OnHistoryClickListener listener) {
        this.listener = listener;
    }


    // ========== 内部类 ==========

    static class ViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.tv_nickname)
        TextView tvNickname;
        @BindView(R.id.iv_avatar)
        CornerImageView ivAvatar;

        public ViewHolder(View root) {
            super(root);
            // Fills both annotated fields through the matching binding class.
            ButterKnife.bind(this, root);
        }
    }
}
