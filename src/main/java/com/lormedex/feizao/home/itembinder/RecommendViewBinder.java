/*
 * Fills one recommended-anchor card in a multitype RecyclerView list from an AnchorBean.
 * RecommendViewHolder finds the card's views once. onBindViewHolder fills them on each bind:
 * cover, viewer count, a corner tag chosen by rType, a boss or PK marker, and a name area that
 * changes when the anchor is in a social live room. Holders are reused for other anchors, so every
 * path sets the visibility of each optional view. loadTagDrawable and toAndroidImageUrl supply tag
 * backgrounds. The click listener opens a social live room or a regular live room.
 */
package com.lormedex.feizao.home.itembinder;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.gj.basemodule.common.AppConfig;
import com.lormedex.feizao.R;
import com.lormedex.feizao.android.util.NavigationUtils;
import com.lormedex.feizao.common.Utils;
import com.lormedex.feizao.common.Analytics.StatLogger;
import com.lormedex.feizao.model.AnchorBean;
import com.gj.basemodule.image.ImageLoader;

import java.util.HashMap;
import java.util.Map;

import me.drakeet.multitype.ItemViewBinder;
import tv.zenlemex.core.image.ImageRequestBuilder;
import tv.zenlemex.core.util.AppUtils;

/**
 * 推荐页卡片布局
 *
 */

public class RecommendViewBinder extends ItemViewBinder<AnchorBean, RecommendViewBinder.RecommendViewHolder> {

    /**
     * Kept from construction and used for all image loads, tag resources and navigation.
     */
    private Context context;

    public RecommendViewBinder(Context context) {
        this.context = context;
    }

    @NonNull
    @Override
    protected RecommendViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        View view = inflater.inflate(R.layout.item_home_recommend, parent, false);
        return new RecommendViewHolder(view);
    }

    @Override
    protected void onBindViewHolder(@NonNull RecommendViewHolder holder, @NonNull AnchorBean anchor) {
        ImageLoader.getInstance().loadImage(context, holder.coverImage, anchor.headPic, R.drawable.icon_loading_mini, R.drawable.icon_loading_mini);
        // The empty-string concatenation turns the count into text, e.g. 1234 becomes "1234".
        holder.numberText.setText(anchor.onlineNum + "");
        holder.locationText.setText(anchor.city);
        //显示热门标签
        switch (anchor.rType) {

            // rType 1 and 2 show the hot layout with corner text and icon. Every branch of this
            // switch sets hotLayout, defaultTagText and customerTagImage visibility, so a recycled
            // card keeps no tag from its previous anchor.
            case 1:
            case 2:
                holder.hotLayout.setVisibility(View.VISIBLE);
                holder.defaultTagText.setVisibility(View.GONE);
                holder.customerTagImage.setVisibility(View.GONE);

                holder.hotTagText.setText(anchor.cornerTxt);
                ImageLoader.getInstance().loadImage(context, holder.capImage, anchor.hotIcon);

                // The tag background's width depends on theme and rank; the edited params are
                // applied with setLayoutParams after the branch.
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams)holder.tagBackground.getLayoutParams();
                // Outside theme 6 the background is a remote image at 96dp width, loaded from
                // hotBg rewritten by toAndroidImageUrl and stretched to fit.
                if (AppConfig.getInstance().theme != 6) {
                    layoutParams.width = AppUtils.dpToPx(96);

                    ImageRequestBuilder.getInstance().newRequest().load(toAndroidImageUrl(anchor.hotBg))
                                            .scaleType(ImageView.ScaleType.FIT_XY)
                                            .into(context, holder.tagBackground);
                } else {
                    // Theme 6 uses local images instead, 115dp wide for rType 1 and 140dp for
                    // rType 2.
                    if (anchor.rType == 1) {
                        layoutParams.width = AppUtils.dpToPx(115);
                        holder.tagBackground.setImageResource(R.drawable.iv_home_top1);
                    } else {
                        layoutParams.width = AppUtils.dpToPx(140);
                        holder.tagBackground.setImageResource(R.drawable.iv_home_top210);
                    }
                }
                holder.tagBackground.setLayoutParams(layoutParams);
                break;

            // rType 3 shows cornerTxt as a text tag on a background from loadTagDrawable, or hides
            // the tag when the text is null or empty.
            case 3:
                holder.hotLayout.setVisibility(View.GONE);

                String cornerTxt = anchor.cornerTxt;
                holder.customerTagImage.setVisibility(View.GONE);
                if (!TextUtils.isEmpty(cornerTxt)) {
                    holder.defaultTagText.setVisibility(View.VISIBLE);
                    holder.defaultTagText.setText(anchor.cornerTxt);
                    holder.defaultTagText.setBackgroundDrawable(loadTagDrawable(context, anchor.bgColor));
                } else {
                    holder.defaultTagText.setVisibility(View.GONE);
                }
                break;

            // rType 5 shows only a custom tag image loaded from bgImg.
            case 5:
                holder.hotLayout.setVisibility(View.GONE);
                holder.defaultTagText.setVisibility(View.GONE);
                holder.customerTagImage.setVisibility(View.VISIBLE);

                ImageRequestBuilder.getInstance().newRequest()
                        .load(anchor.bgImg)
                        .scaleType(ImageView.ScaleType.FIT_XY)
                        .into(context, holder.customerTagImage);

                break;

            // Any other rType, such as 4, shows no tag.
            default:
                holder.customerTagImage.setVisibility(View.GONE);
                holder.hotLayout.setVisibility(View.GONE);
                holder.defaultTagText.setVisibility(View.GONE);
                break;
        }
        //判断当前主播主播是否在im的直播房间
        boolean socialLive = Utils.isSocialLive(anchor.rid);
        //如果是boss直播副标题显示boss直播，
        // 如果boss和pk同时在直播房间显示boss直播
        if (anchor.beastInRoom){
            holder.pkIcon.setVisibility(View.GONE);
            holder.bossTagText.setVisibility(View.VISIBLE);
            holder.bossTagText.setText(anchor.beastCornerTxt);
        }else if(anchor.isPk){
            holder.bossTagText.setVisibility(View.GONE);
            holder.pkIcon.setVisibility(View.VISIBLE);
        }else {
            holder.bossTagText.setVisibility(View.GONE);
            holder.pkIcon.setVisibility(View.GONE);
        }

        // The params are edited in both branches and applied once at the end.
        RelativeLayout.LayoutParams nameLayoutParam = (RelativeLayout.LayoutParams)holder.nameText.getLayoutParams();
        // In social live the location is replaced by a badge, and the name shows the announcement
        // over up to two lines, 8dp from the bottom and kept left of the viewer count.
        if(socialLive){
           holder.locationText.setVisibility(View.GONE);
            holder.socialLiveText.setVisibility(View.VISIBLE);
            nameLayoutParam.bottomMargin=AppUtils.dpToPx(8);
            holder.nameText.setText(anchor.announcement);
            holder.nameText.setSingleLine(false);
            holder.nameText.setMaxLines(2);
            nameLayoutParam.addRule(RelativeLayout.LEFT_OF, R.id.tv_number);
            // socialType 1 gets the friends badge and text; any other value gets the voice
            // variant.
            if(anchor.socialType==1){
                holder.socialLiveText.setBackgroundResource(R.drawable.bg_home_friends);
                holder.socialLiveText.setText(R.string.social_live_hint);
            }else {
                holder.socialLiveText.setBackgroundResource(R.drawable.bg_home_friends_voice);
                holder.socialLiveText.setText(R.string.social_live_voice_hint);
            }
        }else{
            holder.locationText.setVisibility(View.VISIBLE);
            holder.socialLiveText.setVisibility(View.GONE);
            nameLayoutParam.bottomMargin=AppUtils.dpToPx(25);
            holder.nameText.setText(anchor.nickname);
            holder.nameText.setSingleLine(true);
            // Anchor 0 removes the LEFT_OF rule that a recycled card may still carry from the
            // social live layout.
            nameLayoutParam.addRule(RelativeLayout.LEFT_OF,0);
        }
        holder.nameText.setLayoutParams(nameLayoutParam);
        // Replaced on each bind; it captures this bind's anchor and socialLive value.
        holder.itemView.setOnClickListener(view -> {
            // The adapter position is appended to the event name, e.g. position 3 logs
            // ClickHome_RecommendationTab_Room3. It is logged before the double-click check, so
            // fast repeat taps are still counted.
            StatLogger.getInstance().logEvent("ClickHome_RecommendationTab_Room" + holder.getAdapterPosition());
            if (!Utils.isFastDoubleClick()) {
                //现场直播的房间跳转
                if(socialLive){
                    // A social live room needs only the room id, passed as text.
                    NavigationUtils.openSocialLiveRoom(context, "" + anchor.rid);
                }else{
                    // A regular room gets rid, videoPlayUrl and headPic as string parameters.
                    HashMap<String, String> params = new HashMap<>();
                    params.put("rid", String.valueOf(anchor.rid));
                    params.put("videoPlayUrl", anchor.videoPlayUrl);
                    params.put("headPic", anchor.headPic);
                    NavigationUtils.goToLiveRoom(context, params);
                }

            }
        });
    }

    /**
     * Builds the background for an rType 3 text tag.
     */
    private Drawable loadTagDrawable(Context context, String colorString) {
        Resources resources = context.getResources();
        Drawable drawable;
        // Theme 6 uses a fixed drawable and ignores colorString.
        if (AppConfig.getInstance().theme == 6) {
            drawable = resources.getDrawable(R.drawable.icon_official_recommend);
        } else {
            // mutate gives this tag its own drawable state, so setting its color doesn't tint
            // other views that load the same drawable resource.
            GradientDrawable tagDrawable = (GradientDrawable)resources.getDrawable(R.drawable.a_bg_recommend_tag).mutate();
            drawable = tagDrawable;
            // A null, empty or malformed color string makes parseColor throw; the catch takes any
            // Exception and falls back to the a_text_color_ff0071 color resource.
            try {
                tagDrawable.setColor(Color.parseColor(colorString));
            } catch (Exception ignored) {
                tagDrawable.setColor(resources.getColor(R.color.a_text_color_ff0071));
            }
        }
        return drawable;
    }

    /**
     * 图片url转化为安卓图片
     * @param url url
     */
    private String toAndroidImageUrl(String url) {
        // Replaces everything from the last dot on, e.g. "img/hot.bg.webp" becomes
        // "img/hot.bg_android.png". A url with no dot makes lastIndexOf return -1 and substring
        // throw.
        return url.substring(0, url.lastIndexOf(".")) + "_android.png";
    }


    static class RecommendViewHolder extends RecyclerView.ViewHolder {

        ImageView coverImage;

        ImageView tagBackground;

        ImageView capImage;

        TextView hotTagText;

        TextView defaultTagText;

        TextView numberText;

        TextView socialLiveText;

        TextView nameText;

        TextView locationText;

        RelativeLayout hotLayout;

        ImageView pkIcon;

        TextView bossTagText;

        ImageView customerTagImage;

        /**
         * Each view is found once per holder and reused across binds. findViewById returns null
         * for an id missing from item_home_recommend.
         */
        public RecommendViewHolder(View itemView) {
            super(itemView);
            coverImage = itemView.findViewById(R.id.iv_cover);
            tagBackground = itemView.findViewById(R.id.iv_tag_bg);
            capImage = itemView.findViewById(R.id.iv_cap);
            hotTagText = itemView.findViewById(R.id.tv_hot_tag);
            defaultTagText = itemView.findViewById(R.id.tv_default_tag);
            numberText = itemView.findViewById(R.id.tv_number);
            nameText = itemView.findViewById(R.id.tv_name);
            locationText = itemView.findViewById(R.id.tv_location);
            hotLayout = itemView.findViewById(R.id.rl_hot);
            pkIcon=itemView.findViewById(R.id.ivIsPK);
            bossTagText=itemView.findViewById(R.id.tv_zj_boss);
            customerTagImage = itemView.findViewById(R.id.iv_customer_tag);
            socialLiveText=itemView.findViewById(R.id.tv_social_live);
        }

    }
}
