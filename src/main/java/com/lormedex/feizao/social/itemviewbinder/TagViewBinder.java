/*
 * Lets the user pick up to three tags from a list, and gives each picked tag its own coloured
 * background from a pool of three drawables. The constructor loads the colours and the drawables.
 * onBindViewHolder sets the text and either the picked or the normal look, then attaches a click
 * listener that toggles the tag. The toggle moves entries among tags, selectedBackgrounds and
 * availableBackgrounds, which all instances of the click listener share. getTags exposes the
 * picked tags.
 */
package com.lormedex.feizao.social.itemviewbinder;

import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.support.annotation.ColorInt;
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

import java.util.ArrayList;
import java.util.List;

import me.drakeet.multitype.ItemViewBinder;

public class TagViewBinder extends ItemViewBinder<Tag, TagViewBinder.ViewHolder> {
    /** 当前已经选择的tag. */
    private List<Tag> tags = new ArrayList<>();
    /**
     * Holds the drawable of each picked tag at the same index as that tag in tags.
     */
    private List<Drawable> selectedBackgrounds = new ArrayList<>();
    /**
     * Holds the drawables free for the next pick. Together with selectedBackgrounds it always
     * holds exactly the three drawables loaded in the constructor, because each toggle moves one
     * drawable from one list to the other.
     */
    private List<Drawable> availableBackgrounds = new ArrayList<>();
    // 为true时直接显示tag名称，否则使用带前缀的格式
    private boolean simpleText;
    @ColorInt
    private int textColor, selectedTextColor;

    /**
     * Reads colours and drawables through FeizaoApp.appContext, which must already be set.
     */
    public TagViewBinder(boolean simpleTest) {
        simpleText = simpleTest;
        // 1.颜色
        Resources res = FeizaoApp.appContext.getResources();
        // Resolved once here and reused on every bind.
        textColor = res.getColor(R.color.a_text_color_666666);
        selectedTextColor = res.getColor(R.color.white);

        // 2.可用背景
        availableBackgrounds.add(res.getDrawable(R.drawable.bg_tag_1));
        availableBackgrounds.add(res.getDrawable(R.drawable.bg_tag_2));
        availableBackgrounds.add(res.getDrawable(R.drawable.bg_tag_3));
    }

    @NonNull
    @Override
    protected ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        View view = inflater.inflate(R.layout.item_tag, parent, false);
        return new ViewHolder(view);
    }

    @Override
    protected void onBindViewHolder(@NonNull final ViewHolder holder, @NonNull final Tag tag) {
        // Otherwise the name is passed as the argument of the tag_pre format string.
        if (simpleText) {
            holder.tvTag.setText(tag.name);
        } else {
            holder.tvTag.setText(FeizaoApp.appContext.getString(R.string.tag_pre, tag.name));
        }

        // 1.tag背景选择,默认背景
        int picked = tags.indexOf(tag);
        if (picked >= 0) {
            holder.tvTag.setBackgroundDrawable(selectedBackgrounds.get(picked));
            holder.tvTag.setTextColor(selectedTextColor);
        } else {
            holder.tvTag.setBackgroundResource(R.drawable.bg_tag_normal);
            holder.tvTag.setTextColor(textColor);
        }

        // 2.绑定点击事件
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The toggle restyles only this holder's view; other rows keep their look until
                // they are bound again.
                if (tags.contains(tag)) {
                    // 恢复可用选择状态
                    int index = tags.indexOf(tag);
                    tags.remove(index);
                    // The drawable given at pick time sits at the same index as the tag, and
                    // goes back to the pool.
                    Drawable drawable = selectedBackgrounds.remove(index);
                    availableBackgrounds.add(drawable);
                    holder.tvTag.setBackgroundResource(R.drawable.bg_tag_normal);
                    holder.tvTag.setTextColor(textColor);
                } else {
                    // The cap of three matches the three drawables in the pool, so remove(0) never
                    // runs on an empty pool, and a fourth pick is silently ignored. For example,
                    // picking A, B and C takes bg_tag_1, bg_tag_2 and bg_tag_3. Unpicking B then
                    // returns bg_tag_2 to the pool, and the next pick takes it.
                    if (tags.size() < 3) {
                        Drawable drawable = availableBackgrounds.remove(0);
                        selectedBackgrounds.add(drawable);
                        tags.add(tag);
                        holder.tvTag.setTextColor(selectedTextColor);
                        holder.tvTag.setBackgroundDrawable(drawable);
                    }

                }
            }
        });
    }

    /**
     * Returns the live list, so callers see later picks, and any change they make alters the
     * binder's own state.
     */
    public List<Tag> getTags() {
        return tags;
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.tv_tag)
        TextView tvTag;

        ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
