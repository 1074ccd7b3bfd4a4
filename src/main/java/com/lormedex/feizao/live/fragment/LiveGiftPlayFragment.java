/*
 * Plays the live-room overlays for gifts and user entries: network and local gift effects shown
 * one at a time from giftQueue, up to three combo gift rows that hide themselves after a delay,
 * entry banners with optional mount effects fed from userEntryQueue, bonus multiplier animations,
 * a bonus countdown and floating hearts. Calls arrive through the interaction contract methods
 * (showSentGif, showLoginNotice, showSocialUsers, playAnimation), which turn them into handler
 * messages or queue entries. Gift effects are serialized by giftAnimPlaying. Each
 * MSG_SHOW_GIFT_EFFECT polls one bean only when nothing is playing, and every finish or failure
 * path clears the flag and posts the next message. Entries are serialized by pendingEntryCount,
 * which must fall back to zero before drainUserEntryQueue starts the next banner. Combo rows keep
 * their state in giftEffectDataList, indexed in step with giftGroupLayouts.
 */
package com.lormedex.feizao.live.fragment;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.arch.lifecycle.LifecycleOwner;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Message;
import android.os.SystemClock;
import android.support.v4.util.ArrayMap;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.airbnb.lottie.LottieAnimationView;
import com.orhanobut.logger.Logger;
import com.lormedex.feizao.FeizaoApp;
import com.lormedex.feizao.R;
import com.lormedex.feizao.base.BaseFragment;
import com.lormedex.feizao.common.AppConstants;
import com.lormedex.feizao.common.Utils;
import com.gj.basemodule.utils.LevelIconHelper;
import com.lormedex.feizao.common.Analytics.StatLogger;
import com.lormedex.feizao.config.AppLocalConfig;
import com.lormedex.feizao.config.UserInfoConfig;
import com.lormedex.feizao.library.util.DateUtil;
import com.lormedex.feizao.library.util.LogUtil;
import com.lormedex.feizao.library.util.StringUtils;
import com.lormedex.feizao.live.api.ChatMenuPresenter;
import com.lormedex.feizao.live.contract.InteractionContract;
import com.lormedex.feizao.live.model.LiveGiftNum;
import com.lormedex.feizao.live.model.OnLoginBean;
import com.lormedex.feizao.live.model.OnPlayAnimationBean;
import com.lormedex.feizao.live.model.OnSendGifBean;
import com.lormedex.feizao.live.model.OnSendSocialGiftBean;
import com.lormedex.feizao.live.model.OnSocialResult;
import com.lormedex.feizao.live.model.event.OnWelfareAnimFinishEvent;
import com.lormedex.feizao.live.presenter.LiveGiftPlayPresenter;
import com.lormedex.feizao.live.ui.ViewAnimators;
import com.lormedex.feizao.model.GiftEffectViewData;
import com.lormedex.feizao.model.GiftEffectViewHolder;
import com.lormedex.feizao.ui.FavorLayout;
import com.lormedex.feizao.ui.RippleBackground;
import com.lormedex.feizao.ui.ShadowGradientTextView;
import com.lormedex.feizao.ui.TypeTextView;
import com.lormedex.feizao.ui.widget.CornerImageView;
import com.lormedex.feizao.websocket.live.LiveSocketPool;
import com.gj.basemodule.common.AppConfig;
import com.gj.basemodule.image.ImageLoader;
import com.gj.effect.EffectComposition;
import com.gj.effect.EffectListener;
import com.gj.effect.EffectLoadTask;
import com.gj.effect.EffectLoader;
import com.gj.effect.GJEffectView;
import com.gj.effect.layer.EffectLayer;
import com.gj.effect.layer.LottieLayer;
import com.gj.effect.layer.SvgaLayer;
import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.sytadex.lib.network.RxLoadTask;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

import org.greenrobot.eventbus.EventBus;

import tv.zenlemex.core.util.AppUtils;

/**
 * 直播间-礼物动效处理
 */
public class LiveGiftPlayFragment extends BaseFragment implements InteractionContract.InteractionPresenter {
    /**
     * Parsed with Integer.parseInt in showUserEntry; a level below this value gets the low style,
     * so level 16 is low and level 17 is high.
     */
    protected static final String lowLevelLimit = "17"; //进场样式等级分界, 默认17

    /**
     * Handler message codes; they differ from the three combo-row codes 4353 to 4355, so
     * handleMessage can tell all five apart.
     */
    private static final int MSG_SEND_GIFT = 4358;
    private static final int MSG_SHOW_GIFT_EFFECT = 4359;
    private static final int MAX_GIFT_QUEUE_SIZE = 5;

    /**
     * Views bound by ButterKnife from fragment_live_gift_play; the three item_gift_group layouts
     * are the combo rows, and initWidgets looks up each row's children again through
     * bindGiftHolder.
     */
    @BindView(R.id.favorLayout)
    FavorLayout mFavorLayout;
    @BindView(R.id.bg_high_light)
    View mBgHighLight;
    @BindView(R.id.item_effect_background)
    ImageView mItemEffectBackground;
    @BindView(R.id.item_level)
    ImageView mItemLevel;
    @BindView(R.id.item_user_entry_text)
    TypeTextView mItemUserEntryText;
    @BindView(R.id.item_user_entry_bg)
    FrameLayout mItemUserEntryBg;
    @BindView(R.id.item_user_guard_entry_text)
    TextView mItemUserGuardEntryText;
    @BindView(R.id.item_user_entry_layout)
    FrameLayout mUserEntryLayout;
    @BindView(R.id.live_entry_effect)
    GJEffectView mLiveEntryEffect;
    @BindView(R.id.live_batter_effect_layout)
    LinearLayout mLiveBatterEffectLayout;
    @BindView(R.id.live_gift_effect)
    GJEffectView mLiveGiftEffect;
    @BindView(R.id.live_gift_gifview_info)
    RelativeLayout mLiveGiftGifviewInfo;
    @BindView(R.id.item_gif_user_photo)
    CornerImageView mItemGifUserPhoto;
    @BindView(R.id.item_gif_user_name)
    TextView mItemGifUserName;
    @BindView(R.id.item_gif_gift_name)
    TextView mItemGifGiftName;
    @BindView(R.id.live_gift_rl_count_bonus_times)
    RelativeLayout mLiveGiftRlCountBonusTimes;
    @BindView(R.id.live_gift_rl_bonus_times_count_time)
    RippleBackground mLiveGiftRlBonusTimesCountTime;
    @BindView(R.id.live_gift_bonus_times_btn_count_time)
    Button mLiveGiftBonusTimesBtnCountTime;
    @BindView(R.id.live_gift_bonus_times_tv_count_time)
    TextView mLiveGiftBonusTimesTvCountTime;
    @BindView(R.id.live_gift_rl_bonus_times)
    RelativeLayout mLiveGiftRlBonusTimes;
    @BindView(R.id.live_gift_bonus_times_num)
    ImageView mLiveGiftBonusTimesNum;
    @BindView(R.id.live_gift_bonus_times_num_bg)
    ImageView mLiveGiftBonusTimesNumBg;
    @BindView(R.id.item_gift_group1)
    RelativeLayout mItemGiftGroup1;
    @BindView(R.id.tv_nickname)
    TextView mTvNickname;
    @BindView(R.id.tv_gift_name)
    TextView mTvGiftName;
    @BindView(R.id.tv_group_gift_num)
    TextView mTvGroupGiftNum;
    @BindView(R.id.tv_gift_group_count)
    ShadowGradientTextView mTvGiftGroupCount;
    @BindView(R.id.iv_avatar)
    CornerImageView mIvAvatar;
    @BindView(R.id.iv_gift_icon)
    ImageView mIvGiftIcon;
    @BindView(R.id.tv_continue)
    ShadowGradientTextView mTvContinue;
    @BindView(R.id.iv_stars)
    LottieAnimationView mIvStars;
    @BindView(R.id.rl_bg_gift)
    RelativeLayout mRlBgGift;
    @BindView(R.id.item_gift_group2)
    RelativeLayout mItemGiftGroup2;
    @BindView(R.id.tv_social_result_nickname_1)
    TextView mTvSocialResultNickname1;
    @BindView(R.id.tv_social_result_nickname_2)
    TextView mTvSocialResultNickname2;
    @BindView(R.id.tv_social_result_and)
    TextView mTvSocialResultAnd;
    @BindView(R.id.item_gift_group3)
    RelativeLayout mItemGiftGroup3;
    @BindView(R.id.iv_activity_icon)
    View mIvActivityIcon;

    /**
     * Hide codes for the three combo rows, in the order of giftGroupLayouts; initGiftViewData
     * derives each row's code as MSG_GIFT_GROUP1 plus its index, so the three values must stay
     * consecutive.
     */
    private final int MSG_GIFT_GROUP1 = 4353;
    private final int MSG_GIFT_GROUP2 = 4354;
    private final int MSG_GIFT_GROUP3 = 4355;
    /**
     * Written into the entry text before each banner so the typing effect starts from blank.
     */
    private final String emptyText = "";
    private LiveGiftPlayPresenter presenter;
    /**
     * 礼物动效进出场动画
     */
    private Animation userEntrySlideAnim, userEffectTransAnim, userEntryAlphaAnim;
    /**
     * Loaded once in initWidgets; playNextBonusTimes attaches its listener to the last child of
     * numTimesScaleAnim and makes the first child of rotateAnim repeat forever.
     */
    private AnimationSet numTimesScaleAnim, rotateAnim;
    /**
     * 用于判断有没有动效再播放
     */
    private int pendingEntryCount = 0;
    /**
     * 进场消息队列
     */
    private BlockingQueue<OnLoginBean> userEntryQueue = new LinkedBlockingQueue<>();
    /**
     * 最近显示坐骑的用户
     */
    private ArrayMap<String, Long> mountLastShownTimes;
    /**
     * 连击礼物视图列表
     */
    protected List<RelativeLayout> giftGroupLayouts = new ArrayList<>();

    /**
     * Opens the user action menu on avatar taps; it is created in initData and used by the click
     * listeners set in initListeners, bindGiftHolder and showUserEntry.
     */
    private ChatMenuPresenter clickHandler;
    /**
     * 礼物消息队列
     */
    protected BlockingQueue<OnSendGifBean> giftQueue = new LinkedBlockingQueue<>();

    // 倒计时相关
    private long bonusCountdownMs = 5000L;
    /**
     * Background java.util.Timer that drives the countdown. Only one exists at a time because
     * startBonusCountdown cancels the old one first, and onDestroy cancels it so no more ticks are
     * posted.
     */
    private Timer bonusTimer = null;
    /**
     * 连击动画的信息列表
     */
    private List<GiftEffectViewData> giftEffectDataList = new ArrayList<>();
    /**
     * Milliseconds a combo row stays up after its last update before its hide message fires; each
     * new combo hit restarts this delay.
     */
    private final int giftVisibleTime = 3500;
    /**
     * Bonus multiplier strings for the local user's own sends, shown one after another by
     * playNextBonusTimes.
     */
    protected BlockingQueue<String> bonusTimesQueue = new LinkedBlockingQueue<>();
    /**
     * True while one multiplier animation runs; it keeps playNextBonusTimes from starting a second
     * one on top.
     */
    private boolean bonusAnimating = false;
    /**
     * 活动礼物数量配置
     */
    private List<LiveGiftNum> giftNums;
    /**
     * True from the moment a bean is taken for playing until its effect ends or fails to load;
     * MSG_SHOW_GIFT_EFFECT does nothing while it is set.
     */
    private boolean giftAnimPlaying = false;
    /**
     * 是否正在播放本地动画或福袋动画
     */
    private boolean playingNecessaryAnim;

    public static LiveGiftPlayFragment newInstance() {
        return new LiveGiftPlayFragment();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_live_gift_play;
    }

    @Override
    protected void initMembers() {

    }

    @Override
    protected void initWidgets() {
        // The order here fixes the row indexes: row i is hidden by MSG_GIFT_GROUP1 plus i and uses
        // giftEffectDataList entry i.
        giftGroupLayouts.add(mItemGiftGroup1);
        giftGroupLayouts.add(mItemGiftGroup2);
        giftGroupLayouts.add(mItemGiftGroup3);

        // Stores a view holder as each row's tag; updateGiftLayout reads it back with getTag.
        bindGiftHolder(mItemGiftGroup1);
        bindGiftHolder(mItemGiftGroup2);
        bindGiftHolder(mItemGiftGroup3);

        // 加载动画资源
        numTimesScaleAnim = (AnimationSet) AnimationUtils.loadAnimation(context, R.anim.anim_live_gift_num_times_scale);
        rotateAnim = (AnimationSet) AnimationUtils.loadAnimation(context, R.anim.rotate_0_360_anim);
    }

    @Override
    protected void initListeners() {
        // The tags read here are written by showGifGiftInfo when a gift effect starts, so a tap
        // before any gift passes null values to the menu.
        mItemGifUserPhoto.setOnClickListener(v -> {
            MobclickAgent.onEvent(FeizaoApp.appContext, "clickHeadInGift");
            clickHandler.onChatAction(
                    (String) v.getTag(R.id.tag_first),
                    (String) v.getTag(R.id.tag_second),
                    (String) v.getTag(R.id.tag_three),
                    "-1");
        });
    }

    @Override
    protected void initData(Bundle savedInstanceState) {

        clickHandler = new ChatMenuPresenter(activity, getChildFragmentManager());

        setPresenter(LiveGiftPlayPresenter.create(this));

        // Creates one data entry per row already in giftGroupLayouts, so it relies on initWidgets
        // having filled that list.
        initGiftViewData();

    }

    @Override
    protected void handleMessage(Message msg) {
        super.handleMessage(msg);
        // Row hide messages come from updateGiftLayout after giftVisibleTime; hideView makes the
        // row INVISIBLE, which showComboGift treats as a free row.
        switch (msg.what) {
            case MSG_GIFT_GROUP1: {
                hideView(giftGroupLayouts.get(0));
                break;
            }
            case MSG_GIFT_GROUP2: {
                hideView(giftGroupLayouts.get(1));
                break;
            }

            case MSG_GIFT_GROUP3: {
                hideView(giftGroupLayouts.get(2));
                break;
            }
            // Runs one step of the serialized gift-effect queue. Extra copies of this message that
            // arrive while giftAnimPlaying is true fall through with no effect. The queue moves on
            // only because each end or failure path sends a new message.
            case MSG_SHOW_GIFT_EFFECT: {
                Logger.e("\u52a8\u753b\u662f\u5426\u6b63\u5728\u663e\u793a\uff1a" + giftAnimPlaying + ", size : " + giftQueue.size(), new Object[0]);
                if (!giftAnimPlaying) {
                    LogUtil.logDebug2(tag, "showGifEffect...MSG_SHOW_GIF_GIFT_SUCCESS");
                    final OnSendGifBean gift = giftQueue.poll();
                    if (gift != null) {
                        Logger.d((Object) ("\u5373\u5c06\u8981\u64ad\u653e\u7684\u52a8\u753b\uff1a" + gift.toString()));
                        // Beans with locGift set, such as the social result board, go to
                        // playLocalGiftAnim, which sets giftAnimPlaying itself.
                        if (gift.locGift != null) {
                            playLocalGiftAnim(gift.locGift, gift);
                        } else {
                            // Set before the asynchronous load, so a second message arriving
                            // during the download cannot start another gift.
                            giftAnimPlaying = true;
                            AnimatorListenerAdapter listener = new AnimatorListenerAdapter() {
                                @Override
                                public void onAnimationStart(Animator animation) {
                                    Logger.d((Object) "\u7f51\u7edc\u4e0b\u8f7d\u7684\u52a8\u753b\u5f00\u59cb");
                                    // Marks a welfare box as a must-play animation so that
                                    // setInteractionEnabled(false) does not hide it mid-play.
                                    if (gift.isWelfareBox) { //福袋
                                        playingNecessaryAnim = true;
                                    }
                                    showGifGiftInfo(gift);
                                }

                                @Override
                                public void onAnimationEnd(Animator animation) {
                                    Logger.d((Object) "\u7f51\u7edc\u4e0b\u8f7d\u7684\u52a8\u753b\u7ed3\u675f");
                                    // hideGiftEffect clears giftAnimPlaying and posts the next
                                    // show message, which keeps the queue moving.
                                    hideGiftEffect();
                                    if (gift.isWelfareBox) { //福袋
                                        playingNecessaryAnim = false;
                                        // Other components learn through EventBus that the welfare
                                        // box animation has finished.
                                        EventBus.getDefault().post(new OnWelfareAnimFinishEvent());
                                    }

                                }
                            };
                            // Skottie beans always use androidEffect1. Other beans use the SVGA
                            // URL and fall back to androidEffect1 when it is null. The second load
                            // argument is "skottie" for Skottie beans and null otherwise.
                            String effectUrl = gift.useSkottie ? gift.androidEffect1 : (gift.androidSvgaEffect == null ? gift.androidEffect1 : gift.androidSvgaEffect);
                            EffectLoader.getInstance(context)
                                    .setLoader(new RxLoadTask())
                                    .loadEffectWithCallback(effectUrl, gift.useSkottie ? "skottie" : null, new EffectListener() {
                                        @Override
                                        public void onLoaded(EffectComposition composition) {
                                            LogUtil.logDebug2(tag, "showGifEffect...loading EffectComposition\uff1a" + composition);
                                            // Normal gifts play only when the
                                            // isSocialLiveEffectOpen switch is on. Example: with
                                            // the switch off, a welfare box bean gives false here
                                            // but true from isLocEffectSuccess, so it still plays;
                                            // a plain gift with the same switch skips to the next
                                            // bean.
                                            boolean isEffectSuccess = !(composition == null || mLiveGiftEffect == null) && UserInfoConfig.getInstance().isSocialLiveEffectOpen;

                                            // 本地动画和福袋动画在特效开关关闭时也播放
                                            boolean isLocEffectSuccess = !(composition == null ||
                                                    mLiveGiftEffect == null ||
                                                    (gift.locGift == null && !gift.isWelfareBox));
                                            isEffectSuccess |= isLocEffectSuccess;

                                            if (isEffectSuccess) {
                                                mLiveGiftEffect.setConfig(composition);
                                                mLiveGiftEffect.setVisibility(View.VISIBLE);
                                                mLiveGiftEffect.start(listener);
                                            } else {
                                                // 礼物特效播放失败，播放下一个
                                                LogUtil.logDebug2(tag, "showGifEffect...\u793c\u7269\u52a8\u6548\u64ad\u653e\u5931\u8d25\uff0c\u64ad\u653e\u4e0b\u4e00\u4e2a");
                                                // Clears the flag and posts the next message, so a
                                                // failed load does not stall the queue.
                                                giftAnimPlaying = false;
                                                sendEmptyMessage(MSG_SHOW_GIFT_EFFECT);

                                            }
                                        }
                                    });
                        }
                    }
                }
                break;
            }
            case MSG_SEND_GIFT: {
                // The bean comes from showSentGif, which posts this message.
                OnSendGifBean bean = (OnSendGifBean) msg.obj;

                try {
                    // Multipliers are shown and the balance is updated only when the sender is the
                    // logged-in user. Any exception here, for example from a null giftBonus, is
                    // printed, and the rest of the message still runs.
                    if (bean.giftBonus.bonus_times != null && bean.giftBonus.bonus_times.length > 0) {
                        if (bean.fromUid.equals(UserInfoConfig.getInstance().id)) {
                            for (String times : bean.giftBonus.bonus_times) {
                                bonusTimesQueue.offer(times);
                            }
                            playNextBonusTimes();

                            // 更新余额
                            UserInfoConfig.getInstance().updateCoin(bean.leftCoin);
                        }
                    }
                } catch (Exception e) {
                    ThrowableExtension.printStackTrace(e);
                }

                // Queues one entry and sends one show message per animationTimes. With
                // animationTimes 3, the same bean plays three times back to back; a value of zero
                // or less queues nothing.
                if (!TextUtils.isEmpty(bean.androidSvgaEffect) && UserInfoConfig.getInstance().isSocialLiveEffectOpen) {
                    for (int i = 0; i < bean.animationTimes; i++) {
                        giftQueue.offer(bean);
                        sendEmptyMessage(MSG_SHOW_GIFT_EFFECT);
                    }
                }

                // 连击礼物播放连击动画
                if (bean.combo) {
                    showComboGift(bean);
                }
                if (bean.fromUid.equals(UserInfoConfig.getInstance().id)) {
                    AppUtils.showToast("");

                }
                break;
            }
            default:
                break;
        }
    }

    /**
     * 隐藏礼物播放动画的区域
     */
    private void hideGiftEffect() {
        // The null check skips all work once the views are gone. Otherwise it resets the gift
        // player and posts MSG_SHOW_GIFT_EFFECT so the next queued bean starts.
        if (mLiveGiftGifviewInfo != null) {
            mLiveGiftGifviewInfo.setVisibility(View.GONE);
            giftAnimPlaying = false;
            mLiveGiftEffect.release();
            mLiveGiftEffect.removeAllViews();
            mLiveGiftEffect.setVisibility(View.GONE);
            Logger.e("", new Object[0]);
            sendEmptyMessage(MSG_SHOW_GIFT_EFFECT);
        }
    }

    /**
     * 隐藏进场礼物的动画区域
     */
    private void hideEntryEffect() {
        // Called from the mount effect's end listener and from setInteractionEnabled(false). After
        // resetting the view it calls drainUserEntryQueue, which starts the next entry only if
        // pendingEntryCount has reached zero.
        if (mLiveEntryEffect != null) {
            mLiveEntryEffect.release();
            mLiveEntryEffect.removeAllViews();
            // only a shown effect holds a count; release() ends a playing one through its listener
            if (mLiveEntryEffect.getVisibility() == View.VISIBLE) {
                mLiveEntryEffect.setVisibility(View.GONE);
                --pendingEntryCount;
            }
            drainUserEntryQueue();
        }
    }

    /**
     * 播放坐骑动画
     */
    private void playMountEffect(final OnLoginBean bean) {
        // Returns before touching pendingEntryCount when the URL for the chosen format is empty,
        // so a skipped mount holds no count.
        if (bean.useSkottie) {
            if (TextUtils.isEmpty(bean.androidMount)) {
                return;
            }
        } else {
            if (TextUtils.isEmpty(bean.androidSvgaMount)) {
                return;
            }
        }

        // Counts the mount as a running part of the entry. Each early exit below gives the count
        // back, and so does hideEntryEffect after the mount plays.
        pendingEntryCount++;
        AnimatorListenerAdapter listener = new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                hideEntryEffect();
            }
        };

        // Same URL choice as for gifts: Skottie uses androidMount, otherwise the SVGA mount URL
        // with androidMount as the null fallback.
        String effectUrl = bean.useSkottie ? bean.androidMount : (bean.androidSvgaMount == null ? bean.androidMount : bean.androidSvgaMount);
        EffectLoader.getInstance(context)
                .setLoader(new RxLoadTask())
                .loadEffectWithCallback(effectUrl, bean.useSkottie ? "skottie" : null, composition -> {
                    // On a failed load, a switched-off effects setting or a missing entry view,
                    // the count is returned at once so the next entry is not blocked.
                    if (composition == null || !UserInfoConfig.getInstance().isSocialLiveEffectOpen || mLiveEntryEffect == null) {
                        --pendingEntryCount;
                        drainUserEntryQueue();
                        return; // 加载失败
                    }

                    try {
                        Logger.i("", new Object[0]);
                        // Reads the first layer to choose the layout. An empty layer list or a
                        // layer of another type throws here, and the catch falls back to the
                        // non-SVGA layout.
                        EffectLayer effectLayer = (EffectLayer) composition.getLayers().get(0);
                        boolean isSvg = false;
                        int renderingType = 0;
                        if (effectLayer instanceof SvgaLayer) {
                            isSvg = true;
                            renderingType = ((SvgaLayer) effectLayer).getRenderingType();
                        } else if (effectLayer instanceof LottieLayer) {
                            renderingType = ((LottieLayer) effectLayer).getRenderingType();
                        }

                        // 该渲染类型改为全屏礼物动画播放
                        if (renderingType == 6) {
                            OnPlayAnimationBean playAnimationBean = new OnPlayAnimationBean();
                            playAnimationBean.androidEffect = bean.useSkottie ? bean.androidMount : bean.androidSvgaMount;
                            playAnimation(playAnimationBean);
                            // The entry view shows nothing for this mount, so its count is
                            // returned here and the next entry may start.
                            --pendingEntryCount;
                            drainUserEntryQueue();
                            return;
                        }

                        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mLiveEntryEffect.getLayoutParams();
                        // SVGA mounts sit above the entry banner; other formats drop the ABOVE
                        // rule by passing anchor 0.
                        if (isSvg) {
                            layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                            layoutParams.addRule(RelativeLayout.ABOVE, R.id.item_user_entry_layout);
                        } else {
                            layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                            layoutParams.addRule(RelativeLayout.ABOVE, 0);
                        }
                        mLiveEntryEffect.setLayoutParams(layoutParams);
                    } catch (Exception e) {
                        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mLiveEntryEffect.getLayoutParams();
                        layoutParams.addRule(RelativeLayout.ABOVE, 0);
                        layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                        mLiveEntryEffect.setLayoutParams(layoutParams);
                    }

                    composition.setEntryEffect(true);

                    mLiveEntryEffect.setConfig(composition);
                    mLiveEntryEffect.setVisibility(View.VISIBLE);
                    // The listener calls hideEntryEffect when the effect ends, which returns this
                    // mount's count.
                    mLiveEntryEffect.start(listener);
                });
    }


    /**
     * 进场动效
     */
    private void showUserEntry(final OnLoginBean bean) {
        // Counts the banner as a running part. The count is returned only after the full chain
        // ends: slide in, level fade, typed text, background sweep, then a 1000 ms wait before the
        // banner hides.
        pendingEntryCount++;
        // The mount style applies when Utils.getInteger, given the default 0, returns a positive
        // value for mountId.
        boolean isMount = Utils.getInteger(bean.mountId, 0) > 0;
        // The three animations are created once and reused; their listeners are replaced on every
        // call so each listener works on the current bean.
        if (userEntryAlphaAnim == null) {
            userEntryAlphaAnim = new AlphaAnimation(0.0f, 1.0f);
            userEntryAlphaAnim.setDuration(200);
        }
        userEntryAlphaAnim.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Runs after the level icon fades in. It builds the banner text and types it out;
                // the mount form is nickname, action, mount name in yellow, then the entry string.
                if (mItemUserEntryText != null) {
                    SpannableStringBuilder spannableStringBuilder = null;
                    if (isMount) {
                        SpannableString mountSpan = new SpannableString(bean.mountName);
                        mountSpan.setSpan(new ForegroundColorSpan(0xFFFFF000), 0, mountSpan.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        spannableStringBuilder = SpannableStringBuilder.valueOf(bean.nickName)
                                .append(" ")
                                .append(bean.mountAction)
                                .append(mountSpan)
                                .append(context.getResources().getString(R.string.live_user_entry_text));
                    } else {
                        SpannableString endSpan = new SpannableString(context.getResources().getString(R.string.live_user_entry_text));
                        endSpan.setSpan(new ForegroundColorSpan(Color.parseColor("#FFFFFF")), 0, endSpan.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        spannableStringBuilder = SpannableStringBuilder.valueOf(bean.nickName).append(" ").append(endSpan);
                    }

                    mItemUserEntryText.startTyping(spannableStringBuilder);
                    mItemUserEntryText.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });

        if (userEffectTransAnim == null) {
            userEffectTransAnim = AnimationUtils.loadAnimation(context, R.anim.anim_live_user_effect_trans);
        }
        userEffectTransAnim.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                if (mItemEffectBackground != null) {
                    mItemEffectBackground.setVisibility(View.INVISIBLE);
                    // Waits 1000 ms after the sweep, then hides the banner, releases the count and
                    // tries the next queued entry.
                    handler.postDelayed(() -> {
                        if (mUserEntryLayout != null) {
                            mUserEntryLayout.setVisibility(View.INVISIBLE);
                            --pendingEntryCount;
                            drainUserEntryQueue();
                        }
                    }, 1000);
                }
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });

        if (userEntrySlideAnim == null) {
            userEntrySlideAnim = AnimationUtils.loadAnimation(context, R.anim.anim_live_user_entry_trans);
        }
        userEntrySlideAnim.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                if (mItemUserGuardEntryText != null) {
                    // The guard line shows only for guards without a mount; the level icon fade
                    // then continues the chain.
                    if (Boolean.valueOf(bean.isGuard) && !isMount) {
                        if (mItemUserGuardEntryText != null) {
                            mItemUserGuardEntryText.setVisibility(View.VISIBLE);
                        }
                    }

                    if (mItemLevel != null) {
                        mItemLevel.setVisibility(View.VISIBLE);
                        mItemLevel.startAnimation(userEntryAlphaAnim);
                    }
                }
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });


        // Style precedence is mount, then guard, then level. Example: a level 20 guard without a
        // mount gets the guard style, with the year background when guardTimeType is "1". A level
        // 12 plain user gets the low style because 12 is below 17.
        if (isMount) {
            mItemUserEntryText.setTextColor(0xffffffff);
            mItemUserEntryBg.setBackgroundResource(R.drawable.bg_car_user_entry);
            mItemEffectBackground.setImageResource(R.drawable.effect_user_entry_car);
        } else if (Boolean.valueOf(bean.isGuard)) {
            mItemUserEntryText.setTextColor(0xffffffff);
            if ("1".equals(bean.guardTimeType)) {
                mItemUserEntryBg.setBackgroundResource(R.drawable.bg_guard_user_entry_year);
            } else {
                mItemUserEntryBg.setBackgroundResource(R.drawable.bg_guard_user_entry_month);
            }
            mItemEffectBackground.setImageResource(R.drawable.effect_user_entry_guard);
        } else if (bean.level < Integer.parseInt(lowLevelLimit)) {
            mItemUserEntryText.setTextColor(0xfffdead5);
            mItemUserEntryBg.setBackgroundResource(R.drawable.bg_user_entry_low);
        } else {
            mItemUserEntryText.setTextColor(0xffb0f1ff);
            mItemUserEntryBg.setBackgroundResource(R.drawable.bg_user_entry_high);
            mItemEffectBackground.setImageResource(R.drawable.effect_user_entry_level);
        }

        // Resets every part of the banner to hidden before the slide starts, because the views are
        // reused from the previous entry.
        mItemEffectBackground.setVisibility(View.INVISIBLE);
        String levelImgPrefix = "userlevel_";
        ImageLoader.getInstance().loadImage(context, mItemLevel, LevelIconHelper.resolveLevelIconUri(levelImgPrefix, "" + bean.level));
        mItemLevel.setVisibility(View.INVISIBLE);
        mItemUserGuardEntryText.setVisibility(View.GONE);
        mItemUserEntryText.setVisibility(View.INVISIBLE);
        mItemUserEntryText.setText(emptyText);

        // Starting the slide begins the chain; its end listener shows the level icon and starts
        // the fade.
        mUserEntryLayout.startAnimation(userEntrySlideAnim);
        mUserEntryLayout.setVisibility(View.VISIBLE);
        mUserEntryLayout.setOnClickListener(v -> {
            MobclickAgent.onEvent(FeizaoApp.appContext, "clickHeadInSpecialEffectOfEnterBroadcast");
            clickHandler.onChatAction(bean.nickName, bean.uId, bean.headPic, "-1");
        });
        // When typing finishes, TextTypeOnCompleteListener starts the background sweep after 500
        // ms.
        mItemUserEntryText.setOnTypeViewListener(new TextTypeOnCompleteListener());
    }

    @Override
    public void playAnimation(OnPlayAnimationBean bean) {
        // Wraps the effect URL in a bare gift bean with no pName, so showGifGiftInfo hides the
        // sender panel while it plays. Welfare boxes keep their flag, so they still play when the
        // effects switch is off.
        OnSendGifBean gifBean = new OnSendGifBean();
        gifBean.androidSvgaEffect = bean.androidEffect;
        gifBean.isWelfareBox = bean.isWelfareBox;
        giftQueue.offer(gifBean);
        sendEmptyMessage(MSG_SHOW_GIFT_EFFECT);
    }

    /**
     * 尝试播放用户进场动效
     */
    public void drainUserEntryQueue() {
        // Runs on the main thread because it touches views and pendingEntryCount. Nothing starts
        // while any part of an earlier entry is still counted. Otherwise one entry is polled, and
        // its banner starts together with its mount effect when it has a mount URL and effects are
        // on.
        AppUtils.runOnMainThread(() -> {
            if (pendingEntryCount == 0) {
                OnLoginBean bean = userEntryQueue.poll();
                if (bean != null) {
                    showUserEntry(bean);
                    if (Utils.getInteger(bean.mountId, 0) > 0 && !TextUtils.isEmpty(bean.androidMount) && UserInfoConfig.getInstance().isSocialLiveEffectOpen) {
                        playMountEffect(bean);
                    }

                }
            }
        });
    }

    /**
     * 最近是否已经显示过坐骑了
     */
    private boolean isMountRecentlyShown(String uid) {

        // Times are seconds since boot. Example with mountDisplayFreq 60: a first call at 100
        // stores 100 and returns false; a call at 150 returns true without updating; a call at 161
        // stores 161 and returns false.
        boolean isReject = false;

        if (mountLastShownTimes == null) {
            mountLastShownTimes = new ArrayMap<>();
        }

        Long lastTime = mountLastShownTimes.get(uid);
        long currentTime = SystemClock.elapsedRealtime() / 1000;
        if (lastTime == null) {
            mountLastShownTimes.put(uid, currentTime);
            isReject = false;
        } else if (currentTime - lastTime <= AppConfig.getInstance().mountDisplayFreq) {
            isReject = true;
        } else {
            mountLastShownTimes.put(uid, currentTime);
            isReject = false;
        }
        return isReject;
    }

    /**
     * Collects a row's child views into a GiftEffectViewHolder stored as the row's tag;
     * updateGiftLayout depends on this tag being set.
     */
    private void bindGiftHolder(View convertView) {
        GiftEffectViewHolder giftEffectViewHolder = new GiftEffectViewHolder();
        giftEffectViewHolder.tvNickname = (TextView) convertView.findViewById(R.id.tv_nickname);
        giftEffectViewHolder.tvGiftName = (TextView) convertView.findViewById(R.id.tv_gift_name);
        giftEffectViewHolder.tvGroupGiftNum = (TextView) convertView.findViewById(R.id.tv_group_gift_num);
        giftEffectViewHolder.tvGiftGroupCount = (ShadowGradientTextView) convertView.findViewById(R.id.tv_gift_group_count);

        giftEffectViewHolder.ivAvatar = (ImageView) convertView.findViewById(R.id.iv_avatar);
        // Reads the sender's nickname, uid and avatar that updateGiftLayout stores as tags on this
        // view.
        giftEffectViewHolder.ivAvatar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MobclickAgent.onEvent(FeizaoApp.appContext,
                        "clickHeadInGift");
                clickHandler.onChatAction((String) v.getTag(R.id.tag_first), (String) v.getTag(R.id.tag_second), (String) v.getTag(R.id.tag_three), "-1");

            }
        });
        giftEffectViewHolder.ivGiftIcon = (ImageView) convertView.findViewById(R.id.iv_gift_icon);

        giftEffectViewHolder.background = convertView.findViewById(R.id.rl_bg_gift);
        giftEffectViewHolder.tvContinue = convertView.findViewById(R.id.tv_continue);
        giftEffectViewHolder.bgHighLight = convertView.findViewById(R.id.bg_high_light);
        giftEffectViewHolder.starsImg = (LottieAnimationView) convertView.findViewById(R.id.iv_stars);
        giftEffectViewHolder.ivActivityIcon = convertView.findViewById(R.id.iv_activity_icon);
        giftEffectViewHolder.content = convertView;


        convertView.setTag(giftEffectViewHolder);
    }


    /**
     * 初始化礼物队列的相关数据
     */
    private void initGiftViewData() {
        for (int i = 0; i < giftGroupLayouts.size(); i++) {
            // Row i gets hide code MSG_GIFT_GROUP1 plus i, matching the handleMessage cases 4353,
            // 4354 and 4355.
            GiftEffectViewData giftEffectViewData = new GiftEffectViewData(MSG_GIFT_GROUP1 + i);
            giftEffectDataList.add(giftEffectViewData);
        }
    }

    /**
     * 显示连击的礼物效果
     */
    private void showComboGift(OnSendGifBean bean) {
        // Fallback target when every row is visible; the loop below replaces it with the cheapest
        // visible row.
        int minPriceIndex = giftGroupLayouts.size() - 1;

        // For the local user's own combo with the bonus button enabled, shows the countdown button
        // unless it is already on screen, so repeated hits do not restart the timer.
        if (UserInfoConfig.getInstance().id.equals(bean.fromUid) && Utils.getBooleanFlag(bean.bonusButtonEnabled)) {
            if (!mLiveGiftRlBonusTimesCountTime.isShown()) {
                mLiveGiftRlBonusTimesCountTime.setVisibility(View.VISIBLE);
                mLiveGiftBonusTimesBtnCountTime.setVisibility(View.VISIBLE);
                startBonusCountdown();
            }
        }
        //首先根据当前的数据与视图对象找到一个匹配的
        int minPrice = Integer.MAX_VALUE;
        for (int i = 0; i < giftGroupLayouts.size(); i++) {
            if (giftGroupLayouts.get(i).getVisibility() == View.VISIBLE) {
                GiftEffectViewData giftEffectDataItem = giftEffectDataList.get(i);
                // 记录当前礼物队列中最小礼物值的视图索引
                if (giftEffectDataItem.giftPrice <= minPrice) {
                    minPrice = giftEffectDataItem.giftPrice;
                    minPriceIndex = i;
                }
                // A visible row for the same sender and gift is updated in place, which keeps a
                // running combo on one row.
                if (bean.fromUid.equals(giftEffectDataItem.uid) && bean.pId.equals(giftEffectDataItem.giftId)) {
                    fillGiftData(bean, giftEffectDataItem);
                    updateGiftLayout(giftGroupLayouts.get(i), giftEffectDataItem);
                    return;
                }
            }
        }

        //判断需要选择哪一个
        boolean isBackToHistory = false;
        // With no match, the first non-visible row counting from the bottom takes the gift.
        for (int i = giftGroupLayouts.size() - 1; i >= 0; i--) {
            if (giftGroupLayouts.get(i).getVisibility() != View.VISIBLE) {
                isBackToHistory = true;
                GiftEffectViewData giftEffectViewData = giftEffectDataList.get(i);
                fillGiftData(bean, giftEffectViewData);
                updateGiftLayout(giftGroupLayouts.get(i), giftEffectViewData);
                break;
            }
        }

        // When all rows are busy, the cheapest one is replaced. Its pending hide is removed and it
        // is set INVISIBLE, so updateGiftLayout runs the full entry animation with the new data.
        if (!isBackToHistory) {
            GiftEffectViewData giftEffectViewData = giftEffectDataList.get(minPriceIndex);
            if (handler != null)
                handler.removeMessages(giftEffectViewData.msgWhat);
            giftGroupLayouts.get(minPriceIndex).setVisibility(View.INVISIBLE);
            fillGiftData(bean, giftEffectViewData);
            updateGiftLayout(giftGroupLayouts.get(minPriceIndex), giftEffectViewData);
        }

    }

    /**
     * A row that is not yet visible gets all its fields set and plays the slide-in and fade-in
     * animation. A visible row updates only its counts, activity icon and background, and pulses
     * the count. In both cases the row's hide message is pushed back by giftVisibleTime.
     */
    public void updateGiftLayout(RelativeLayout content, GiftEffectViewData data) {
        final GiftEffectViewHolder holder = (GiftEffectViewHolder) content.getTag();

        data.isActivityFlag = isActivityGift(data.giftNum);

        if (content.getVisibility() != View.VISIBLE) {
            holder.tvNickname.setText(data.nickname);
            holder.tvGiftName.setText(AppUtils.getFormattedString(R.string.send_gift, data.giftName));
            // A single gift per send hides the per-send count; five gifts show it.
            holder.tvGroupGiftNum.setVisibility(data.giftNum == 1 ? View.GONE : View.VISIBLE);
            holder.tvGroupGiftNum.setText(AppUtils.getFormattedString(R.string.group_gift_num, data.giftNum));

            holder.tvGiftGroupCount.setText(AppUtils.getFormattedString(R.string.group_gift_num, data.groupCount));

            holder.ivActivityIcon.setVisibility(data.isActivityFlag ? View.VISIBLE : View.GONE);
            // 多个礼物区间显示不同的背景
            holder.background.setBackgroundResource(ViewAnimators.giftBackgroundRes(data));
            int bgIcon = ViewAnimators.giftIconRes(data);
            if (bgIcon != -1) {
                holder.bgHighLight.setBackgroundResource(bgIcon);
            }

            ImageLoader.getInstance().loadImage(context, holder.ivAvatar, data.avatar,
                    R.drawable.bg_user_default, R.drawable.bg_user_default);
            ImageLoader.getInstance().loadImage(context, holder.ivGiftIcon, data.giftIcon,
                    R.drawable.bg_user_default, R.drawable.bg_user_default);
            holder.ivAvatar.setTag(R.id.tag_first, data.nickname);
            holder.ivAvatar.setTag(R.id.tag_second, data.uid);
            holder.ivAvatar.setTag(R.id.tag_three, data.avatar);

            ObjectAnimator slideIn = ViewAnimators.slideInFromLeft(holder.content);
            ObjectAnimator fadeInNickname = ViewAnimators.fadeIn(holder.tvNickname);
            ObjectAnimator fadeInGiftName = ViewAnimators.fadeIn(holder.tvGiftName);
            ObjectAnimator fadeInGiftIcon = ViewAnimators.fadeIn(holder.ivGiftIcon);
            ObjectAnimator fadeInGiftCount = ViewAnimators.fadeIn(holder.tvGiftGroupCount);
            ObjectAnimator fadeInAvatar = ViewAnimators.fadeIn(holder.ivAvatar);
            ObjectAnimator pulseGiftCount = ViewAnimators.pulse(holder.tvGiftGroupCount);
            AnimatorSet animatorSet = new AnimatorSet();

            // The continue label shows only when both the combo count and the gifts per send
            // exceed 1, for example 3 combos of 10 gifts.
            boolean isContinued = data.groupCount > 1 && data.giftNum > 1;
            holder.tvContinue.setVisibility(isContinued ? View.VISIBLE : View.GONE);

            // Sends of 66 or more gifts add the highlight sweep and the stars animation; a send of
            // 65 does not.
            boolean isStarsShow = data.giftNum >= 66;
            if (!isStarsShow) {
                // The pulse waits for the slide-in, and the fades run alongside the pulse.
                animatorSet.play(pulseGiftCount)
                        .after(slideIn)
                        .with(fadeInNickname)
                        .with(fadeInGiftName)
                        .with(fadeInGiftIcon)
                        .with(fadeInGiftCount)
                        .with(fadeInAvatar);
            } else {
                // 特权星星高光
                ObjectAnimator slideAndFade = ViewAnimators.slideAndFade(holder.bgHighLight);
                animatorSet.play(pulseGiftCount).with(slideAndFade).after(slideIn)
                        .with(fadeInNickname)
                        .with(fadeInGiftName)
                        .with(fadeInGiftIcon)
                        .with(fadeInGiftCount)
                        .with(fadeInAvatar);
            }

            if (isStarsShow) {
                // 特权星星飞动效果
                animatorSet.addListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationStart(Animator animation) {
                        holder.starsImg.playAnimation();
                    }

                    @Override
                    public void onAnimationEnd(Animator animation) {
                        if (holder != null) {
                            holder.starsImg.cancelAnimation();
                            // The listener removes itself at the end, so a reused set does not
                            // fire the stars again.
                            animatorSet.removeAllListeners();
                        }
                    }
                });
            }

            animatorSet.start();
            content.setVisibility(View.VISIBLE);

        } else {
            holder.tvGiftGroupCount.setText(AppUtils.getFormattedString(R.string.group_gift_num, data.groupCount));

            holder.tvGroupGiftNum.setVisibility(data.giftNum == 1 ? View.GONE : View.VISIBLE);
            holder.tvGroupGiftNum.setText(AppUtils.getFormattedString(R.string.group_gift_num, data.giftNum));

            holder.ivActivityIcon.setVisibility(data.isActivityFlag ? View.VISIBLE : View.GONE);
            // 多个礼物区间显示不同的背景
            holder.background.setBackgroundResource(ViewAnimators.giftBackgroundRes(data));

            ObjectAnimator pulseGiftCount = ViewAnimators.pulse(holder.tvGiftGroupCount);
            AnimatorSet animatorSet = new AnimatorSet();

            boolean isContinued = data.groupCount > 1 && data.giftNum > 1;
            holder.tvContinue.setVisibility(isContinued ? View.VISIBLE : View.GONE);

            boolean isStarsShow = data.giftNum >= 66;
            if (!isStarsShow) {
                animatorSet.play(pulseGiftCount);
            } else {
                // 特权星星高光
                ObjectAnimator slideAndFade = ViewAnimators.slideAndFade(holder.bgHighLight);
                animatorSet.play(pulseGiftCount).with(slideAndFade);
            }

            if (isStarsShow) {
                // 特权星星飞动效果
                animatorSet.addListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationStart(Animator animation) {
                        holder.starsImg.playAnimation();
                    }

                    @Override
                    public void onAnimationEnd(Animator animation) {
                        if (holder != null) {
                            holder.starsImg.cancelAnimation();
                            animatorSet.removeAllListeners();
                        }
                    }
                });
            }

            animatorSet.start();

        }

        // Removes any earlier hide for this row, so a quick follow-up hit keeps the row up for a
        // full 3500 ms from now.
        if (handler != null) {
            handler.removeMessages(data.msgWhat);
        }
        handler.sendEmptyMessageDelayed(data.msgWhat, giftVisibleTime);
    }


    private void startBonusCountdown() {
        // Cancels any running timer first so only one ticks.
        cancelBonusCountdown();
        bonusCountdownMs = 5000L;
        bonusTimer = new Timer();
        // 修改文字字段
        mLiveGiftBonusTimesTvCountTime.setText(DateUtil.formatDurationWithSeparator(bonusCountdownMs, 0, ""));
        // Ticks every 10 ms on the timer's thread and posts each update to the handler, where
        // views may be changed. From 5000 ms it takes 500 ticks to reach 0; then both bonus panels
        // are hidden and the timer stops.
        bonusTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                handler.post(() -> {
                    bonusCountdownMs -= 10;
                    mLiveGiftBonusTimesTvCountTime.setText(
                            DateUtil.formatDurationWithSeparator(bonusCountdownMs, 0, ""));
                    if (bonusCountdownMs <= 0) {
                        mLiveGiftRlBonusTimesCountTime.setVisibility(View.GONE);
                        mLiveGiftRlCountBonusTimes.setVisibility(View.GONE);//隐藏连击界面
                        cancelBonusCountdown();
                    }
                });
            }
        }, 10, 10);
    }

    @Override
    public void onDestroy() {
        // Stops the timer so no tick is posted after the fragment is gone.
        cancelBonusCountdown();
        super.onDestroy();
    }

    @Override
    public void onDestroyView() {

        // Stops every view animation and reused Animation while the views still exist. It then
        // drops pending handler messages, including combo-row hides and queued show messages.
        mFavorLayout.removeAllViews();
        mLiveGiftEffect.release();
        mLiveGiftEffect.clearAnimation();
        mItemEffectBackground.clearAnimation();
        mUserEntryLayout.clearAnimation();
        mItemLevel.clearAnimation();
        mLiveGiftBonusTimesNum.clearAnimation();
        mLiveGiftBonusTimesNumBg.clearAnimation();
        if (userEffectTransAnim != null)
            userEffectTransAnim.cancel();
        if (userEntrySlideAnim != null)
            userEntrySlideAnim.cancel();
        if (userEntryAlphaAnim != null)
            userEntryAlphaAnim.cancel();
        if (numTimesScaleAnim != null)
            numTimesScaleAnim.cancel();
        if (rotateAnim != null)
            rotateAnim.cancel();
        super.onDestroyView();
        handler.removeCallbacksAndMessages(null);
    }

    private void cancelBonusCountdown() {
        // Does nothing when no timer exists; otherwise it cancels the timer and clears the field
        // so startBonusCountdown builds a fresh one.
        if (bonusTimer != null) {
            bonusTimer.cancel();
            bonusTimer = null;
        }
    }

    /**
     * 填充礼物信息
     */
    public void fillGiftData(OnSendGifBean bean, GiftEffectViewData data) {
        // comboGiftNum and cost must be integer strings, or Integer.parseInt throws. cost becomes
        // giftPrice, which showComboGift uses to pick the row to replace.
        data.isVisible = true;
        data.giftNum = bean.num;
        data.groupCount = bean.comboNum;
        data.totalNum = Integer.parseInt(bean.comboGiftNum);
        data.giftId = bean.pId;
        data.giftName = bean.pName;
        data.giftIcon = bean.giftPic;
        data.uid = bean.fromUid;
        data.nickname = bean.fromNickName;
        data.avatar = bean.fromHeadPic;
        data.giftPrice = Integer.parseInt(bean.cost);
        data.bonusButtonEnabled = bean.bonusButtonEnabled;
        data.visibleTime = giftVisibleTime;
    }

    /**
     * 判断当前礼物轮回次数是否是活动礼物
     */
    private boolean isActivityGift(int num) {
        // Matches num against each config entry whose targetPid is set and not "0"; entries whose
        // num does not parse are skipped. With no config the result is false.
        boolean isActivityGift = false;
        if (giftNums != null) {
            for (LiveGiftNum giftNum : giftNums) {
                try {
                    if (giftNum.targetPid != null && !giftNum.targetPid.equals("0")) {
                        if (Integer.parseInt(giftNum.num) == num) {
                            isActivityGift = true;
                            break;
                        }
                    }
                } catch (Exception ex) {

                }
            }
        }
        return isActivityGift;
    }

    /**
     * 这里要处理连续放的情况
     */
    private void playNextBonusTimes() {
        // Only one animation runs at a time: while one plays, new calls return, and the end
        // listener pulls the next value.
        if (bonusAnimating) {
            return;
        }
        String times = bonusTimesQueue.poll();
        // An empty or missing value ends the run and drops whatever is still queued.
        if (TextUtils.isEmpty(times)) {
            bonusTimesQueue.clear();
            return;
        }
        bonusAnimating = true;
        int arImgId = Utils.getFiledDrawable("ic_icon_bonus_times_", times);
        // Utils.getFiledDrawable resolves the drawable from the prefix and the value. The listener
        // below goes on the last child of the scale set and is replaced on each call. Its start
        // begins the endless background rotation, and its end hides the panel and plays the next
        // value.
        mLiveGiftBonusTimesNum.setBackgroundResource(arImgId);
        ((Animation) numTimesScaleAnim.getAnimations().get(numTimesScaleAnim.getAnimations().size() - 1)).setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                ((Animation) rotateAnim.getAnimations().get(0)).setRepeatCount(Animation.INFINITE);
                mLiveGiftBonusTimesNumBg.setVisibility(View.VISIBLE);
                mLiveGiftBonusTimesNumBg.startAnimation(rotateAnim);
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // The null check skips the cleanup and the next value once the views are gone.
                if(mLiveGiftBonusTimesNum != null) {
                    mLiveGiftBonusTimesNum.clearAnimation();
                    mLiveGiftBonusTimesNumBg.clearAnimation();
                    mLiveGiftBonusTimesNum.setVisibility(View.GONE);
                    mLiveGiftBonusTimesNumBg.setVisibility(View.GONE);
                    mLiveGiftRlBonusTimes.setVisibility(View.GONE);
                    bonusAnimating = false;
                    playNextBonusTimes();
                }
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });

        mLiveGiftRlBonusTimes.setVisibility(View.VISIBLE);
        mLiveGiftBonusTimesNum.setVisibility(View.VISIBLE);
        mLiveGiftBonusTimesNum.startAnimation(numTimesScaleAnim);
    }

    private void hideView(View view) {
        // Uses INVISIBLE rather than GONE; showComboGift treats any non-visible row as free.
        view.clearAnimation();
        view.setVisibility(View.INVISIBLE);
    }

    /**
     * 显示动画礼物的送礼信息
     */
    private void showGifGiftInfo(final OnSendGifBean gifInfo) {

        // Beans without pName, such as those from playAnimation, hide the sender panel. Otherwise
        // the sender's avatar, nickname and gift name are shown, and the avatar tags are set for
        // the click listener in initListeners.
        if (gifInfo.pName == null) {
            mLiveGiftGifviewInfo.setVisibility(View.GONE);
        } else {

            mLiveGiftGifviewInfo.setVisibility(View.VISIBLE);
            ImageLoader.getInstance().loadImage(context.getApplicationContext(), mItemGifUserPhoto, gifInfo.fromHeadPic);
            mItemGifUserPhoto.setTag(R.id.tag_first, gifInfo.fromNickName);
            mItemGifUserPhoto.setTag(R.id.tag_second, gifInfo.fromUid);
            mItemGifUserPhoto.setTag(R.id.tag_three, gifInfo.fromHeadPic);
            mItemGifUserName.setText(gifInfo.fromNickName);

            OnSendSocialGiftBean gifBean = ((OnSendSocialGiftBean) gifInfo);

            if (gifBean.pos == null) {
                mItemGifGiftName.setText(AppUtils.getFormattedString(R.string.live_gif_gift_name_tip, gifBean.pName));
            } else {
                mItemGifGiftName.setText(AppUtils.getFormattedString(R.string.live_gif_gift_name_tip, gifBean.pName));
            }
        }
    }

    @Override
    public void showLoginNotice(OnLoginBean bean) {
        // 不显示低调用户
        if ("-1".equals(bean.type) || Utils.getBooleanFlag(bean.lowKeyEnter)) {
            return;
        }

        // 不显示未配置坐骑、等级低且非守护的用户
        if (!(Utils.getInteger(bean.mountId, 0) > 0 || bean.level >= 10 || bean.isGuard)) {
            return;
        }

        // 频率限制内已显示过的用户不再显示
        if (isMountRecentlyShown(bean.uId)) {
            return;
        }

        // An entry that passes all the filters is queued. Example: a level 9 user with no mount
        // and no guard is dropped; a level 10 user is queued unless already shown within
        // mountDisplayFreq seconds.
        userEntryQueue.offer(bean);
        drainUserEntryQueue();
    }

    @Override
    public void showSentGif(OnSendGifBean gifBean) {
        LogUtil.logFlagged(tag, "onSendGift-------androidEffect : " + gifBean.androidSvgaEffect, true);
        // The gift itself is handled on the handler as MSG_SEND_GIFT.
        Message msg = Message.obtain();
        msg.what = MSG_SEND_GIFT;
        msg.obj = gifBean;
        handler.sendMessage(msg);

        // msgId has the form uid_sendTimeMillis. For the local user's messages the latency is now
        // minus that time: 42_1000 with now 1250 logs 250 ms. A non-numeric time is caught and
        // ignored.
        if (!StringUtils.isEmpty(gifBean.msgId)) {
            String uidFrom = gifBean.msgId.substring(0, gifBean.msgId.indexOf("_"));
            LogUtil.logDebug2(tag, "onChatMsg  uid :" + uidFrom);
            if (uidFrom.equals(UserInfoConfig.getInstance().id)) {
                try {
                    long sendTime = Long.valueOf(gifBean.msgId.substring((gifBean.msgId.indexOf("_") + 1), gifBean.msgId.length()));
                    LogUtil.logDebug2(tag, "onChatMsg  time :" + sendTime);
                    StatLogger.getInstance().logTimedCommand(System.currentTimeMillis() - sendTime, "sendGift", "messageLatency");
                } catch (Exception e) {
                }
            }
        }
    }

    @Override
    public void loadInteraction() {
        // Posted to the handler so addFavor runs on its thread; the null check covers views that
        // are already gone.
        handler.post(() -> {
            // 放一个心
            if (mFavorLayout != null) {
                mFavorLayout.addFavor();
            }
        });
    }

    @Override
    public void showSocialUsers(List<OnSocialResult.User> users) {
        Logger.d((Object) "\u5c06\u7ed3\u679c\u52a8\u753b\u52a0\u5165\u4e86\u961f\u5217");
        // Builds three parallel columns with one line per user: anchor names, a separator column
        // of &, and user names. Each column starts with a heading line, a blank for the middle
        // one. Newlines go only between users, so all three columns keep the same line count.
        StringBuilder stringBuilder = new StringBuilder();
        StringBuilder stringBuilder1 = new StringBuilder();
        StringBuilder stringBuilder2 = new StringBuilder();
        stringBuilder.append(AppUtils.getString(R.string.anchor_winner));
        stringBuilder.append("\n");
        stringBuilder1.append(" ");
        stringBuilder1.append("\n");
        stringBuilder2.append(AppUtils.getString(R.string.user_winner));
        stringBuilder2.append("\n");

        for (int i = 0; i < users.size(); i++) {
            OnSocialResult.User user = users.get(i);
            // Names longer than 7 characters are cut to 7 and given "...", so abcdefghij becomes
            // abcdefg...
            if (user.nickname.length() > 7) {
                stringBuilder.append(user.nickname, 0, 7);
                stringBuilder.append("...");
            } else {
                stringBuilder.append(user.nickname);
            }

            stringBuilder1.append("&");

            if (user.userNickname.length() > 7) {
                stringBuilder2.append(user.userNickname, 0, 7);
                stringBuilder2.append("...");
            } else {
                stringBuilder2.append(user.userNickname);
            }

            if (i != users.size() - 1) {
                stringBuilder.append("\n");
                stringBuilder1.append("\n");
                stringBuilder2.append("\n");
            }
        }

        // Queued as a local gift, so playLocalGiftAnim plays the local path and fills the three
        // result text views from pName, and, and fromNickName.
        OnSendGifBean onSendGifBean = new OnSendGifBean();
        onSendGifBean.locGift = "/gift/chat_gift.zip";
        onSendGifBean.pName = stringBuilder.toString();
        onSendGifBean.and = stringBuilder1.toString();
        onSendGifBean.fromNickName = stringBuilder2.toString();

        giftQueue.offer(onSendGifBean);
        sendEmptyMessage(MSG_SHOW_GIFT_EFFECT);
    }

    @Override
    public void setAnimationEnabled(boolean enabled) {
        // Only toggles the chat menu; the effect players are not touched here.
        if (clickHandler != null) {
            clickHandler.setMenuEnabled(enabled);
        }
    }

    @Override
    public void setInteractionEnabled(boolean enable) {

        if (!enable) {
            // Disabling ends any entry effect first.
            hideEntryEffect();

            // 只保留本地动画和福袋动画
            int size = giftQueue.size();
            for (int i = 0; i < size; i++) {
                OnSendGifBean poll = giftQueue.poll();
                if (poll != null) {
                    if ((poll.locGift != null) || poll.isWelfareBox) { //福袋动画 && 本地动画
                        giftQueue.offer(poll);
                    }
                }
            }
            Logger.i("\u5173\u95ed\u5f00\u5173\u540e\uff0c\u52a8\u753b\u961f\u5217\u8fd8\u6709\u51e0\u4e2a\u52a8\u753b\uff1a" + giftQueue.size() + "" + giftQueue.toString()
                    + " mIsPlayingNecessaryGiftAnim\uff1a" + playingNecessaryAnim, new Object[0]);

            // A local or welfare box animation that is already playing is left to finish. Anything
            // else is stopped, which also posts the next show message.
            if (!playingNecessaryAnim) {
                hideGiftEffect(); //隐藏礼物动画
            }
        }
    }

    @Override
    public void setPresenter(InteractionContract.InteractionView presenter) {
        // Casts the contract view to LiveGiftPlayPresenter, so any other implementation throws
        // ClassCastException.
        this.presenter = (LiveGiftPlayPresenter) presenter;
        this.presenter.release();
    }

    @Override
    public LifecycleOwner getLifecycleOwner() {
        return this;
    }

    /**
     * Attached in showUserEntry. When typing ends it waits 500 ms, then shows the effect
     * background and starts the sweep whose end hides the banner.
     */
    private class TextTypeOnCompleteListener implements TypeTextView.TypeViewListener {

        @Override
        public void onStart() {
        }

        @Override
        public void onFinish() {
            AppUtils.runOnMainThreadDelayed(() -> {
                if (mItemEffectBackground != null) {
                    mItemEffectBackground.setVisibility(View.VISIBLE);
                    mItemEffectBackground.startAnimation(userEffectTransAnim);
                }
            }, 500);
        }
    }

    /**
     * 检测登录状态并发送点赞
     */
    private void checkLoginAndFavor() {
        // Logged-out users get the login prompt and no heart; logged-in users add a heart and send
        // a heartbeat through the live socket.
        if (!AppLocalConfig.getInstance().isLogged) {
            Utils.requestLoginOrRegister(context, context.getString(R.string.live_chat_nead_login), AppConstants.MAX_COUNT);
        } else {
            mFavorLayout.addFavor();
            // 点赞
            LiveSocketPool.getInstance().sendHeartbeat();
        }
    }



    /**
     * 播放本地礼物动画
     */
    protected void playLocalGiftAnim(String svga, final OnSendGifBean gift) {
        // Sets the flag itself, because MSG_SHOW_GIFT_EFFECT does not set it for local beans; the
        // path is first passed through presenter.translateText.
        giftAnimPlaying = true;
        svga = presenter.translateText(svga);
        AnimatorListenerAdapter listener = new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                playingNecessaryAnim = true;
                Logger.i("\u672c\u5730\u52a8\u753b\u5f00\u59cb\u6267\u884c\u3002\u3002\u3002", new Object[0]);
            }

            @Override
            public void onAnimationCancel(Animator animator) {
                Logger.i("\u672c\u5730\u52a8\u753b\u5f00\u59cb cancel", new Object[0]);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // The end path matches hideGiftEffect and also hides the three result texts before
                // posting the next message.
                playingNecessaryAnim = false;
                if (mLiveGiftGifviewInfo != null) {
                    Logger.i("\u672c\u5730\u52a8\u753b\u64ad\u653e\u7ed3\u675f\u4e86...  ", new Object[0]);
                    mLiveGiftGifviewInfo.setVisibility(View.GONE);
                    giftAnimPlaying = false;
                    mLiveGiftEffect.release();
                    mLiveGiftEffect.removeAllViews();
                    mLiveGiftEffect.setVisibility(View.GONE);

                    mTvSocialResultNickname1.setVisibility(View.GONE);
                    mTvSocialResultNickname2.setVisibility(View.GONE);
                    mTvSocialResultAnd.setVisibility(View.GONE);

                    sendEmptyMessage(MSG_SHOW_GIFT_EFFECT);
                }
            }
        };

        EffectLoadTask effectLoadTask = new EffectLoadTask(context, new EffectListener() {
            @Override
            public void onLoaded(EffectComposition composition) {
                // A failed load clears the flag and moves on to the next bean.
                if (composition == null) {
                    LogUtil.logDebug2(tag, "showGifEffect...\u793c\u7269\u52a8\u6548\u64ad\u653e\u5931\u8d25\uff0c\u64ad\u653e\u4e0b\u4e00\u4e2a");
                    giftAnimPlaying = false;
                    sendEmptyMessage(MSG_SHOW_GIFT_EFFECT);
                    return;
                }
                Logger.w("\u5f53\u524d\u672c\u5730\u52a8\u753b\u7684\u65f6\u957f\uff1a" + composition.getDuration());
                if (mLiveGiftEffect != null) {
                    mLiveGiftEffect.setConfig(composition);
                    mLiveGiftEffect.setVisibility(View.VISIBLE);
                    mLiveGiftEffect.start(listener);

                    mTvSocialResultNickname1.setVisibility(View.VISIBLE);
                    mTvSocialResultNickname1.setText(gift.pName);

                    mTvSocialResultNickname2.setVisibility(View.VISIBLE);
                    mTvSocialResultNickname2.setText(gift.fromNickName);

                    mTvSocialResultAnd.setVisibility(View.VISIBLE);
                    mTvSocialResultAnd.setText(gift.and);
                }
            }
        });
        // Loading runs through EffectLoadTask rather than the EffectLoader used for network gifts.
        effectLoadTask.execute(svga);
    }

    @OnClick({R.id.favorLayout, R.id.live_gift_bonus_times_btn_count_time, R.id.live_gift_bonus_times_num_bg, R.id.live_gift_bonus_times_num, R.id.live_gift_rl_bonus_times_count_time})
    public void onViewClicked(View view) {
        // Only the favor layout has a case; clicks on the other bound ids end here with no action.
        switch (view.getId()) {
            case R.id.favorLayout:
                checkLoginAndFavor();
                break;
        }
    }
}
