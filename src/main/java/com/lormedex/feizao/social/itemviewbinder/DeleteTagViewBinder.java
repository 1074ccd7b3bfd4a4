/*
 * Binds Tag items in a multitype RecyclerView list to a tag chip that shows the tag name on one of
 * three backgrounds, and reports a tap as a removal request carrying the row's adapter position.
 * The binder keeps one queue of the numbers 1 to 3, shared by every row it binds. Each bind takes
 * the front number for its background and puts it back at the end. A tap moves that row's number
 * to the front, so the next bind reuses the freed color.
 */
package com.lormedex.feizao.social.itemviewbinder;

import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.lormedex.feizao.FeizaoApp;
import com.lormedex.feizao.R;
import com.lormedex.feizao.social.model.Tag;

import java.util.LinkedList;

import me.drakeet.multitype.ItemViewBinder;

public class DeleteTagViewBinder extends ItemViewBinder<Tag, DeleteTagViewBinder.ViewHolder> {
    /**
     * Always holds 1, 2 and 3 once each, because every poll is followed by an offer of the same
     * value. The color a row gets depends on the order of binds, not on its position.
     */
    private LinkedList<Integer> colorOrder = new LinkedList<>();
    private OnTagRemoveListener listener;
    private final Resources resources;

    /**
     * @param listener click on selected tag hit this callback
     */
    public DeleteTagViewBinder(OnTagRemoveListener listener) {
        this.listener = listener;
        this.resources = FeizaoApp.instance.getResources();
        colorOrder.offer(1);
        colorOrder.offer(2);
        colorOrder.offer(3);
    }

    @NonNull
    @Override
    protected ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        View root = inflater.inflate(R.layout.item_delete_tag, parent, false);
        return new ViewHolder(root);
    }

    @Override
    protected void onBindViewHolder(@NonNull final ViewHolder holder, @NonNull Tag item) {
        final Drawable bgTag;
        // rotate through the three tag backgrounds
        final Integer order = colorOrder.poll();
        // Example: with the queue [1,2,3], three binds get backgrounds 1, 2 and 3 and leave the
        // queue as [1,2,3]; a fourth bind gets 1 again.
        switch (order) {
            case 1:
                bgTag = resources.getDrawable(R.drawable.bg_tag_1);
                break;
            case 2:
                bgTag = resources.getDrawable(R.drawable.bg_tag_2);
                break;
            default:
                bgTag = resources.getDrawable(R.drawable.bg_tag_3);
        }
        // Putting the value back at the end keeps all three numbers in the queue for later binds.
        colorOrder.offer(order);

        holder.tvTag.setBackgroundDrawable(bgTag);
        holder.tvTag.setText(item.name);

        holder.tvTag.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    int pos = holder.getAdapterPosition();
                    // NO_POSITION means the holder is no longer tied to an adapter item, so no
                    // removal is reported and the queue is left as is.
                    if (pos == RecyclerView.NO_POSITION) {
                        return;
                    }
                    // the removed tag's color goes back to the front of the queue
                    colorOrder.remove(order);
                    colorOrder.offerFirst(order);

                    // The position is read at click time, so it stays correct after earlier rows
                    // have been removed.
                    listener.onTagRemoved(pos);
                }
            }
        });
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.tv_tag)
        TextView tvTag;

        ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    /**
     * Receives the adapter position of a tapped tag; the binder itself never changes the list.
     */
    public interface OnTagRemoveListener {
        void onTagRemoved(int pos);
    }
}
