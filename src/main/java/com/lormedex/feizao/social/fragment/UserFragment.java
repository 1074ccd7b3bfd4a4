/*
 * Shows the signed-in user's own profile page: avatar, nickname, ids, age and zodiac, badges,
 * counts, income, balance and a grid of entries that open other screens. All displayed values are
 * read from the UserInfoConfig and AppConfig singletons inside showLoading, which the presenter
 * reaches through the PhotoView contract; hideLoading and refresh drive the swipe-refresh spinner.
 * The presenter is wired in initViews, reloaded on pull-to-refresh, on each fragment show and
 * after the follow screens return. A broadcast receiver keeps the customer-service unread badge
 * current, and an EventBus subscription hides the bind-phone banner once binding succeeds. Theme 6
 * uses its own layout and skips several decorations.
 */
package com.lormedex.feizao.social.fragment;

import android.app.Activity;
import android.arch.lifecycle.LifecycleOwner;
import android.content.BroadcastReceiver;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.lormedex.feizao.FeizaoApp;
import com.lormedex.feizao.R;
import com.lormedex.feizao.activities.FeedbackActivity;
import com.lormedex.feizao.activities.PhoneBindActivity;
import com.lormedex.feizao.activities.SettingsActivity;
import com.lormedex.feizao.activities.UrlActivity;
import com.lormedex.feizao.android.util.NavigationUtils;
import com.lormedex.feizao.base.BaseMvpFragment;
import com.lormedex.feizao.common.Utils;
import com.gj.basemodule.utils.LevelIconHelper;
import com.lormedex.feizao.common.UrlConfig;
import com.lormedex.feizao.common.Analytics.StatLogger;
import com.lormedex.feizao.config.UserInfoConfig;
import com.lormedex.feizao.fansmedal.activity.AnchorAboutActivity;
import com.lormedex.feizao.fansmedal.activity.UserFansMedalActivity;
import com.lormedex.feizao.library.util.DateUtil;
import com.lormedex.feizao.model.AlbumBean;
import com.lormedex.feizao.social.activity.EditUserInfoActivity;
import com.lormedex.feizao.social.contract.PhotoContract;
import com.lormedex.feizao.social.model.FirstCharge;
import com.lormedex.feizao.social.presenter.SocialInfoPresenter;
import com.lormedex.feizao.user.act.FollowersActivity;
import com.lormedex.feizao.user.act.FollowingActivity;
import com.gj.basemodule.common.AppConfig;
import com.gj.basemodule.image.ImageLoader;
import com.sobot.chat.SobotApi;
import com.sobot.chat.api.enumtype.SobotChatTitleDisplayMode;
import com.sobot.chat.api.model.Information;
import com.sobot.chat.utils.ToastUtil;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import tv.zenlemex.core.util.AppUtils;

/**
 * 自己信息页面
 */
public class UserFragment extends BaseMvpFragment implements PhotoContract.PhotoView {
    /**
     * Request codes for startActivityForResult; onActivityResult switches on these values plus the
     * literal 4098 used by the phone-binding flow, so each must stay distinct from the others.
     */
    private static final int REQUEST_CODE_EDIT_USER_INFO=241;
    private static final int REQUEST_CODE_FOLLOW=256;
    private static final int REQUEST_CODE_URL=513;

    @BindView(R.id.swipe_refresh)
    SwipeRefreshLayout mRefreshLayout;
    @BindView(R.id.iv_avatar)
    ImageView         mIvAvatar;
    @BindView(R.id.iv_first_charge)
    ImageView         mIvFirstCharge;
    @BindView(R.id.group_income)
    RelativeLayout    mGroupIncome;
    @BindView(R.id.group_red_packet)
    RelativeLayout    mGroupRedPacket;
    @BindView(R.id.group_bind_phone)
    RelativeLayout    mGroupBindPhone;
    @BindView(R.id.tv_bio)
    TextView          mTvBio;
    @BindView(R.id.tv_level)
    TextView          mTvLevel;
    @BindView(R.id.tv_nickname)
    TextView          mTvNickname;
    @BindView(R.id.tv_user_id)
    TextView          mTvUserId;
    @BindView(R.id.tv_gender)
    TextView          mTvGender;
    @BindView(R.id.tv_constellation)
    TextView          mTvConstellation;
    @BindView(R.id.tv_v_user)
    TextView          mTvVUser;
    @BindView(R.id.tv_user_medals)
    TextView          mTvUserMedals;
    @BindView(R.id.tv_followers_count)
    TextView          mTvFollowersCount;
    @BindView(R.id.tv_following_count)
    TextView          mTvFollowingCount;
    @BindView(R.id.tv_guard_count)
    TextView          mTvGuardCount;
    @BindView(R.id.tv_edit)
    TextView          mTvEdit;
    @BindView(R.id.tv_income_title)
    TextView          mTvIncomeTitle;
    @BindView(R.id.tv_balance)
    TextView          mTvBalance;
    @BindView(R.id.tv_customer_unread)
    TextView          mTvCustomerUnRead;
    @BindView(R.id.group_anchor_about)
    RelativeLayout    mGroupAnchorAbout;
    @BindView(R.id.tv_income)
    TextView          mTvIncome;
    @BindView(R.id.tv_new_products)
    TextView          mTvNewProducts;//商城新品提示

    @BindView(R.id.btn_copy)
    Button            mBtnCopy;

    /**
     * Assigned only in onResult, through the contract callback; every later loadPhotos call goes
     * through this reference.
     */
    private PhotoContract.PhotoPresenter mPresenter;

    /**
     * Created and registered on the host activity in registerUnreadReceiver and unregistered in
     * onDestroy, so both calls must stay paired.
     */
    private BroadcastReceiver mUnreadReceiver; //用于监听客服的未读消息数

    public static UserFragment newInstance() {
        return new UserFragment();
    }

    /**
     * Theme 6 picks a separate layout, and initViews then looks up a back button that only that
     * layout branch is expected to hold.
     */
    @Override protected int getLayoutId() {
        return AppConfig.getInstance().theme==6 ? R.layout.fragment_user_theme_6 : R.layout.fragment_user;
    }

    @Override protected void initViews() {
        // The presenter is not stored here; mPresenter is set when the presenter hands itself back
        // through onResult, which must happen before loadPhotos on the following lines.
        new SocialInfoPresenter(this);
        // 设置进度条的颜色，主题颜色
        mRefreshLayout.setColorSchemeResources(R.color.a_bg_color_da500e, android.R.color.holo_green_light, android.R.color.holo_orange_light, android.R.color.holo_red_light);

        // First load when the views are built; later loads come from swipe refresh,
        // onFragmentShown and the follow request result.
        mPresenter.loadPhotos();

        if (AppConfig.getInstance().theme == 6) {
            // Under theme 6 the page has its own back control, which simply finishes the host
            // activity.
            rootView.findViewById(com.xiaolajiaozb.tv.R.id.rlBack).setOnClickListener(v -> {
                activity.finish();
            });
        }

        // 注册监听客服消息的广播
        registerUnreadReceiver();

    }

    /**
     * 注册未读消息监听广播
     */
    private void registerUnreadReceiver() {
        IntentFilter filter = new IntentFilter();
        // The receiver reacts only to this action and reads the count from the noReadCount extra,
        // so the action string must match what the chat library broadcasts.
        filter.addAction("sobot_unreadCountBrocast");
        mUnreadReceiver = new MyCustomerReceiver();
        activity.registerReceiver(mUnreadReceiver, filter);
        //获取未读消息数量
        int unReadMsg = SobotApi.getUnreadMsg(activity, null);
        // Seeds the badge before any broadcast arrives, with the same rule as MyCustomerReceiver:
        // counts above 99 show as 99+, so 150 shows 99+ and 7 shows 7, while zero or less hides
        // it.
        if (unReadMsg > 0) {
            mTvCustomerUnRead.setVisibility(View.VISIBLE);
            mTvCustomerUnRead.setText(unReadMsg > 99 ? "99+" : unReadMsg + "");
        } else {
            mTvCustomerUnRead.setVisibility(View.GONE);
        }
    }

    @Override protected void initListeners() {
        // Pull-to-refresh reloads through the presenter; the spinner stops only when the presenter
        // calls hideLoading.
        mRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                mPresenter.loadPhotos();
            }
        });
    }

    /**
     * Contract callback through which the presenter registers itself with this view.
     */
    @Override
    public void onResult(PhotoContract.PhotoPresenter presenter) {
        mPresenter = presenter;
    }

    @Override public LifecycleOwner getLifecycleOwner() {
        return this;
    }

    /**
     * Despite its name, this contract method renders the whole profile from the cached user
     * config, and onActivityResult calls it directly after editing so it must stay safe to call
     * repeatedly.
     */
    @Override public void showLoading() {
        // 显示自己的用户信息
        // 头像
        String portrait = UserInfoConfig.getInstance().headPic;
        // 昵称
        String nickname = UserInfoConfig.getInstance().nickname;
        //金币
        String coin = UserInfoConfig.getInstance().coin;
        // 个性签名
        String signature = UserInfoConfig.getInstance().signature;
        // 用户等级
        String level = "" + (UserInfoConfig.getInstance().level);
        // V用户认证信息
        String verifyInfo = UserInfoConfig.getInstance().verifyInfo;
        // 主播等级
        String moderatorLevel = "" + (UserInfoConfig.getInstance().moderatorLevel);
        // 守护勋章
        String fansMedal = UserInfoConfig.getInstance().fansMedal;
        // 是否主播
        boolean isAnchor = UserInfoConfig.getInstance().isVerifyed();
        // 性别：1 男
        int gender = UserInfoConfig.getInstance().sex;
        // 收益
        String income = UserInfoConfig.getInstance().incomeAvailable;
        // 粉丝数
        int fansNum = UserInfoConfig.getInstance().fansNum;
        // 关注数
        int attentionNum = UserInfoConfig.getInstance().attentionNum;
        // 守护数
        int guardNum = UserInfoConfig.getInstance().guardNum;
        // 手机号码
        String mobile = UserInfoConfig.getInstance().mobile;
        // 商城是否有新品
        boolean newProduct = AppConfig.getInstance().hasNewShop();
        // 生日
        String birthday = UserInfoConfig.getInstance().birthday;
        // vip会员
        String vipImg = UserInfoConfig.getInstance().vip;
        //首充信息
        FirstCharge firstCharge = UserInfoConfig.getInstance().encourageFirstRechargeInfo;

        //用户类型
        int type = UserInfoConfig.getInstance().type;

        if (!TextUtils.isEmpty(portrait) && portrait.indexOf("://") == -1) {
            portrait = "file://" + portrait;
        }

        // 昵称
        mTvNickname.setText(nickname);
        mTvUserId.setText(AppUtils.getFormattedString(R.string.user_id, UserInfoConfig.getInstance().id));
        // 性别
        int genderSmallDrawable;
        int genderLargeDrawable;
        // 默认头像
        int placeHolderDrawable;

        // Only sex 1 selects the male icon, background and placeholder; every other value,
        // including 0, falls to the female set.
        if (gender == 1) {
            genderSmallDrawable = R.drawable.icon_boy_social;
            genderLargeDrawable = R.drawable.bg_user_male;
            placeHolderDrawable = R.drawable.bg_me_head_mam;
        } else {
            genderSmallDrawable = R.drawable.icon_girl_social;
            genderLargeDrawable = R.drawable.bg_user_female;
            placeHolderDrawable = R.drawable.bg_me_head_woman;
        }
        // 头像
        ImageLoader.getInstance().loadImage(FeizaoApp.appContext, mIvAvatar, portrait, placeHolderDrawable, placeHolderDrawable);

        // 性别(根据性别设置性别的背景)
        Drawable genderSmallDra = getResources().getDrawable(genderSmallDrawable);
        Drawable genderBgDra = getResources().getDrawable(genderLargeDrawable);
        //Drawable和TextView关联上，并显示出来该抽象的位置和大小，setBounds用来定位大小
        genderSmallDra.setBounds(0, 0, genderSmallDra.getMinimumWidth(), genderSmallDra.getMinimumHeight());
        mTvGender.setCompoundDrawables(genderSmallDra, null, null, null);//设置左图标
        mTvGender.setBackgroundDrawable(genderBgDra);
        // Birthday is expected as year-month-day; only a three-part split, outside theme 6, fills
        // age and zodiac, otherwise the zodiac view is hidden.
        String[] parts = birthday.split("-");
        // 年龄和星座
        int zodiacNameRes;
        int age;

        if (parts.length == 3 && AppConfig.getInstance().theme != 6) {
            // Age counts only the year difference, so a birth year 20 years before the current
            // year shows 20 whatever the month; a negative result leaves the gender label without
            // a number.
            age = DateUtil.getCurrentYear() - Integer.valueOf(parts[0]);
            if (age >= 0) {
                mTvGender.setText(String.valueOf(age));
            }

            // Month and day, as the second and third parts, choose the zodiac string resource.
            zodiacNameRes = DateUtil.getZodiacNameRes(Integer.valueOf(parts[1]), Integer.valueOf(parts[2]));
            mTvConstellation.setBackgroundDrawable(getResources().getDrawable(R.drawable.bg_user_constellation));
            mTvConstellation.setText(zodiacNameRes);
            mTvConstellation.setVisibility(View.VISIBLE);
        } else {
            mTvConstellation.setVisibility(View.GONE);
        }

        //认证信息
        if (!TextUtils.isEmpty(verifyInfo) && AppConfig.getInstance().theme != 6) {
            mTvVUser.setVisibility(View.VISIBLE);
            mTvVUser.setText(getString(R.string.common_verify_info, verifyInfo));
        } else {
            mTvVUser.setVisibility(View.GONE);
        }

        // 个性签名
        if (TextUtils.isEmpty(signature)) {
            signature = getString(R.string.empty_bio);
        }
        mTvBio.setText(signature);

        // 各数量显示
        mTvFollowersCount.setText("" + fansNum);
        mTvFollowingCount.setText("" + attentionNum);
        mTvGuardCount.setText("" + guardNum);

        // Badge icons are appended in a fixed order, anchor level, user level, fans medal, then
        // VIP, each after one space, and the built text is set on mTvUserMedals once at the end.
        SpannableStringBuilder ssb = new SpannableStringBuilder();
        int imageW = (int) getResources().getDimension(R.dimen.icon_level_width);
        // 主播等级
        if (type == 2 || type == 5) {
            // User types 2 and 5 are treated as anchors: they get the anchor-about entry and an
            // anchor level icon looked up with the user_anchor_ prefix.
            mGroupAnchorAbout.setVisibility(View.VISIBLE);
            ssb.append(" ").append(
                    Utils.getImageToSpannableString(mTvUserMedals, LevelIconHelper.resolveLevelIconUri("user_anchor_", moderatorLevel), imageW));
        } else {
            mGroupAnchorAbout.setVisibility(View.GONE);
        }

        // 用户等级
        if(!TextUtils.isEmpty(level)){
            // level was built from an int, so it parses back; the label shows the stored value
            // plus one, for example a stored 4 displays 5, while the icon lookup uses the stored
            // value.
            int userLevel = Integer.parseInt(level);
            mTvLevel.setText("" + (userLevel + 1));

            ssb.append(" ").append(
                    Utils.getImageToSpannableString(mTvUserMedals, LevelIconHelper.resolveLevelIconUri("userlevel_", level), imageW));
        }

        // 主播粉丝勋章
        if(!TextUtils.isEmpty(fansMedal)){
            // The medal image path is the configured model base plus the medal name, drawn at the
            // fans-medal width and height instead of the level icon width.
            int w = (int) AppUtils.getDimension(R.dimen.fans_medal_width);
            int h = (int) AppUtils.getDimension(R.dimen.fans_medal_height);
            ssb.append(" ").append(
                    Utils.getImageToSpannableString(mTvUserMedals, AppConfig.getInstance().usermodel_base + fansMedal, w,
                            h));
        }

        // Vip 会员
        if (!TextUtils.isEmpty(vipImg)) {
            ssb.append(" ").append(Utils.getImageToSpannableString(mTvUserMedals, vipImg, imageW));
        }

        mTvUserMedals.setText(ssb);

        // Both spans begin at the end of the tip text and cover no characters; with
        // SPAN_EXCLUSIVE_INCLUSIVE, text inserted at that end would take the gray color and 14dp
        // size.
        if (AppConfig.getInstance().theme != 6) {
            // 收益
            SpannableString spannableString = new SpannableString(activity.getResources().getString(R.string.me_income_tip) + "");
            int textLength = activity.getResources().getString(R.string.me_income_tip).length();
            spannableString.setSpan(new ForegroundColorSpan(0xffaaaaaa), textLength, spannableString.length(),
                    Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
            spannableString.setSpan(new AbsoluteSizeSpan(14, true), textLength, spannableString.length(),
                    Spannable.SPAN_EXCLUSIVE_INCLUSIVE);

            mTvIncomeTitle.setText(spannableString);
        }

        // Only a null income hides the income row; an empty string still shows it with blank text.
        if (income != null) {
            mGroupIncome.setVisibility(View.VISIBLE);
            mTvIncome.setText(income);
        } else {
            mGroupIncome.setVisibility(View.GONE);
        }
        //余额
        if (!Utils.isStrEmpty(coin)) {
            // An empty coin value leaves the balance text as it was; theme 6 shows the bare
            // number, other themes prefix the label and render the amount in gray through HTML.
            if (AppConfig.getInstance().theme == 6) {
                mTvBalance.setText(coin);
            } else {
                mTvBalance.setText(Html.fromHtml(activity.getResources().getString(R.string.me_balance_text)
                        + "<font color='#aaaaaa'> " + coin + "</font>"));
            }
        }
        //绑定手机
        if (TextUtils.isEmpty(mobile) && !UserInfoConfig.getInstance().isHideBindPhone) {
            // The banner needs both no mobile on record and no earlier dismissal; closeBindPhoneUI
            // stores the dismissal so later renders keep it hidden.
            mGroupBindPhone.setVisibility(View.VISIBLE);
        } else {
            mGroupBindPhone.setVisibility(View.GONE);
        }
        //商品是否有更新
        if (newProduct) {
            mTvNewProducts.setVisibility(View.VISIBLE);
        } else {
            mTvNewProducts.setVisibility(View.GONE);
        }
        //首充信息
        if (firstCharge != null && firstCharge.isShow && AppConfig.getInstance().theme != 6) {
            mIvFirstCharge.setVisibility(View.VISIBLE);
            // The first-charge image URL is the prefix concatenated with the home image name, and
            // the image shows only when the info exists, is flagged to show and the theme is not
            // 6.
            ImageLoader.getInstance().loadImage(activity, mIvFirstCharge, firstCharge.imagePrefix + firstCharge.homeImageName);
        } else {
            mIvFirstCharge.setVisibility(View.GONE);
        }
    }

    /**
     * 编辑信息
     */
    @OnClick(R.id.tv_edit)
    public void go2EditUserInfoUI() {
        MobclickAgent.onEvent(FeizaoApp.appContext, "editInpersonalPage");
        // The result comes back to onActivityResult, which re-renders from the updated user
        // config.
        EditUserInfoActivity.start(activity, REQUEST_CODE_EDIT_USER_INFO);
    }

    /**
     * 守护
     */
    @OnClick({R.id.tv_followers_count,R.id.tv_followers_label})
    public void go2GuardUI() {
        // Opens the guard web page for the current user id, appended directly to the configured
        // URL; it is bound to the followers count and label views.
        String url = UrlConfig.getUrl(UrlConfig.GUARD_PAGE) + UserInfoConfig.getInstance().id;
        UrlActivity.actionStart(activity, url);

    }

    /**
     * 粉丝
     */
    @OnClick({R.id.tv_following_count, R.id.tv_following_label})
    public void go2FollowersUI() {
        MobclickAgent.onEvent(FeizaoApp.appContext, "clickmyFollowlist");
        // Returning from this list triggers a presenter reload in onActivityResult so the counts
        // refresh.
        FollowersActivity.actionStart(activity, UserInfoConfig.getInstance().id, true, REQUEST_CODE_FOLLOW);
    }

    /**
     * 关注
     */
    @OnClick({R.id.tv_guard_count, R.id.tv_guard_label})
    public void go2FollowingUI() {
        MobclickAgent.onEvent(FeizaoApp.appContext,"clickmyLovelist");
        FollowingActivity.actionStart(activity, UserInfoConfig.getInstance().id, true, REQUEST_CODE_FOLLOW);
    }

    /**
     * 收益
     */
    @OnClick(R.id.tv_income_title)
    public void go2IncomeUI() {
        MobclickAgent.onEvent(FeizaoApp.appContext, "earnings");
        String url = UrlConfig.getUrl(UrlConfig.URL_INCOME);
        UrlActivity.actionStart(activity, url);
    }

    /**
     * 余额
     */
    @OnClick( R.id.tv_balance_container)
    public void go2BalanceUI() {
        MobclickAgent.onEvent(FeizaoApp.appContext, "clickPaopao");
        StatLogger.getInstance().logPlainEvent("clickPaopao");
        // The via=info query is appended to the recharge path before getUrl builds the full
        // address.
        String url = UrlConfig.getUrl(UrlConfig.RECHARGE_URL + "?via=info");
        // Started for REQUEST_CODE_URL, but onActivityResult has no case for that code, so the
        // returned result does nothing here.
        UrlActivity.actionStart(activity, url, false, REQUEST_CODE_URL, null, false, false, 8);
        StatLogger.getInstance().logEvent("CilckRechargeButtonOfMine");
    }

    /**
     * 座驾
     */
    @OnClick(R.id.tv_car_container)
    public void go2CarsUI() {
        String url = UrlConfig.getUrl(UrlConfig.URL_CARS);
        UrlActivity.actionStart(activity, url);
    }

    /**
     * 道具
     */
    @OnClick(R.id.tv_props_container)
    public void go2PropsUI() {
        String url =  UrlConfig.getUrl(UrlConfig.URL_PROPS );
        UrlActivity.actionStart(activity, url);
    }

    /**
     * 意见反馈
     */
    @OnClick(R.id.tv_feedback_container)
    public void go2FeedbackUI() {
        NavigationUtils.startActivity(activity, FeedbackActivity.class, false, null, null);
    }

    /**
     * 客服
     */
    @OnClick(R.id.tv_service_container)
    public void go2ServiceUI() {
        // Builds the chat session's user information from the cached profile; the display name
        // joins level, nickname and app name with dashes, so level 3 and nickname Ann give 3-Ann-
        // followed by the app name.
        MobclickAgent.onEvent(FeizaoApp.appContext, "contactWithCustomerService");

        //1、创建一个Information，调用相应方法，填充各个字段
        Information info = new Information();
        //用户id
        info.setUid(UserInfoConfig.getInstance().beautyId);
        //用户名称
        info.setUname(UserInfoConfig.getInstance().level + "-" + UserInfoConfig.getInstance().nickname + "-" + getString(R.string.app_name));
        //用户的号码
        info.setTel(UserInfoConfig.getInstance().mobile);
        //appkey
        info.setAppkey("");

        // The large-customer flag chooses the title, the skill set and the SDK's large-customer
        // mode before the chat is opened.
        boolean isHeart = UserInfoConfig.getInstance().largeCustomer;
        //通过接口方式设置顶部显示的标题
        SobotApi.setChatTitleDisplayMode(activity, SobotChatTitleDisplayMode.ShowFixedText, isHeart ? "" : "");

        //技能组
        info.setSkillSetId(isHeart ? "" : "");

        //控制是否启用机器人客服
        info.setArtificialIntelligence(false);
        //使用语音功能
        info.setUseVoice(false);
        //初始接入模式
        info.setInitModeType(2);

        //是否大客户
        SobotApi.setIsLargeCustomer(isHeart);

        //打开客服聊天
        SobotApi.startSobotChat(activity, info);

        //隐藏气泡
        mTvCustomerUnRead.setVisibility(View.GONE);
    }

    /**
     * 设置
     */
    @OnClick(R.id.tv_settings_container)
    public void go2SettingsUI() {
        MobclickAgent.onEvent(FeizaoApp.appContext, "clickSettingButton");
        NavigationUtils.startActivity(activity, SettingsActivity.class, false, null, null);
    }

    /**
     * 等级
     */
    @OnClick(R.id.group_level)
    public void go2LevelUI() {
        MobclickAgent.onEvent(FeizaoApp.appContext, "level");
        UrlActivity.actionStart(activity, UrlConfig.getUrl(UrlConfig.URL_LEVEL));
    }

    /**
     * 商城
     */
    @OnClick(R.id.tv_store_container)
    public void go2StoreUI() {
        StatLogger.getInstance().logPlainEvent("clickStoreInMine");
        String url = UrlConfig.getUrl(UrlConfig.URL_STORE);
        UrlActivity.actionStart(activity, url);

        // Opening the store records the current shop version, so hasNewShop turns false and
        // showLoading hides the new-products tip on its next run.
        if (AppConfig.getInstance().hasNewShop()) {
            AppConfig.getInstance().updateLastShopVersionStatus();
        }
    }

    /**
     * 主播关于
     */
    @OnClick(R.id.group_anchor_about)
    public void go2AnchorAboutUI() {
        AnchorAboutActivity.start(activity);
    }

    /**
     * 主播粉丝勋章
     */
    @OnClick(R.id.group_fans_medal)
    public void go2FansMedalUI() {
        UserFansMedalActivity.start(activity);
    }

    /**
     * 查看红包
     */
    @OnClick(R.id.group_red_packet)
    public void go2RedPacketUI() {
        String url = UrlConfig.getUrl(UrlConfig.URL_RED_PACKET);
        UrlActivity.actionStart(activity, url);
    }

    /**
     * vip会员
     */
    @OnClick(R.id.tv_vip_container)
    public void go2VipCenterUI() {
        String url = UrlConfig.getUrl(UrlConfig.URL_VIP_CENTER);
        UrlActivity.actionStart(activity, url, false, REQUEST_CODE_URL, null, false, false,
                7);
    }

    /**
     * 绑定手机
     */
    @OnClick(R.id.btn_bind_phone)
    public void go2BindPhoneUI() {
        // Request code 4098 must match the case in onActivityResult that hides the banner on
        // RESULT_OK.
        NavigationUtils.startBindPhoneActivity(activity, 4098, false);
    }

    /**
     * 关闭绑定手机提示
     */
    @OnClick(R.id.btn_close_bind_phone)
    public void closeBindPhoneUI() {
        // Persists the dismissal first, so both this click and the bind-success event keep the
        // banner hidden across later renders.
        UserInfoConfig.getInstance().updateIsHideBindPhone(true);
        mGroupBindPhone.setVisibility(View.GONE);
    }


    @Override public void hideLoading() {
        // Presenter callback ending a load; stops the spinner that pull-to-refresh or refresh
        // started.
        mRefreshLayout.setRefreshing(false);
    }

    @Override
    protected void onFragmentShown() {
        super.onFragmentShown();
        // mPresenter can still be null if the fragment is shown before the presenter has
        // registered through onResult.
        if(null!=mPresenter)
            mPresenter.loadPhotos();
        //获取未读消息数量
        int unReadMsg = SobotApi.getUnreadMsg(activity, null);
        // Only turns the badge on; its text stays as last set by the receiver or
        // registerUnreadReceiver, and a zero count leaves its visibility unchanged.
        if (unReadMsg > 0) {
            mTvCustomerUnRead.setVisibility(View.VISIBLE);
        }
    }

    @Override public boolean hasPhotos() {
        // Reports only whether the fragment is attached to its activity.
        return isAdded();
    }

    @Override public void showPhotos(List<AlbumBean> mAlbums) {

    }

    @Override public void refresh() {
        // Posting defers setRefreshing onto the view's message queue, so it runs after the current
        // layout work instead of during it.
        mRefreshLayout.post(new Runnable() {
            @Override
            public void run() {
                mRefreshLayout.setRefreshing(true);
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request codes without a case here, such as REQUEST_CODE_URL, fall through with no
        // action.
        switch (requestCode) {
            case REQUEST_CODE_EDIT_USER_INFO:
                showLoading();
                break;

            case REQUEST_CODE_FOLLOW:
                if(null!=mPresenter) mPresenter.loadPhotos();
                break;
            // 4098 is the phone-binding request from go2BindPhoneUI; only RESULT_OK hides the
            // banner, and unlike closeBindPhoneUI it does not persist the hide flag.
            case 4098:
                if (resultCode == Activity.RESULT_OK) {
                    mGroupBindPhone.setVisibility(View.GONE);
                }
                break;
        }
    }

    /**
     * 客服未读消息数监听广播
     */
    public class MyCustomerReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // A missing extra defaults to 0 and hides the badge; otherwise the same 99+ cap
            // applies as in registerUnreadReceiver.
            int intExtra = intent.getIntExtra("noReadCount", 0);
            if (intExtra > 0) {
                // 小红点
                mTvCustomerUnRead.setVisibility(View.VISIBLE);
                mTvCustomerUnRead.setText(intExtra > 99 ? "99+" : intExtra + "");
            } else {
                mTvCustomerUnRead.setVisibility(View.GONE);
            }
        }

    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered in onCreate and unregistered in onDestroy, so bind-success events reach this
        // fragment during its whole lifetime, shown or not.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregisters from the same activity that registered the receiver in initViews.
        activity.unregisterReceiver(mUnreadReceiver);
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(PhoneBindActivity.BindSuccessEvent event) {
        // Posted on the main thread, so it can change view visibility directly; it shares the
        // persisted dismissal path with the close button.
        closeBindPhoneUI();
    }

    /**
     * 复制（美颜id）
     */
    @OnClick(R.id.btn_copy)
    public void onCopy() {
        // Copies the beauty id as plain text with the label text, then confirms with a toast.
        ClipboardManager clipboardManager = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        // 创建一个新的文本clip对象
        ClipData clip = ClipData.newPlainText("text", UserInfoConfig.getInstance().beautyId);
        // 把clip对象放在剪贴板中
        clipboardManager.setPrimaryClip(clip);
        ToastUtil.showToast(activity, getString(R.string.me_copy_finish));
    }
}
