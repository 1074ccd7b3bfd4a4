/*
 * Builds the cells of the gift selection grid. The binder passes its selection listener and
 * showCount flag to every holder it creates. Each bind fills the name (with the owned count when
 * showCount is set), price, corner mark, preview image and selected state from a LiveGift. A tap
 * reports the cell's adapter position and the gift last bound to it.
 */
package com.lormedex.feizao.live.itembinder;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lormedex.feizao.R;
import com.lormedex.feizao.live.gift.GiftSelectionListener;
import com.lormedex.feizao.live.model.LiveGift;
import com.gj.basemodule.image.ImageLoader;

import me.drakeet.multitype.ItemViewBinder;
import tv.zenlemex.core.util.AppUtils;

/**
 * 直播 - 礼物选择
 */

public class GiftGridBinder extends ItemViewBinder<LiveGift, GiftGridBinder.GiftGridViewHolder> {

    private GiftSelectionListener listener;

    /**
     * Fixed per binder instance, so every cell made by this binder shows counts or none does.
     */
    private boolean showCount;

    public GiftGridBinder(GiftSelectionListener listener, boolean showCount) {
        this.listener = listener;
        this.showCount = showCount;
    }

    @NonNull
    protected GiftGridViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        View root = inflater.inflate(R.layout.item_live_gift_grid, parent, false);
        return new GiftGridViewHolder(root, listener, showCount);
    }

    protected void onBindViewHolder(@NonNull GiftGridViewHolder holder, @NonNull LiveGift gift) {
        holder.bind(gift);
    }

    /**
     * 礼物栏表格条目，带选择功能
     */
    static class GiftGridViewHolder extends RecyclerView.ViewHolder {
        private boolean showCount;

        private ImageView typeIcon;
        private ImageView iconView;
        private TextView nameView;
        private TextView priceView;
        private RelativeLayout rootLayout;
        /**
         * Replaced on every bind; the tap handler is set only once in the constructor, so this
         * field is what makes a recycled cell report the gift it currently shows.
         */
        private LiveGift gift;

        public GiftGridViewHolder(View itemView, GiftSelectionListener listener, boolean showCount) {
            super(itemView);
            this.showCount = showCount;
            typeIcon = (ImageView) itemView.findViewById(R.id.iv_gift_type);
            iconView = (ImageView) itemView.findViewById(R.id.iv_gift_icon);
            nameView = (TextView) itemView.findViewById(R.id.tv_gift_name);
            priceView = (TextView) itemView.findViewById(R.id.tv_gift_price);
            rootLayout = (RelativeLayout) itemView.findViewById(R.id.root);

            // The position is read at tap time. RecyclerView returns NO_POSITION (-1) for a holder
            // whose item is being removed.
            itemView.setOnClickListener(v -> listener.onGiftSelected(getAdapterPosition(), gift)
            );
        }

        public void bind(LiveGift gift) {
            this.gift = gift;
            if (showCount) {
                // Formats the name together with gift.num through the gift_count string resource,
                // giving name and owned count.
                nameView.setText(AppUtils.getFormattedString(R.string.gift_count, new Object[]{gift.name, gift.num}));

            } else {
                nameView.setText(gift.name);
            }
            priceView.setText(AppUtils.getFormattedString(R.string.gift_price, new Object[]{gift.price}));
            String type = gift.cornerMark;
            // A null or empty cornerMark hides the type icon. Otherwise the value is loaded as the
            // image source of that icon.
            if (TextUtils.isEmpty(type)) {
                typeIcon.setVisibility(View.GONE);
            } else {
                typeIcon.setVisibility(View.VISIBLE);
                ImageLoader.getInstance().load(itemView.getContext(), typeIcon, type);
            }

            ImageLoader.getInstance().load(itemView.getContext(), iconView, gift.imgPreview);

            // The root layout's selected state follows gift.isSelected. To move the highlight, the
            // listener has to change the model and trigger a rebind.
            rootLayout.setSelected(gift.isSelected);
        }
    }

}
