/*
 * Binds the gift playback fragment's views from its inflated layout into the fragment's fields in
 * one pass, and throws if any required id is absent or of the wrong type. Five of the views also
 * get debouncing click listeners that all call the same onViewClicked, so the fragment must tell
 * them apart by view id. Those five views are kept in fields here so unbind can detach their
 * listeners. Unbind nulls every bound field and can be called only once.
 */
package com.lormedex.feizao.live.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.airbnb.lottie.LottieAnimationView;
import com.lormedex.feizao.R;
import com.lormedex.feizao.ui.FavorLayout;
import com.lormedex.feizao.ui.RippleBackground;
import com.lormedex.feizao.ui.ShadowGradientTextView;
import com.lormedex.feizao.ui.TypeTextView;
import com.lormedex.feizao.ui.widget.CornerImageView;
import com.gj.effect.GJEffectView;

public class LiveGiftPlayFragment_ViewBinding implements Unbinder {
    /**
     * The fragment being bound; unbind clears it, and that null check also guards against a second
     * unbind.
     */
    private LiveGiftPlayFragment target;

    /**
     * Views that received click listeners, held only so unbind can remove those listeners; the
     * other views need no such reference.
     */
    private View viewBonusTimesBtnCountTime;
    private View viewBonusTimesTvCountTime;
    private View viewRlBonusTimesCountTime;
    private View viewRlCountBonusTimes;
    private View viewFavorLayout;

    @UiThread
    public LiveGiftPlayFragment_ViewBinding(final LiveGiftPlayFragment target, View source) {
        this.target = target;

        // Scratch reference reused for each view that gets both a field and a click listener.
        View view;
        // Each lookup requires the id to be in source and casts to the field type; a missing view
        // or a mismatched type raises IllegalStateException naming the field.
        target.mItemEffectBackground = Utils.findRequiredViewAsType(source, R.id.item_effect_background, "field 'mItemEffectBackground'", ImageView.class);
        target.mItemUserGuardEntryText = Utils.findRequiredViewAsType(source, R.id.item_user_guard_entry_text, "field 'mItemUserGuardEntryText'", TextView.class);
        target.mItemLevel = Utils.findRequiredViewAsType(source, R.id.item_level, "field 'mItemLevel'", ImageView.class);
        target.mItemUserEntryText = Utils.findRequiredViewAsType(source, R.id.item_user_entry_text, "field 'mItemUserEntryText'", TypeTextView.class);
        target.mItemUserEntryBg = Utils.findRequiredViewAsType(source, R.id.item_user_entry_bg, "field 'mItemUserEntryBg'", FrameLayout.class);
        target.mLiveEntryEffect = Utils.findRequiredViewAsType(source, R.id.live_entry_effect, "field 'mLiveEntryEffect'", GJEffectView.class);
        target.mTvNickname = Utils.findRequiredViewAsType(source, R.id.tv_nickname, "field 'mTvNickname'", TextView.class);
        target.mTvGiftName = Utils.findRequiredViewAsType(source, R.id.tv_gift_name, "field 'mTvGiftName'", TextView.class);
        target.mIvAvatar = Utils.findRequiredViewAsType(source, R.id.iv_avatar, "field 'mIvAvatar'", CornerImageView.class);
        // These two are bound as plain View, so no type is checked for them.
        target.mIvActivityIcon = Utils.findRequiredView(source, R.id.iv_activity_icon, "field 'mIvActivityIcon'");
        target.mBgHighLight = Utils.findRequiredView(source, R.id.bg_high_light, "field 'mBgHighLight'");
        target.mRlBgGift = Utils.findRequiredViewAsType(source, R.id.rl_bg_gift, "field 'mRlBgGift'", RelativeLayout.class);
        target.mIvGiftIcon = Utils.findRequiredViewAsType(source, R.id.iv_gift_icon, "field 'mIvGiftIcon'", ImageView.class);
        target.mTvContinue = Utils.findRequiredViewAsType(source, R.id.tv_continue, "field 'mTvContinue'", ShadowGradientTextView.class);
        target.mTvGiftGroupCount = Utils.findRequiredViewAsType(source, R.id.tv_gift_group_count, "field 'mTvGiftGroupCount'", ShadowGradientTextView.class);
        target.mIvStars = Utils.findRequiredViewAsType(source, R.id.iv_stars, "field 'mIvStars'", LottieAnimationView.class);
        target.mTvGroupGiftNum = Utils.findRequiredViewAsType(source, R.id.tv_group_gift_num, "field 'mTvGroupGiftNum'", TextView.class);
        target.mLiveBatterEffectLayout = Utils.findRequiredViewAsType(source, R.id.live_batter_effect_layout, "field 'mLiveBatterEffectLayout'", LinearLayout.class);
        target.mLiveGiftEffect = Utils.findRequiredViewAsType(source, R.id.live_gift_effect, "field 'mLiveGiftEffect'", GJEffectView.class);
        target.mItemGifUserPhoto = Utils.findRequiredViewAsType(source, R.id.item_gif_user_photo, "field 'mItemGifUserPhoto'", CornerImageView.class);
        target.mItemGifUserName = Utils.findRequiredViewAsType(source, R.id.item_gif_user_name, "field 'mItemGifUserName'", TextView.class);
        target.mItemGifGiftName = Utils.findRequiredViewAsType(source, R.id.item_gif_gift_name, "field 'mItemGifGiftName'", TextView.class);
        target.mLiveGiftGifviewInfo = Utils.findRequiredViewAsType(source, R.id.live_gift_gifview_info, "field 'mLiveGiftGifviewInfo'", RelativeLayout.class);
        target.mLiveGiftBonusTimesNumBg = Utils.findRequiredViewAsType(source, R.id.live_gift_bonus_times_num_bg, "field 'mLiveGiftBonusTimesNumBg'", ImageView.class);
        target.mLiveGiftBonusTimesNum = Utils.findRequiredViewAsType(source, R.id.live_gift_bonus_times_num, "field 'mLiveGiftBonusTimesNum'", ImageView.class);
        target.mLiveGiftRlBonusTimes = Utils.findRequiredViewAsType(source, R.id.live_gift_rl_bonus_times, "field 'mLiveGiftRlBonusTimes'", RelativeLayout.class);
        // Bonus times count button: looked up once, cast for its field, kept for unbind and given
        // a listener that calls onViewClicked.
        view = Utils.findRequiredView(source, R.id.live_gift_bonus_times_btn_count_time, "field 'mLiveGiftBonusTimesBtnCountTime' and method 'onViewClicked'");
        target.mLiveGiftBonusTimesBtnCountTime = Utils.castView(view, R.id.live_gift_bonus_times_btn_count_time, "field 'mLiveGiftBonusTimesBtnCountTime'", Button.class);
        viewBonusTimesBtnCountTime = view;
        // DebouncingOnClickListener drops a click that comes before the previous one has been
        // released on the main thread, so a rapid double tap calls onViewClicked once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        // The text view for the same count time shares the handler, so a tap on either one reaches
        // onViewClicked with its own view.
        view = Utils.findRequiredView(source, R.id.live_gift_bonus_times_tv_count_time, "field 'mLiveGiftBonusTimesTvCountTime' and method 'onViewClicked'");
        target.mLiveGiftBonusTimesTvCountTime = Utils.castView(view, R.id.live_gift_bonus_times_tv_count_time, "field 'mLiveGiftBonusTimesTvCountTime'", TextView.class);
        viewBonusTimesTvCountTime = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        // Cast to RippleBackground, so the layout must use that class at this id or binding fails.
        view = Utils.findRequiredView(source, R.id.live_gift_rl_bonus_times_count_time, "field 'mLiveGiftRlBonusTimesCountTime' and method 'onViewClicked'");
        target.mLiveGiftRlBonusTimesCountTime = Utils.castView(view, R.id.live_gift_rl_bonus_times_count_time, "field 'mLiveGiftRlBonusTimesCountTime'", RippleBackground.class);
        viewRlBonusTimesCountTime = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        // The field is typed RelativeLayout, so a RelativeLayout or any subclass at this id binds.
        view = Utils.findRequiredView(source, R.id.live_gift_rl_count_bonus_times, "field 'mLiveGiftRlCountBonusTimes' and method 'onViewClicked'");
        target.mLiveGiftRlCountBonusTimes = Utils.castView(view, R.id.live_gift_rl_count_bonus_times, "field 'mLiveGiftRlCountBonusTimes'", RelativeLayout.class);
        viewRlCountBonusTimes = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        // The entry layout and the three gift group rows are bound without listeners.
        target.mUserEntryLayout = Utils.findRequiredViewAsType(source, R.id.item_user_entry_layout, "field 'mUserEntryLayout'", FrameLayout.class);
        target.mItemGiftGroup1 = Utils.findRequiredViewAsType(source, R.id.item_gift_group1, "field 'mItemGiftGroup1'", RelativeLayout.class);
        target.mItemGiftGroup2 = Utils.findRequiredViewAsType(source, R.id.item_gift_group2, "field 'mItemGiftGroup2'", RelativeLayout.class);
        target.mItemGiftGroup3 = Utils.findRequiredViewAsType(source, R.id.item_gift_group3, "field 'mItemGiftGroup3'", RelativeLayout.class);
        // FavorLayout is the fifth and last clickable view, and its handler is the same
        // onViewClicked.
        view = Utils.findRequiredView(source, R.id.favorLayout, "field 'mFavorLayout' and method 'onViewClicked'");
        target.mFavorLayout = Utils.castView(view, R.id.favorLayout, "field 'mFavorLayout'", FavorLayout.class);
        viewFavorLayout = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        // Two nickname labels and the joining text between them, bound as plain TextViews.
        target.mTvSocialResultNickname1 = Utils.findRequiredViewAsType(source, R.id.tv_social_result_nickname_1, "field 'mTvSocialResultNickname1'", TextView.class);
        target.mTvSocialResultNickname2 = Utils.findRequiredViewAsType(source, R.id.tv_social_result_nickname_2, "field 'mTvSocialResultNickname2'", TextView.class);
        target.mTvSocialResultAnd = Utils.findRequiredViewAsType(source, R.id.tv_social_result_and, "field 'mTvSocialResultAnd'", TextView.class);
    }

    /**
     * Clears the target first so a second call throws, then nulls every field so the fragment
     * stops holding views, and finally detaches the five click listeners.
     */
    @Override
    @CallSuper
    public void unbind() {
        LiveGiftPlayFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // The fields nulled here must match the constructor's list; a field bound there but not
        // cleared here keeps its view reachable after unbind.
        target.mItemEffectBackground = null;
        target.mItemUserGuardEntryText = null;
        target.mItemLevel = null;
        target.mItemUserEntryText = null;
        target.mItemUserEntryBg = null;
        target.mLiveEntryEffect = null;
        target.mTvNickname = null;
        target.mTvGiftName = null;
        target.mIvAvatar = null;
        target.mIvActivityIcon = null;
        target.mBgHighLight = null;
        target.mRlBgGift = null;
        target.mIvGiftIcon = null;
        target.mTvContinue = null;
        target.mTvGiftGroupCount = null;
        target.mIvStars = null;
        target.mTvGroupGiftNum = null;
        target.mLiveBatterEffectLayout = null;
        target.mLiveGiftEffect = null;
        target.mItemGifUserPhoto = null;
        target.mItemGifUserName = null;
        target.mItemGifGiftName = null;
        target.mLiveGiftGifviewInfo = null;
        target.mLiveGiftBonusTimesNumBg = null;
        target.mLiveGiftBonusTimesNum = null;
        target.mLiveGiftRlBonusTimes = null;
        target.mLiveGiftBonusTimesBtnCountTime = null;
        target.mLiveGiftBonusTimesTvCountTime = null;
        target.mLiveGiftRlBonusTimesCountTime = null;
        target.mLiveGiftRlCountBonusTimes = null;
        target.mUserEntryLayout = null;
        target.mItemGiftGroup1 = null;
        target.mItemGiftGroup2 = null;
        target.mItemGiftGroup3 = null;
        target.mFavorLayout = null;
        target.mTvSocialResultNickname1 = null;
        target.mTvSocialResultNickname2 = null;
        target.mTvSocialResultAnd = null;

        // Listeners are removed through the stored views rather than the fragment fields, which
        // were cleared just above.
        viewBonusTimesBtnCountTime.setOnClickListener(null);
        viewBonusTimesBtnCountTime = null;
        viewBonusTimesTvCountTime.setOnClickListener(null);
        viewBonusTimesTvCountTime = null;
        viewRlBonusTimesCountTime.setOnClickListener(null);
        viewRlBonusTimesCountTime = null;
        viewRlCountBonusTimes.setOnClickListener(null);
        viewRlCountBonusTimes = null;
        viewFavorLayout.setOnClickListener(null);
        viewFavorLayout = null;
    }
}
