/*
 * Shows user menu entries with a name, an icon and an unread dot, and reports taps to an
 * OnMenuClickListener. The binder hands its listener to each MenuViewHolder when the holder is
 * created. bind stores the current UserMenu in the holder. The single click listener set in the
 * constructor reads that stored menu, so bind must run before any click.
 */
package com.lormedex.feizao.social.itemviewbinder;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.lormedex.feizao.R;
import com.lormedex.feizao.social.model.UserMenu;

import me.drakeet.multitype.ItemViewBinder;

/**
 * 用户菜单选项.
 */

public class UserMenuViewBinder extends ItemViewBinder<UserMenu, UserMenuViewBinder.MenuViewHolder> {
    private OnMenuClickListener listener;

    public UserMenuViewBinder(OnMenuClickListener listener) {
        this.listener = listener;
    }

    @NonNull
    @Override
    protected MenuViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        View view = inflater.inflate(R.layout.item_user_menu, parent, false);
        // The listener is fixed for each holder when it is created and is not set again on bind.
        return new MenuViewHolder(view, listener);
    }

    @Override
    protected void onBindViewHolder(@NonNull final MenuViewHolder holder, @NonNull UserMenu userMenu) {
        holder.bind(userMenu);
    }

    /**
     * 点击菜单项.
     */
    public interface OnMenuClickListener {

        /**
         * @param position 当前点击的索引.
         */
        void onItemClick(int position);
    }

    static class MenuViewHolder extends RecyclerView.ViewHolder {
        TextView nameView;
        ImageView iconView, unreadView;
        /**
         * Replaced on every bind. The click handler reads this field, so a recycled holder reports
         * the item it shows now.
         */
        UserMenu menu;

        public MenuViewHolder(View itemView, OnMenuClickListener listener) {
            super(itemView);
            nameView = itemView.findViewById(R.id.tv_name);
            iconView = itemView.findViewById(R.id.iv_icon);
            unreadView = itemView.findViewById(R.id.unread);

            itemView.setOnClickListener(v -> {
                // Reports menu.position, the index stored on the entry itself, not the adapter
                // position. Clearing unread changes only the model, so the dot stays visible until
                // the item is bound again.
                listener.onItemClick(menu.position);
                menu.unread = false;
            });
        }

        public void bind(UserMenu menu) {
            this.menu = menu;
            nameView.setText(menu.strId);
            iconView.setImageResource(menu.resId);
            // GONE removes the dot's space instead of leaving a gap.
            unreadView.setVisibility(menu.unread ? View.VISIBLE: View.GONE);
        }
    }
}
