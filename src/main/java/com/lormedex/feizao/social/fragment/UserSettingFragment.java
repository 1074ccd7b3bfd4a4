/*
 * Shows the signed-in user's profile summary (level, income, balance, new-shop and first-recharge
 * markers) and sends each tapped row to a web page or an activity. updateUserInfo reads the
 * UserInfoConfig and AppConfig singletons and writes their values into the ButterKnife-bound
 * views, so it needs the views to be bound first. initViews registers a broadcast receiver for
 * customer-service unread counts and seeds the badge from SobotApi, and onDestroy unregisters that
 * receiver. Most click handlers build a URL through UrlConfig and open it in UrlActivity, and some
 * also log analytics events.
 */
package com.lormedex.feizao.social.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.Drawable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.lormedex.feizao.FeizaoApp;
import com.lormedex.feizao.R;
import com.lormedex.feizao.activities.FeedbackActivity;
import com.lormedex.feizao.activities.UrlActivity;
import com.lormedex.feizao.android.util.NavigationUtils;
import com.lormedex.feizao.base.BaseMvpFragment;
import com.lormedex.feizao.common.Utils;
import com.lormedex.feizao.common.UrlConfig;
import com.lormedex.feizao.common.Analytics.StatLogger;
import com.lormedex.feizao.config.UserInfoConfig;
import com.lormedex.feizao.fansmedal.activity.AnchorAboutActivity;
import com.lormedex.feizao.fansmedal.activity.UserFansMedalActivity;
import com.lormedex.feizao.social.model.FirstCharge;
import com.gj.basemodule.common.AppConfig;
import com.gj.basemodule.image.ImageLoader;
import com.sobot.chat.SobotApi;
import com.sobot.chat.api.enumtype.SobotChatTitleDisplayMode;
import com.sobot.chat.api.model.Information;
import com.umeng.analytics.MobclickAgent;

public class UserSettingFragment extends BaseMvpFragment {

    /**
     * Request code passed to UrlActivity for the recharge and VIP center pages, so their results
     * can be matched; 0x201 is 513.
     */
    private static final int REQUEST_CODE = 0x201;

    @BindView(R.id.tv_level)
    TextView mTvLevel;//等级
    @BindView(R.id.tv_income_title)
    TextView mTvIncomeTitle;//收益
    @BindView(R.id.tv_income)
    TextView mTvIncome;//收益
    @BindView(R.id.group_income)
    RelativeLayout mGroupIncome;
    @BindView(R.id.tv_charge)
    TextView mTvBalance;//泡泡
    @BindView(R.id.tv_new_products)
    TextView mTvNewProducts;//新商品提示
    @BindView(R.id.tv_customer_unread)
    TextView mTvCustomerUnRead;//客服未读
    @BindView(R.id.iv_first_charge)
    ImageView mIvFirstCharge;//首冲

    @BindView(R.id.group_anchor_about)
    RelativeLayout mGroupAnchorAbout;//关于

    /**
     * Kept in a field so onDestroy can unregister the same instance that registerCustomerReceiver
     * registered.
     */
    private BroadcastReceiver customerReceiver;

    public static UserSettingFragment newInstance() {
        return new UserSettingFragment();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_user_setting;
    }

    @Override
    protected void initData() {
    }

    @Override
    protected void initViews() {
        registerCustomerReceiver();
    }

    /**
     * Keeps the unread badge current in two ways: it listens for later count broadcasts, and it
     * reads the current count once so the badge is right before any broadcast arrives.
     */
    private void registerCustomerReceiver() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("sobot_unreadCountBrocast");//客服未读监听
        customerReceiver = new MyCustomerReceiver();
        // The receiver is registered on activity here and unregistered in onDestroy. Keep the two
        // paired, since unregisterReceiver throws IllegalArgumentException for a receiver that is
        // not registered.
        activity.registerReceiver(customerReceiver, intentFilter);
        // Counts above 99 are capped, so 150 shows "99+" and 7 shows "7"; zero or a negative count
        // hides the badge.
        int sobotApi = SobotApi.getUnreadMsg(activity, null);//这是客服api
        if (sobotApi > 0) {
            mTvCustomerUnRead.setVisibility(View.VISIBLE);
            mTvCustomerUnRead.setText(sobotApi > 99 ? "99+" : sobotApi + "");
        } else {
            mTvCustomerUnRead.setVisibility(View.GONE);
        }
    }

    /**
     * Reads every value fresh from the config singletons on each call, so it can be called again
     * whenever user info changes; it only updates views and never navigates.
     */
    public void updateUserInfo() {
        String mCoin = UserInfoConfig.getInstance().coin;//余额
        String mLevel = UserInfoConfig.getInstance().level + "";//等级
        int mSex = UserInfoConfig.getInstance().sex;//性别
        String mFeizhuAvailable = UserInfoConfig.getInstance().incomeAvailable;//收益
        boolean hasNewShop = AppConfig.getInstance().hasNewShop();//是否有新商品
        FirstCharge mFirstCharge = UserInfoConfig.getInstance().encourageFirstRechargeInfo;

        int type = UserInfoConfig.getInstance().type;

        // Sex 1 picks the boy icon, and any other value, including 0, picks the girl icon.
        int userImg = mSex == 1 ? R.drawable.icon_boy_social : R.drawable.icon_girl_social;
        Drawable drawableMy = getResources().getDrawable(userImg);
        drawableMy.setBounds(0, 0, drawableMy.getMinimumWidth(), drawableMy.getMinimumHeight());

        // The anchor-about row is shown only for account types 2 and 5; every other type hides it.
        if (type == 2 || type == 5) {
            mGroupAnchorAbout.setVisibility(View.VISIBLE);
        } else {
            mGroupAnchorAbout.setVisibility(View.GONE);
        }
        // mLevel is built by concatenating an int, so it is never empty and parseInt gets a
        // numeric string here; the stored level is shown plus one, so stored 4 displays "5".
        if (!TextUtils.isEmpty(mLevel)) {
            int parseInt = Integer.parseInt(mLevel);
            mTvLevel.setText((parseInt + 1) + "");
        }

        // Both spans start at the tip's length and run to the end, so only the appended suffix
        // turns grey (0xffaaaaaa) and 14 in size, with the true flag meaning dip units.
        SpannableString spannableString = new SpannableString(activity.getResources().getString(R.string.me_income_tip) + "  (微信提现)");
        int length = activity.getResources().getString(R.string.me_income_tip).length();
        spannableString.setSpan(new ForegroundColorSpan(0xffaaaaaa), length, spannableString.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        spannableString.setSpan(new AbsoluteSizeSpan(14, true), length, spannableString.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        mTvIncomeTitle.setText(spannableString);
        // A null income hides the whole income row, while an empty string still shows the row with
        // blank text.
        if (mFeizhuAvailable != null) {
            mGroupIncome.setVisibility(View.VISIBLE);
            mTvIncome.setText(mFeizhuAvailable);
        } else {
            mGroupIncome.setVisibility(View.GONE);
        }
        // Balance text is only overwritten when the coin value is non-empty, so an empty value
        // leaves the previous text in place.
        if (!Utils.isStrEmpty(mCoin)) {
            mTvBalance.setText(mCoin);
        }
        if (hasNewShop) {
            mTvNewProducts.setVisibility(View.VISIBLE);
        } else {
            mTvNewProducts.setVisibility(View.GONE);
        }
        // The banner URL is the prefix joined directly to the home image name, with no separator
        // added.
        if (mFirstCharge != null && mFirstCharge.isShow) {
            mIvFirstCharge.setVisibility(View.VISIBLE);
            ImageLoader.getInstance().loadImage(activity, mIvFirstCharge, mFirstCharge.imagePrefix + mFirstCharge.homeImageName);
        } else {
            mIvFirstCharge.setVisibility(View.GONE);
        }
    }


    @OnClick(R.id.group_income)
    public void go2IncomeUI() {//收益
        MobclickAgent.onEvent(FeizaoApp.appContext, "earnings");
        String url = UrlConfig.getUrl(UrlConfig.URL_INCOME);
        UrlActivity.actionStart(activity, url);

    }

    @OnClick(R.id.group_balance)
    public void go2BalanceUI() {//泡泡
        MobclickAgent.onEvent(FeizaoApp.appContext, "clickPaopao");
        StatLogger.getInstance().logPlainEvent("clickPaopao");
        // The "?via=info" query is appended before getUrl, so the recharge page is opened with
        // that parameter.
        String url = UrlConfig.getUrl(UrlConfig.RECHARGE_URL + "?via=info");
        UrlActivity.actionStart(activity, url, false, REQUEST_CODE, null, false, false, 8);
        StatLogger.getInstance().logEvent("CilckRechargeButtonOfMine");
    }

    @OnClick(R.id.group_cars)
    public void go2CarsUI() {//座驾
        String url = UrlConfig.getUrl(UrlConfig.URL_CARS);
        UrlActivity.actionStart(activity, url);
    }

    @OnClick(R.id.group_props)
    public void go2PropsUI() {//背包
        String url = UrlConfig.getUrl(UrlConfig.URL_PROPS);
        UrlActivity.actionStart(activity, url);
    }

    @OnClick(R.id.group_feedback)
    public void go2FeedbackUI() {//反馈
        NavigationUtils.startActivity(activity, FeedbackActivity.class, false, null, null);
    }

    @OnClick(R.id.group_service)
    public void go2ServiceUI() {//客服
        MobclickAgent.onEvent(FeizaoApp.appContext, "contactWithCustomerService");
        // largeCustomer selects both the fixed chat title and the skill set id, so the two always
        // agree.
        boolean largeCustomer = UserInfoConfig.getInstance().largeCustomer;
        Information info = new Information();
        info.setUid(UserInfoConfig.getInstance().beautyId);

        // Sends the display name as level, nickname and app name joined by hyphens, for example
        // "3-Tom-" followed by the app name.
        info.setUname(UserInfoConfig.getInstance().level + "-" + UserInfoConfig.getInstance().nickname + "-" + getString(R.string.app_name));
        info.setTel(UserInfoConfig.getInstance().mobile);

        info.setAppkey("YOUR_SOBOT_APP_KEY");
        SobotApi.setChatTitleDisplayMode(activity, SobotChatTitleDisplayMode.ShowFixedText, largeCustomer ? "大客户客服" : "官方客服");
        info.setSkillSetId(largeCustomer ? "YOUR_SOBOT_LARGE_CUSTOMER_SKILL_SET_ID" : "YOUR_SOBOT_DEFAULT_SKILL_SET_ID");
        info.setArtificialIntelligence(false);
        info.setUseVoice(false);
        info.setInitModeType(2);
        SobotApi.setIsLargeCustomer(largeCustomer);
        SobotApi.startSobotChat(activity, info);
        // Hides the badge as soon as chat opens; a later unread broadcast can make it visible
        // again.
        mTvCustomerUnRead.setVisibility(View.GONE);
    }


    @OnClick(R.id.group_level)
    public void go2LevelUI() {//等级
        MobclickAgent.onEvent(FeizaoApp.appContext, "level");
        UrlActivity.actionStart(activity, UrlConfig.getUrl(UrlConfig.URL_LEVEL));
    }


    @OnClick(R.id.group_store)
    public void go2StoreUI() {//商店
        StatLogger.getInstance().logPlainEvent("clickStoreInMine");
        String url = UrlConfig.getUrl(UrlConfig.URL_STORE);
        UrlActivity.actionStart(activity, url);
        // Updates the stored shop version status only when a new shop was flagged at the moment of
        // the click.
        if (AppConfig.getInstance().hasNewShop()) {
            AppConfig.getInstance().updateLastShopVersionStatus();
        }
    }

    @OnClick(R.id.group_anchor_about)
    public void go2AnchorAboutUI() {//关于
        AnchorAboutActivity.start(activity);
    }

    @OnClick(R.id.group_fans_medal)
    public void go2FansMedalUI() {//粉丝勋章
        UserFansMedalActivity.start(activity);
    }

    @OnClick(R.id.group_red_packet)
    public void go2RedPacketUI() {//红包
        String url = UrlConfig.getUrl(UrlConfig.URL_RED_PACKET);
        UrlActivity.actionStart(activity, url);
    }

    @OnClick(R.id.group_vip_center)
    public void go2VipCenterUI() {//vip中心
        String url = UrlConfig.getUrl(UrlConfig.URL_VIP_CENTER);
        UrlActivity.actionStart(activity, url, false, REQUEST_CODE, null, false, false, 7);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregisters from activity, the same context that registerCustomerReceiver used to
        // register.
        activity.unregisterReceiver(customerReceiver);
    }

    /**
     * A non-static inner class, so onReceive can update the fragment's badge view directly. A
     * missing "noReadCount" extra defaults to 0, which hides the badge, and a count over 99 shows
     * "99+", the same as at registration.
     */
    public class MyCustomerReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            int unreadCount = intent.getIntExtra("noReadCount", 0);
            if (unreadCount > 0) {
                mTvCustomerUnRead.setVisibility(View.VISIBLE);
                mTvCustomerUnRead.setText(unreadCount > 99 ? "99+" : unreadCount + "");
            } else {
                mTvCustomerUnRead.setVisibility(View.GONE);
            }
        }
    }
}
