/*
 * Renders the entries of the social live menu dialog. Each entry shows a title, an icon above the
 * text taken from a drawable resource id, and a red badge with the unread count. A tap on the
 * title passes the bound menu's pos to the dialog's item click listener.
 */
package com.lormedex.feizao.live.itembinder;

import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lormedex.feizao.R;
import com.lormedex.feizao.live.model.SocialLiveMenu;
import com.lormedex.feizao.live.ui.SocialLiveMenuDialog;

import me.drakeet.multitype.ItemViewBinder;
import tv.zenlemex.core.util.AppUtils;

/**
 * 直播 - 菜单
 */

public class SocialMenuBinder extends ItemViewBinder<SocialLiveMenu, SocialMenuBinder.MenuViewHolder> {

    private SocialLiveMenuDialog.ItemClickListener listener;

    /**
     * 初始化
     *
     * @param listener
     */
    public SocialMenuBinder(SocialLiveMenuDialog.ItemClickListener listener) {
        this.listener = listener;
    }

    @NonNull
    protected MenuViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        View root = inflater.inflate(R.layout.item_social_live_menu, parent, false);
        return new MenuViewHolder(root, listener);
    }

    protected void onBindViewHolder(@NonNull MenuViewHolder holder, @NonNull SocialLiveMenu menu) {
        holder.bind(menu);
    }

    // ========== 内部类 ==========

    static class MenuViewHolder extends RecyclerView.ViewHolder {

        /**
         * Carries the title text with the icon drawn above it, and is the only view that takes
         * taps.
         */
        TextView menuView;
        TextView redPointView;
        SocialLiveMenu menu;

        public MenuViewHolder(View root, SocialLiveMenuDialog.ItemClickListener listener) {
            super(root);

            menuView = (TextView) root.findViewById(R.id.tv_menu);
            redPointView = (TextView) root.findViewById(R.id.iv_red_point);

            // Set once per holder and reads the menu field at tap time, so it always reports the
            // pos of the menu last bound by bind.
            menuView.setOnClickListener(v -> listener.onItemClick(menu.pos));

        }


        public void bind(SocialLiveMenu menu) {
            this.menu = menu;
            menuView.setText(menu.title);

            // The badge shows only for a count above zero; zero or a negative count hides it.
            redPointView.setVisibility(menu.unreadCount > 0 ? View.VISIBLE : View.GONE);
            // Counts above 99 are capped in the text: 150 shows "99+", while 99 shows "99".
            String count = menu.unreadCount > 99 ? "99+" : String.valueOf(menu.unreadCount);
            redPointView.setText(count);
            Drawable drawable = AppUtils.getResources().getDrawable(menu.resId);

            // setCompoundDrawables draws a drawable only within bounds it already has, so the
            // bounds are set here to its minimum width and height first.
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            // The icon goes in the top slot, above the title text.
            menuView.setCompoundDrawables(null, drawable, null, null);
        }
    }

}
