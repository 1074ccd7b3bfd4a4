/*
 * Binds each HomeMenu as a tab cell in a MultiType list. The cell's text view shows the menu name,
 * a left icon chosen by menu id (or none), and a selected state. A click marks the clicked id as
 * the only selected entry in the shared menus list, then reports the menu and position to the
 * listener, then redraws the whole adapter so every cell shows the new selection.
 */
package com.lormedex.feizao.theme.view;

import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lormedex.feizao.R;
import com.lormedex.feizao.theme.model.HomeMenu;

import java.util.List;

import me.drakeet.multitype.ItemViewBinder;
import tv.zenlemex.core.util.AppUtils;

public class HomeMenuAdapter extends ItemViewBinder {

    /**
     * -1 means no custom layout was passed, so createHolder falls back to the default cell layout.
     */
    private int layoutRes = -1;

    /**
     * This is the full list whose selection flags a click rewrites. It can hold more entries than
     * the adapter shows, because LiveMenuView may show only its first three.
     */
    private List<HomeMenu> menus;
    private Resources resources;
    private OnMenuItemClickListener clickListener;

    public HomeMenuAdapter(List<HomeMenu> menus, OnMenuItemClickListener clickListener) {
        resources = AppUtils.getResources();
        this.menus = menus;
        this.clickListener = clickListener;
    }

    public HomeMenuAdapter(List<HomeMenu> menus, OnMenuItemClickListener clickListener, int layoutRes) {
        resources = AppUtils.getResources();
        this.menus = menus;
        this.clickListener = clickListener;
        this.layoutRes = layoutRes;
    }

    protected MenuViewHolder createHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        View view = -1 == layoutRes ? inflater.inflate(R.layout.item_home_menu, parent, false) : inflater.inflate(layoutRes, parent, false);
        return new MenuViewHolder(view);
    }

    protected void bindItem(@NonNull MenuViewHolder holder, @NonNull HomeMenu menu) {
        holder.nameView.setText(menu.name);

        Drawable drawable = null;
        // Ids with no case here get no icon, because drawable stays null. This includes the social
        // entry's id 6.
        switch (menu.id) {
            case 0:
                drawable = resources.getDrawable(R.drawable.bg_home_hot_selector);
                break;
            case 1:
                drawable = resources.getDrawable(R.drawable.bg_home_new_selector);
                break;
            case 2:
                drawable = resources.getDrawable(R.drawable.bg_home_nearby_selector);
                break;
            case 3:
                drawable = resources.getDrawable(R.drawable.bg_home_recommend_selector);
                break;
            case 5:
                drawable = resources.getDrawable(R.drawable.bg_home_chat_selector);
                break;
        }
        if (drawable != null) {
            // setCompoundDrawables draws nothing for a drawable without bounds, so the intrinsic
            // size is set first.
            drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
            holder.nameView.setCompoundDrawables(drawable, null, null, null);
        } else {
            // The icon must be cleared because a recycled holder can still carry the icon of a
            // menu it showed before.
            holder.nameView.setCompoundDrawables(null, null, null, null);
        }
        holder.nameView.setSelected(menu.isSelected);
        holder.nameView.setOnClickListener(v -> {
            for (HomeMenu _menu : menus) {
                // Matching by id clears every other entry, including entries in the hidden part of
                // a collapsed list.
                _menu.isSelected = _menu.id == menu.id;
            }
            clickListener.onItemClick(menu, holder.getAdapterPosition());
            getAdapter().notifyDataSetChanged();
        });
    }

    @Override
    protected void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, @NonNull Object item) {
        bindItem((MenuViewHolder) holder, (HomeMenu) item);
    }

    @NonNull
    @Override
    protected RecyclerView.ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        return createHolder(inflater, parent);
    }

    static class MenuViewHolder extends RecyclerView.ViewHolder {

        TextView nameView;

        public MenuViewHolder(View itemView) {
            super(itemView);
            nameView = (TextView) itemView.findViewById(R.id.tv_name);
        }
    }

}
