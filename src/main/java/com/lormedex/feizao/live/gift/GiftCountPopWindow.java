/*
 * Shows a popup list of gift count options, with each row showing its count and tag. When a row is
 * tapped, the popup dismisses itself and reports that option to a CountSelectListener.
 * GiftPopWindow supplies the window and the list. This class sets the 133 by 229 dp size and
 * registers the LiveGiftNum row binder, whose view holders call the listener with the item they
 * last bound.
 */
package com.lormedex.feizao.live.gift;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lormedex.feizao.R;
import com.lormedex.feizao.live.model.LiveGiftNum;

import me.drakeet.multitype.ItemViewBinder;
import me.drakeet.multitype.MultiTypeAdapter;

import tv.zenlemex.core.util.AppUtils;

public class GiftCountPopWindow extends GiftPopWindow {

    interface CountSelectListener {
        void onCountSelected(LiveGiftNum bean);
    }

    private CountSelectListener listener;

    public GiftCountPopWindow(Context context, @NonNull CountSelectListener listener) {
        super(context);
        this.listener = listener;
    }

    @Override
    protected int[] getPopupSize() {
        return new int[]{AppUtils.dpToPx(133), AppUtils.dpToPx(229)};
    }

    @Override
    protected void setupAdapter(MultiTypeAdapter adapter) {
        // setupAdapter runs from the GiftPopWindow constructor, before this constructor assigns
        // listener. This still works because the lambda reads the field only when a row is tapped.
        adapter.register(LiveGiftNum.class, new GiftCountAdapter(countBean -> {
            // The popup closes before the listener runs, so every selection also dismisses it.
            dismiss();
            listener.onCountSelected(countBean);
        }));
    }

    private static final class GiftCountAdapter extends ItemViewBinder {

        private CountSelectListener listener;

        public GiftCountAdapter(CountSelectListener listener) {
            this.listener = listener;
        }

        @NonNull
        @Override
        protected RecyclerView.ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
            return newHolder(inflater, parent);
        }

        @NonNull
        protected GiftCountViewHolder newHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
            return new GiftCountViewHolder(inflater.inflate(R.layout.item_choose_gift_number, parent, false), listener);
        }

        @Override
        protected void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, @NonNull Object item) {
            bindHolder((GiftCountViewHolder) viewHolder, (LiveGiftNum) item);
        }

        protected void bindHolder(@NonNull GiftCountViewHolder viewHolder, @NonNull LiveGiftNum item) {
            viewHolder.bind(item);
        }

        static class GiftCountViewHolder extends RecyclerView.ViewHolder {
            private final TextView countView;
            private final TextView tagView;
            /**
             * boundItem is set on each bind, so the click listener, which is created once per
             * holder, reports the row's current item after the holder is recycled.
             */
            private LiveGiftNum boundItem;

            public GiftCountViewHolder(View itemView, CountSelectListener listener) {
                super(itemView);

                countView = (TextView) itemView.findViewById(R.id.tv_count);
                tagView = (TextView) itemView.findViewById(R.id.tv_tag);

                itemView.setOnClickListener(v -> {
                    listener.onCountSelected(boundItem);
                });
            }

            public void bind(LiveGiftNum bean) {
                this.boundItem = bean;

                // A null num marks the custom-count entry that GiftSendHelper appends. For that
                // entry the count text is hidden and only the tag shows.
                if (bean.num == null) {
                    countView.setVisibility(View.GONE);
                } else {
                    countView.setVisibility(View.VISIBLE);
                    countView.setText(bean.num);
                }

                tagView.setText(bean.tag);

                // Rows whose targetPid is "0", such as the custom entry, use the 333333 and 666666
                // colours. All other rows use ff0071 for both texts.
                if ("0".equals(bean.targetPid)) {
                    countView.setTextColor(AppUtils.getColor(R.color.a_text_color_333333));
                    tagView.setTextColor(AppUtils.getColor(R.color.a_text_color_666666));
                } else {
                    countView.setTextColor(AppUtils.getColor(R.color.a_text_color_ff0071));
                    tagView.setTextColor(AppUtils.getColor(R.color.a_text_color_ff0071));
                }
            }
        }
    }
}
