/*
 * Renders a ranked user row with the item_rank_normal_theme_6 layout, following the same
 * create-then-bind flow as RankNormalViewBinder, with a RankUserBean filling the row in bindUser.
 * The constructor flags choose the level icon source and whether and which count is shown. Unlike
 * RankNormalViewBinder, the rank label is plain digits with a larger offset, and there is no
 * verified badge.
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

public class RankNormalViewBinderTheme6 extends ItemViewBinder<RankUserBean, RankNormalViewBinderTheme6.ViewHolder> {

    private Context context;
    /**
     * True selects moderatorLevel and the user_anchor_ icon prefix; false selects level and
     * userlevel_.
     */
    private boolean anchorMode;
    private boolean showCount;
    /**
     * Read only when showCount is true; it selects hot_count instead of winCount.
     */
    private boolean extraFlag;

    public RankNormalViewBinderTheme6(Context context,boolean anchorMode, boolean showCount, boolean extraFlag) {
        this.context = context;
        this.anchorMode = anchorMode;
        this.showCount = showCount;
        this.extraFlag = extraFlag;
    }

    @Override
    @NonNull
    protected ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        return createViewHolder(inflater, parent);
    }

    @Override
    protected void onBindViewHolder(@NonNull ViewHolder holder, @NonNull RankUserBean item) {
        bindUser(holder, item);
    }

    @NonNull
    protected ViewHolder createViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        // The row is inflated without attaching it to parent, since RecyclerView adds the row
        // itself.
        View view = inflater.inflate(R.layout.item_rank_normal_theme_6, parent, false);
        return new ViewHolder(view);
    }

    protected void bindUser(@NonNull ViewHolder holder, @NonNull final RankUserBean bean) {
        String levelImageUri;
        if (anchorMode) {
            levelImageUri = LevelIconHelper.resolveLevelIconUri("user_anchor_", String.valueOf(bean.moderatorLevel));
        } else {
            levelImageUri = LevelIconHelper.resolveLevelIconUri("userlevel_", String.valueOf(bean.level));
        }

        ImageLoader.getInstance().loadImage(context, holder.ivLevel, levelImageUri, 0, 0);
        ImageLoader.getInstance().loadImage(context, holder.ivAvatar, bean.headPic, R.drawable.bg_user_default, R.drawable.bg_user_default);
        holder.tvNickname.setText(bean.nickname);
        // With extraFlag true and hot_count 350, R.string.count is formatted with 350; with
        // showCount false the count view is hidden instead.
        if (showCount) {
            holder.tvCount.setVisibility(View.VISIBLE);
            holder.tvCount.setText(AppUtils.getFormattedString(R.string.count,
                    new Object[]{extraFlag ? bean.hot_count : bean.winCount}));
        } else {
            holder.tvCount.setVisibility(View.GONE);
        }
        // Rank shown here starts after the top entry, hence the offset of 2
        holder.tvOrder.setText("" + (holder.getAdapterPosition() + 2));

        // Each bind sets a fresh listener that captures the current bean. Repeated fast taps are
        // dropped, and a null or empty mid falls back to uid for the profile that is opened.
        holder.itemView.setOnClickListener(view -> {
            if (!Utils.isFastDoubleClick()) {
                String mid;
                if (TextUtils.isEmpty(bean.mid)) {
                    mid = String.valueOf(bean.uid);
                } else {
                    mid = String.valueOf(bean.mid);
                }
                NavigationUtils.openUserProfile(context, mid, -1);
            }
        });
    }
    static class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.item_rank_iv_photo)
        CornerImageView ivAvatar;
        @BindView(R.id.item_rank_tv_nickname)
        TextView tvNickname;
        @BindView(R.id.item_rank_iv_user_level)
        ImageView ivLevel;
        @BindView(R.id.item_rank_tv_order_num)
        TextView tvOrder;
        @BindView(R.id.item_rank_tv_num)
        TextView tvCount;

        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

    }
}
