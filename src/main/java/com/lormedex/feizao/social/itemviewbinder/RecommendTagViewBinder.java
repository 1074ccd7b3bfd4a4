/*
 * Shows recommended tags in a MultiType list, with one TextView per Tag, and reports taps by
 * adapter position to an OnTagClickListener. onCreateViewHolder inflates item_recommend_tag, and
 * the ViewHolder fills tvTag through ButterKnife. onBindViewHolder then sets the text, the enabled
 * state and a fresh click listener each time a row is bound.
 */
package com.lormedex.feizao.social.itemviewbinder;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.lormedex.feizao.R;
import com.lormedex.feizao.social.model.Tag;

import me.drakeet.multitype.ItemViewBinder;

/**
 * 推荐的Tag布局.
 */

public class RecommendTagViewBinder extends ItemViewBinder<Tag, RecommendTagViewBinder.ViewHolder>{
    /**
     * May be null, and clicks are then ignored.
     */
    private OnTagClickListener listener;

    public RecommendTagViewBinder(OnTagClickListener listener) {
        this.listener = listener;
    }

    @NonNull
    @Override
    protected ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        View view = inflater.inflate(R.layout.item_recommend_tag, parent, false);
        return new ViewHolder(view);
    }

    @Override
    protected void onBindViewHolder(@NonNull final ViewHolder holder, @NonNull Tag tag) {
        holder.tvTag.setText(tag.name);
        // A tag that is already selected is drawn disabled, and a disabled view delivers no
        // clicks, so only unselected tags reach the listener.
        holder.tvTag.setEnabled(!tag.selected);

        // 绑定监听事件
        holder.tvTag.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is RecyclerView.NO_POSITION (-1) if the item was removed before
                // the click ran; such a click is dropped.
                if (listener != null && holder.getAdapterPosition() != RecyclerView.NO_POSITION) {
                    listener.onTagClick(holder.getAdapterPosition());
                }
            }
        });
    }


    /**
     * ButterKnife.bind fills tvTag from R.id.tv_tag when the holder is built.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.tv_tag)
        TextView tvTag;

        ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    public interface OnTagClickListener {
        /**
         * 点击事件
         * @param position 当前点击的位置
         */
        void onTagClick(int position);
    }
}
