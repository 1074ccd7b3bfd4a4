/*
 * Binds each HomeMenu as a text-only title cell and shows the selected entry larger. Clicks are
 * only reported to the listener, which must change the isSelected flags and rebind before the
 * change is visible.
 */
package com.lormedex.feizao.theme.view;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lormedex.feizao.R;
import com.lormedex.feizao.theme.model.HomeMenu;

import me.drakeet.multitype.ItemViewBinder;

public class HomeMenuTitleAdapter extends ItemViewBinder {


    private OnMenuItemClickListener clickListener;

    public HomeMenuTitleAdapter(OnMenuItemClickListener clickListener) {
        this.clickListener = clickListener;
    }

    @NonNull
    protected TitleViewHolder createHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        return new TitleViewHolder(inflater.inflate(R.layout.item_home_menu_thme_6, parent, false), clickListener);
    }

    protected void bindItem(@NonNull TitleViewHolder holder, @NonNull HomeMenu menu) {
        holder.bind(menu);
    }

    @Override
    protected void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, @NonNull Object item) {
        bindItem((TitleViewHolder) holder, (HomeMenu) item);
    }

    @NonNull
    @Override
    protected RecyclerView.ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        return createHolder(inflater, parent);
    }

    static class TitleViewHolder extends RecyclerView.ViewHolder {

        TextView titleView;
        /**
         * This is updated on every bind because the click listener is attached only once per
         * holder. A recycled holder therefore reports whichever menu it currently shows.
         */
        HomeMenu menu;

        public TitleViewHolder(View itemView, OnMenuItemClickListener listener) {
            super(itemView);
            titleView = (TextView) itemView.findViewById(R.id.tv_title);
            // getAdapterPosition returns RecyclerView.NO_POSITION (-1) if the click lands while
            // the item is being removed or the data is being refreshed.
            itemView.setOnClickListener(v -> listener.onItemClick(menu, getAdapterPosition()));
        }

        public void bind(HomeMenu menu) {
            this.menu = menu;
            titleView.setText(menu.name);
            titleView.setSelected(menu.isSelected);
            // Selected titles use size 17 and all others use 14. setTextSize with one argument
            // takes scaled pixels.
            int textSize = menu.isSelected ? 17 : 14;
            titleView.setTextSize(textSize);
        }
    }

}
