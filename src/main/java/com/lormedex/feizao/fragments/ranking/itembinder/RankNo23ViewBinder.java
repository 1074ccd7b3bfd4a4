/*
 * Renders the second- and third-place ranking rows. It inflates item_rank_no_23 and fills avatar,
 * nickname, level icon, an optional count and a verified badge from a RankUserBean. It picks crown
 * and order images from the holder's adapter position and opens the user's profile on tap. Unlike
 * the first-place binder, the count is plain formatted text, and the fourth constructor flag
 * selects hot_count over winCount.
 */
package com.lormedex.feizao.fragments.ranking.itembinder;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.lormedex.feizao.R;
import com.lormedex.feizao.android.util.NavigationUtils;
import com.lormedex.feizao.common.Utils;
import com.gj.basemodule.utils.LevelIconHelper;
import com.lormedex.feizao.model.RankUserBean;
import com.lormedex.feizao.ui.widget.CornerImageView;
import com.gj.basemodule.image.ImageLoader;

import me.drakeet.multitype.ItemViewBinder;

import tv.zenlemex.core.util.AppUtils;

public class RankNo23ViewBinder extends ItemViewBinder<RankUserBean, RankNo23ViewBinder.ViewHolder> {
    private boolean isAnchor;
    private boolean showCount;
    private Context context;
    /**
     * When true, hot_count is shown; otherwise winCount is shown.
     */
    private boolean hasExtra;

    public RankNo23ViewBinder(Context context, boolean anchor, boolean showCount, boolean hasExtra) {
        this.context = context;
        isAnchor = anchor;
        this.showCount = showCount;
        this.hasExtra = hasExtra;
    }

    @NonNull
    @Override
    protected ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        View view = inflater.inflate(R.layout.item_rank_no_23, parent, false);
        ViewHolder viewHolder = new ViewHolder(view);
        return viewHolder;
    }

    @Override
    protected void onBindViewHolder(@NonNull ViewHolder holder, @NonNull RankUserBean item) {
        // The anchor flag selects moderatorLevel with "user_anchor_", otherwise level with
        // "userlevel_".
        String levelUrl = isAnchor ? LevelIconHelper.resolveLevelIconUri("user_anchor_", String.valueOf(item.moderatorLevel)) : LevelIconHelper.resolveLevelIconUri("userlevel_", String.valueOf(item.level));
        ImageLoader.getInstance().loadImage(context, holder.ivLevel, levelUrl, 0, 0);
        ImageLoader.getInstance().loadImage(context, holder.ivAvatar, item.headPic, R.drawable.bg_user_default, R.drawable.bg_user_default);
        holder.tvNickname.setText(item.nickname);
        // Visibility is set in both branches because holders are reused between rows.
        if (showCount) {
            holder.tvCount.setVisibility(View.VISIBLE);
            // The number fills the R.string.count format. For example, with hasExtra false and
            // winCount 3, the argument is 3.
            holder.tvCount.setText(AppUtils.getFormattedString(R.string.count, new Object[]{hasExtra ? item.hot_count : item.winCount}));
        } else {
            holder.tvCount.setVisibility(View.GONE);
        }

        // 若是第二名则显示银冠，若是第三名，则显示铜冠
        switch (holder.getAdapterPosition()) {
            // Position 2, and any other value including RecyclerView.NO_POSITION (-1), falls to
            // the bronze crown and 3rd icon. Only position 1 gets the silver pair.
            case 1:
                holder.crownView.setImageResource(R.drawable.rank_crown_two);
                holder.ivOrder.setImageResource(R.drawable.ic_icon_ranking_2rd);
                break;

            case 2:
            default:
                holder.crownView.setImageResource(R.drawable.rank_crown_three);
                holder.ivOrder.setImageResource(R.drawable.ic_icon_ranking_3rd);
                break;
        }
        // The badge is shown or hidden every time so a reused holder does not keep a previous
        // row's badge.
        if (item.verified) {
            holder.ivPlusV.setVisibility(View.VISIBLE);
        } else {
            holder.ivPlusV.setVisibility(View.GONE);
        }
        holder.itemView.setOnClickListener(view -> {
            if (!Utils.isFastDoubleClick()) {
                String uid;
                // A non-empty mid is preferred over the numeric uid when building the profile id.
                uid = TextUtils.isEmpty(item.mid) ? String.valueOf(item.uid) : String.valueOf(item.mid);
                NavigationUtils.openUserProfile(context, uid, -1);
            }
        });
    }

    static class ViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.item_rank_iv_photo)
        CornerImageView ivAvatar;
        @BindView(R.id.item_rank_iv_user_level)
        ImageView ivLevel;
        @BindView(R.id.item_rank_iv_order)
        ImageView ivOrder;
        @BindView(R.id.item_rank_tv_nickname)
        TextView tvNickname;
        @BindView(R.id.item_rank_tv_num)
        TextView tvCount;
        ImageView crownView;
        @BindView(com.xiaolajiaozb.tv.R.id.ivPlusV)
        ImageView ivPlusV;

        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            // findViewById returns null if the inflated layout has no item_rank_iv_crown.
            crownView = (ImageView) itemView.findViewById(R.id.item_rank_iv_crown);
        }
    }
}
