/*
 * Shows a list of live games with MultiType. Each row is inflated from item_game, filled from a
 * LiveGame with name, icon and unread badge, and forwards taps to the listener given through
 * setListener.
 */
package com.lormedex.feizao.live.itembinder;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.lormedex.feizao.R;
import com.lormedex.feizao.live.model.LiveGame;
import com.gj.basemodule.image.ImageLoader;

import me.drakeet.multitype.ItemViewBinder;

/**
 * 直播 - 游戏列表Binder
 */

public class GameItemBinder extends ItemViewBinder<LiveGame, GameItemBinder.ViewHolder> {

    /**
     * 游戏条目点击事件监听器
     */
    public interface OnGameClickListener {

        void onGameClick(LiveGame game);
    }


    private Context context;

    private OnGameClickListener listener;

    /**
     * 初始化
     *
     * @param context Context
     */
    public GameItemBinder(Context context) {
        this.context = context;
    }

    public void setListener(OnGameClickListener listener) {
        this.listener = listener;
    }

    @NonNull
    protected ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        View root = inflater.inflate(R.layout.item_game, parent, false);
        return new ViewHolder(root);
    }

    protected void onBindViewHolder(@NonNull ViewHolder holder, @NonNull LiveGame item) {
        // A null name is shown as an empty string, so a recycled row never keeps the previous
        // game's name.
        holder.tvName.setText(item.name == null ? "" : item.name);

        // The same default drawable is passed for both fallback image arguments of the loader.
        ImageLoader.getInstance().load(context, holder.ivIcon, item.icon,
                R.drawable.bg_user_default, R.drawable.bg_user_default);

        // The click handler is replaced on every bind, so a recycled row reports its current game.
        // The listener is read only at tap time, which means setListener has to run before any row
        // is tapped.
        holder.itemView.setOnClickListener(v -> listener.onGameClick(item));

        // GONE rather than INVISIBLE, so a read game's badge takes no space, and a recycled row
        // loses any badge left from an earlier item.
        holder.ivUnread.setVisibility(item.isUnread ? View.VISIBLE : View.GONE);
    }

    // ========== 内部类 ==========

    /**
     * 游戏条目ViewHolder
     */
    static class ViewHolder extends RecyclerView.ViewHolder {

        @BindView(com.sobot.chat.R.id.tv_name)
        TextView tvName;

        @BindView(R.id.iv_icon)
        ImageView ivIcon;
        @BindView(R.id.iv_unread)
        ImageView ivUnread;


        public ViewHolder(View root) {
            super(root);
            // Fills the three annotated fields through their binding class; each view must exist
            // in the inflated layout.
            ButterKnife.bind(this, root);
        }
    }
}
