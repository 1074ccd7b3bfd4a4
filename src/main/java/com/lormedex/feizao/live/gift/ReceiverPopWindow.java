/*
 * Popup list of gift receivers, 169 by 229 dp, that dismisses itself and reports the tapped row's
 * adapter position and displayed text. GiftPopWindow builds the list, and this class registers the
 * GiftReceiver row binder. Its holders label the first row as the host and the others by receiver
 * position, and they colour the selected row.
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
import com.lormedex.feizao.live.model.GiftReceiver;

import me.drakeet.multitype.ItemViewBinder;
import me.drakeet.multitype.MultiTypeAdapter;

import tv.zenlemex.core.util.AppUtils;

public class ReceiverPopWindow extends GiftPopWindow {

    public interface ReceiverChosenListener {
        void onReceiverChosen(int position, String name);
    }

    private ReceiverChosenListener listener;

    public ReceiverPopWindow(Context context, ReceiverChosenListener listener) {
        super(context);
        this.listener = listener;
    }

    @Override
    protected int[] getPopupSize() {
        return new int[]{AppUtils.dpToPx(169), AppUtils.dpToPx(229)};
    }

    @Override
    protected void setupAdapter(MultiTypeAdapter adapter) {
        // setupAdapter runs from the GiftPopWindow constructor, but the lambda reads listener only
        // on a tap, after the constructor has assigned it.
        adapter.register(GiftReceiver.class, new ReceiverAdapter((position, name) -> {
            dismiss();
            listener.onReceiverChosen(position, name);
        }));
    }

    private static class ReceiverAdapter extends ItemViewBinder {

        private ReceiverChosenListener listener;

        public ReceiverAdapter(ReceiverChosenListener listener) {
            this.listener = listener;
        }

        @NonNull
        @Override
        protected RecyclerView.ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
            return newHolder(inflater, parent);
        }

        @NonNull
        protected ReceiverViewHolder newHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
            return new ReceiverViewHolder(inflater.inflate(R.layout.item_choose_gift_receiver, parent, false), listener);
        }

        @Override
        protected void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, @NonNull Object item) {
            bindHolder((ReceiverViewHolder) viewHolder, (GiftReceiver) item);
        }

        protected void bindHolder(@NonNull ReceiverViewHolder viewHolder, @NonNull GiftReceiver item) {
            viewHolder.bind(item);
        }

        static class ReceiverViewHolder extends RecyclerView.ViewHolder {
            TextView hintView; // 赠送对象

            public ReceiverViewHolder(View itemView, ReceiverChosenListener listener) {
                super(itemView);

                hintView = (TextView) itemView.findViewById(R.id.tv_hint);
                // Only the hint text view is clickable, not the whole row.
                hintView.setOnClickListener(v -> {
                    // Reports the adapter position rather than item.position, together with the
                    // text bind last set, so the caller's label matches the row.
                    listener.onReceiverChosen(getAdapterPosition(), hintView.getText().toString());
                });
            }

            public void bind(GiftReceiver item) {
                // The host label depends on row position 0, while the other rows use
                // item.position. With the seven receivers built in order, the two agree.
                if (getAdapterPosition() == 0) {
                    hintView.setText(R.string.send_to_host);
                } else {
                    hintView.setText(AppUtils.getFormattedString(R.string.gift_receiver, item.position));
                }

                // Selected rows use ff0071 and others use 666666, so the list must be refreshed
                // after isSelected changes.
                int color = AppUtils.getColor(item.isSelected ? R.color.a_text_color_ff0071 : R.color.a_text_color_666666);
                hintView.setTextColor(color);
            }
        }
    }
}
