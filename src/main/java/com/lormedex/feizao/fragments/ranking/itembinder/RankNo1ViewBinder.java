/*
 * Renders the first-place row of a ranking list for the MultiType adapter. It inflates
 * item_rank_no_1, then fills avatar, nickname, level icon, an optional count and a verified badge
 * from a RankUserBean, and opens the user's profile on tap. The constructor flags fix, for every
 * row this binder draws, which level scale is shown and whether and which count appears.
 */
package com.lormedex.feizao.fragments.ranking.itembinder;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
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

public class RankNo1ViewBinder extends ItemViewBinder<RankUserBean, RankNo1ViewBinder.ViewHolder> {

    /**
     * isAnchor picks the anchor level icon over the user one. showCount toggles tvCount.
     * useHotCount chooses hot_count over winCount and drops the pk suffix.
     */
    private boolean isAnchor;
    private boolean showCount;
    private boolean useHotCount;
    private Context context;

    public RankNo1ViewBinder(Context context, boolean anchor, boolean showCount, boolean useHotCount) {
        isAnchor = anchor;
        this.showCount = showCount;
        // The stored context is used for both image loading and profile navigation.
        this.context = context;
        this.useHotCount = useHotCount;
    }

    @NonNull
    @Override
    protected ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        View view = inflater.inflate(R.layout.item_rank_no_1, parent, false);
        ViewHolder viewHolder = new ViewHolder(view);
        return viewHolder;
    }

    @Override
    protected void onBindViewHolder(@NonNull ViewHolder holder, @NonNull RankUserBean item) {
        // Anchor rows build the icon from moderatorLevel with prefix "user_anchor_", and other
        // rows from level with "userlevel_". For example, level 12 is passed as the string "12".
        String levelUrl = isAnchor ? LevelIconHelper.resolveLevelIconUri("user_anchor_", String.valueOf(item.moderatorLevel)) : LevelIconHelper.resolveLevelIconUri("userlevel_", String.valueOf(item.level));
        // The level icon passes 0 for both trailing drawable arguments, while the avatar passes
        // bg_user_default for both.
        ImageLoader.getInstance().loadImage(context, holder.ivLevel, levelUrl, 0, 0);
        ImageLoader.getInstance().loadImage(context, holder.ivAvatar, item.headPic, R.drawable.bg_user_default, R.drawable.bg_user_default);
        holder.tvNickname.setText(item.nickname);
        // Both branches set visibility because a recycled holder may still carry a previous row's
        // state.
        if (showCount) {
            holder.tvCount.setVisibility(View.VISIBLE);
            // With useHotCount false and winCount 7, this shows 7 inside a font tag colored
            // #ff0071, followed by the pk_count string. With useHotCount true, only hot_count is
            // shown, in that color.
            holder.tvCount.setText(Html.fromHtml("<font color = '#ff0071'>" + (useHotCount ? item.hot_count : item.winCount) + "</font>" + (useHotCount ? "" : AppUtils.getString(R.string.pk_count))));
        } else {
            holder.tvCount.setVisibility(View.GONE);
        }

        // The badge is explicitly shown or hidden each time for the same recycling reason.
        if (item.verified) {
            holder.ivPlusV.setVisibility(View.VISIBLE);
        } else {
            holder.ivPlusV.setVisibility(View.GONE);
        }
        holder.itemView.setOnClickListener(view -> {
            // The tap is skipped whenever Utils.isFastDoubleClick returns true.
            if (!Utils.isFastDoubleClick()) {
                String uid;
                // A non-empty mid wins; otherwise the numeric uid is used. For example, an empty
                // mid with uid 42 opens profile "42".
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
        @BindView(R.id.item_rank_tv_nickname)
        TextView tvNickname;
        @BindView(R.id.item_rank_tv_num)
        TextView tvCount;
        @BindView(com.xiaolajiaozb.tv.R.id.ivPlusV)
        ImageView ivPlusV;

        public ViewHolder(View itemView) {
            super(itemView);
            // ButterKnife fills the @BindView fields here, using the matching ViewBinding class.
            ButterKnife.bind(this, itemView);
        }
    }
}
