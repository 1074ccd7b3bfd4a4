/*
 * Builds the signed-in user's "me" page: showLoading fills the header from the UserInfoConfig
 * singleton and then rebuilds a nine-tile menu grid whose click positions send the user to web
 * pages, activities, customer-service chat or the start-live flow. SocialInfoPresenter is created
 * in initViews and hands itself back through onResult. Its loadPhotos is triggered by
 * pull-to-refresh, by onFragmentShown and by a return from the follow lists, and hideLoading stops
 * the spinner. The customer-service unread badge on menu entry 7 is fed by a Sobot broadcast
 * receiver registered in initViews and by polling SobotApi each time the fragment is shown. The
 * receiver and EventBus are released in onDestroy.
 */
package com.lormedex.feizao.social.fragment;

import android.app.Activity;
import android.app.AlertDialog;
import android.arch.lifecycle.Lifecycle;
import android.arch.lifecycle.LifecycleOwner;
import android.content.BroadcastReceiver;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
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
import com.lormedex.feizao.base.BaseMvpFragment;
import com.lormedex.feizao.common.ApiConfig;
import com.lormedex.feizao.common.AppUpdater;
import com.lormedex.feizao.common.UrlConfig;
import com.lormedex.feizao.common.Utils;
import com.lormedex.feizao.common.Analytics.StatLogger;
import com.lormedex.feizao.config.AppLocalConfig;
import com.lormedex.feizao.config.UserInfoConfig;
import com.lormedex.feizao.fansmedal.activity.AnchorAboutActivity;
import com.lormedex.feizao.fansmedal.activity.UserFansMedalActivity;
import com.lormedex.feizao.live.api.LiveRoomApi;
import com.lormedex.feizao.live.api.SocialRoomApi;
import com.lormedex.feizao.live.activities.ReadyToLiveActivity;
import com.lormedex.feizao.live.model.LiveState;
import com.lormedex.feizao.live.model.SocialLiveState;
import com.lormedex.feizao.model.AlbumBean;
import com.lormedex.feizao.android.util.DialogUtils;
import com.lormedex.feizao.android.util.NavigationUtils;
import com.lormedex.feizao.social.activity.EditUserInfoActivity;
import com.lormedex.feizao.social.contract.PhotoContract;
import com.lormedex.feizao.social.model.FirstCharge;
import com.lormedex.feizao.social.model.UserMenu;
import com.lormedex.feizao.social.itemviewbinder.UserMenuViewBinder;
import com.lormedex.feizao.social.presenter.SocialInfoPresenter;
import com.lormedex.feizao.ui.ChooseLiveTypeBottomSheetFragment;
import com.lormedex.feizao.ui.ConfirmDialog;
import com.lormedex.feizao.ui.widget.recyclerview.GridSpacingDecoration;
import com.lormedex.feizao.user.act.FollowersActivity;
import com.lormedex.feizao.user.act.FollowingActivity;
import com.gj.basemodule.image.ImageLoader;
import com.gj.basemodule.common.AppConfig;
import com.sytadex.lib.network.ApiObserver;
import com.sobot.chat.SobotApi;
import com.sobot.chat.api.enumtype.SobotChatTitleDisplayMode;
import com.sobot.chat.api.model.Information;
import com.sobot.chat.utils.ToastUtil;
import com.uber.autodispose.AutoDispose;
import com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider;
import com.umeng.analytics.MobclickAgent;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

import me.drakeet.multitype.MultiTypeAdapter;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import tv.zenlemex.core.network.exception.ApiException;
import tv.zenlemex.core.util.AppUtils;

/**
 * 我的
 */

public class UserFragmentTheme3_4 extends BaseMvpFragment implements PhotoContract.PhotoView {
    /**
     * Request codes handed to launched activities. onActivityResult switches on the edit and
     * follow codes to decide what to redraw or reload, while REQUEST_CODE_URL tags the recharge
     * and VIP web pages.
     */
    private static final int REQUEST_CODE_EDIT_USER_INFO = 241;
    private static final int REQUEST_CODE_URL = 513;
    private static final int REQUEST_CODE_FOLLOW = 256;

    /**
     * refresh() turns the spinner on after layout and hideLoading turns it off.
     */
    @BindView(R.id.swipe_refresh)
    SwipeRefreshLayout mRefreshLayout;

    @BindView(R.id.iv_avatar)
    ImageView mIvAvatar;
    @BindView(R.id.tv_nickname)
    TextView mTvNickname;
    @BindView(R.id.iv_plus_v)
    ImageView mIvPlusV;
    @BindView(R.id.tv_edit)
    TextView mTvEdit;
    @BindView(R.id.tv_followers_count)
    TextView mTvFollowersCount;
    @BindView(R.id.tv_following_count)
    TextView mTvFollowingCount;
    @BindView(R.id.tv_guard_count)
    TextView mTvGuardCount;
    @BindView(R.id.tv_user_id)
    TextView mTvUserId;
    @BindView(R.id.tv_user_medals)
    TextView mTvUserMedals;
    @BindView(R.id.tv_income)
    TextView mTvIncome;
    @BindView(R.id.tv_balance)
    TextView mTvBalance;

    @BindView(R.id.recycler_view)
    RecyclerView mRecyclerView;
    @BindView(R.id.group_income)
    RelativeLayout mGroupIncome;

    @BindView(R.id.iv_first_charge)
    ImageView mIvFirstCharge;

    /**
     * Shown only while the user has no mobile number and has not closed the banner;
     * closeBindPhoneUI and a successful bind hide it.
     */
    @BindView(R.id.group_bind_phone)
    RelativeLayout mGroupBindPhone;    //绑定手机统一入口

    /**
     * Null until the presenter's constructor calls onResult, so every later use outside the
     * refresh listener checks it first.
     */
    private PhotoContract.PhotoPresenter presenter;
    private MultiTypeAdapter adapter;

    /**
     * Registered on the host activity in initViews and unregistered in onDestroy; the two calls
     * must stay paired.
     */
    private BroadcastReceiver receiver;
    /**
     * Snapshot taken once in initViews of whether Sobot had unread messages; initMenus copies it
     * into the customer-service entry each time it rebuilds the list.
     */
    private boolean unreadMessage;
    /**
     * Null until showLoading first runs initMenus. updateUnreadCount addresses index 7 directly,
     * so the list order must keep customer service at that index.
     */
    private List<UserMenu> menus;
    /**
     * Holds the progress dialog from whichever live request was started last; dismissProgress
     * closes it on success or error.
     */
    private AlertDialog progressDialog;
    /**
     * Created lazily and reused, so repeated taps check isShowing4 on the same sheet instead of
     * stacking new ones.
     */
    private ChooseLiveTypeBottomSheetFragment liveTypeDialog;

    public static UserFragmentTheme3_4 newInstance() {
        return new UserFragmentTheme3_4();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_user_theme_3_4;
    }

    @Override
    protected void initViews() {
        // presenter 在构造时通过 setPresenter 回传
        new SocialInfoPresenter(this);
        // 设置下拉刷新颜色
        mRefreshLayout.setColorSchemeResources(R.color.a_bg_color_da500e, android.R.color.holo_green_light,
                android.R.color.holo_orange_light, android.R.color.holo_red_light);
        // The adapter must exist before showLoading calls initMenus, and the receiver must be
        // registered first because initMenus reads the unreadMessage flag it sets.
        initMenuAdapter();
        ConfirmDialog.init();
        // Registers for Sobot unread broadcasts and records whether the current unread count is
        // above zero.
        unreadMessage = registerUnreadReceiver();
        // 隐藏左边入口
        if (AppConfig.getInstance().theme == 3) {
            // Theme 3 hides the left entry, whose click handler goBack would otherwise finish the
            // activity.
            rootView.findViewById(R.id.group_left).setVisibility(View.GONE);
        }
    }

    private void initMenuAdapter() {
        adapter = new MultiTypeAdapter();
        // The position received equals the third UserMenu argument set in initMenus; for example
        // tapping the third tile (position 2) runs onSwitchLive. A position outside 0 to 8 does
        // nothing except the redraw below.
        adapter.register(UserMenu.class, new UserMenuViewBinder(position -> {
            switch (position) {
                case 0:
                    openVipCenter();
                    break;
                case 1:
                    openLevelPage();
                    break;
                case 2:
                    // 直播
                    onSwitchLive();
                    break;
                case 3:
                    openFansMedal();
                    break;
                case 4:
                    // 礼物
                    openKnapsack();
                    break;
                case 5:
                    openShop();
                    break;
                case 6:
                    openFeedback();
                    break;
                case 7:
                    contactCustomerService();
                    break;
                case 8:
                    openSettings();
                    break;
            }
            // Rebinds every tile after any tap, so a badge cleared during the action, such as by
            // contactCustomerService, is redrawn.
            adapter.notifyDataSetChanged();
        }));
        mRecyclerView.setAdapter(adapter);
        // Three columns give three rows for the nine entries; the decoration adds 2 dp of spacing
        // converted to pixels.
        mRecyclerView.setLayoutManager(new GridLayoutManager(activity, 3));
        mRecyclerView.addItemDecoration(new GridSpacingDecoration(3, tv.zenlemex.core.util.AppUtils.dpToPx(2), false));
    }

    private void openKnapsack() {
        String url = UrlConfig.getUrl(UrlConfig.URL_PROPS);
        UrlActivity.actionStart(activity, url);
    }

    /**
     * A social-room moderator gets a choice of live type only while AppConfig.status is 0; with
     * any other status, or for a non-moderator, the regular live check runs directly.
     */
    private void onSwitchLive() {
        // 埋点
        StatLogger.getInstance().logPlainEvent("switchLive");
        UserInfoConfig userInfoConfig = UserInfoConfig.getInstance();
        AppConfig appConfig = AppConfig.getInstance();
        if (userInfoConfig.isSocialRoomModerator && appConfig.status == 0) {
            showLiveTypeDialog();
        } else {
            startLiveDirect();
        }
    }

    private void startLiveDirect() {
        // The request runs on the io thread and results arrive on the main thread. The later
        // subscribeOn(mainThread) makes doOnSubscribe, which shows the progress dialog, run on the
        // main thread, while the earlier subscribeOn still moves the network call to io.
        // AutoDispose drops the subscription at ON_DESTROY so no callback reaches a destroyed
        // fragment.
        LiveRoomApi.getInstance().getLiveState()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(disposable -> progressDialog = Utils.showProgress(activity))
                .subscribeOn(AndroidSchedulers.mainThread())
                .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY)))
                .subscribe(new ApiObserver<LiveState>() {
                    @Override
                    public void onNext(LiveState state) {
                        onLiveState(state);
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        super.onError(throwable);
                        // The dialog is closed on both the error path and the success path, so it
                        // never stays up after the request ends.
                        dismissProgress();
                    }

                    public void onLiveState(LiveState liveState) {
                        dismissProgress();
                        handleLiveState(liveState);
                    }
                });
    }

    //是否是多人直播
    private void startLiveRoom(String rid, boolean isMultiLive) {
        // A second tap within 500 ms is ignored. Nothing happens when the user is not logged in or
        // the room id is empty; after a launch the user is marked locally as a verified moderator.
        if (Utils.isFastDoubleClick(500)) return;
        if (AppLocalConfig.getInstance().isLogged) {
            if (!TextUtils.isEmpty(rid)) {
                MobclickAgent.onEvent(FeizaoApp.appContext, "clickLiveButton");
                ReadyToLiveActivity.start(activity, rid, false, isMultiLive);
                UserInfoConfig.getInstance().updateIsIdVerifiedModerator(true);
            }
        }
    }

    /**
     * canLive 1 opens a regular (not multi-person) room with the returned rid, 3 shows the
     * server's reason in a dialog, and 5 opens a web page. Any other value does nothing, and the
     * progress dialog has already been dismissed by then.
     */
    private void handleLiveState(LiveState liveState) {
        switch (liveState.canLive) {
            case 1:
                startLiveRoom(liveState.rid, false);
                break;
            case 3:
                DialogUtils.showMessageDialog(activity, liveState.reason)
                        .setCanceledOnTouchOutside(true);
                break;
            case 5:
                try {
                    String url = liveState.url;
                    // Keeps only the last path segment, slash included, and rebases it on
                    // ApiConfig.WEB_BASE_URL; for example ".../auth/verify" gives "/verify". A
                    // null url, or one with no slash where lastIndexOf returns -1 and substring
                    // throws, ends in the server_error toast.
                    int index = url.lastIndexOf("/");
                    String str = url.substring(index, url.length());
                    str = ApiConfig.WEB_BASE_URL + str;
                    UrlActivity.actionStart(activity, str, false, 8209);
                } catch (Exception e) {
                    AppUtils.showToastRes(R.string.server_error);
                }
                break;
        }
    }

    /**
     * Does nothing when no dialog was ever shown or when it has already been closed, so both
     * callbacks may call it.
     */
    private void dismissProgress() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    private void showLiveTypeDialog() {
        // The sheet is only shown when it is not already visible. The listener is set again after
        // each show, replacing the previous one, and the sheet is dismissed before acting on the
        // choice.
        if (liveTypeDialog == null) {
            liveTypeDialog = ChooseLiveTypeBottomSheetFragment.newInstance();
        }
        if (!liveTypeDialog.isShowing4()) {
            liveTypeDialog.show(getChildFragmentManager(), null);
            liveTypeDialog.setListener(socialLive -> {
                liveTypeDialog.dismiss();
                if (socialLive) {
                    // Choosing social live first checks whether the separate social app must be
                    // downloaded; if so, the download prompt replaces the live check.
                    if (Utils.shouldDownloadSocialApk()) {
                        showDownloadDialog();
                    } else {
                        startSocialLive();
                    }
                } else {
                    startLiveDirect();
                }
            });
        }
    }

    private void startSocialLive() {
        // Uses the same threading, progress dialog and ON_DESTROY disposal as startLiveDirect; on
        // success it opens a multi-person room with the returned rid.
        SocialRoomApi.getInstance().checkCanLive().subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(disposable -> progressDialog = Utils.showProgress(activity))
                .subscribeOn(AndroidSchedulers.mainThread())
                .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY)))
                .subscribe(new ApiObserver<SocialLiveState>() {
                    @Override
                    public void onNext(SocialLiveState state) {
                        onSocialLiveState(state);
                    }

                    public void onSocialLiveState(SocialLiveState socialLiveState) {
                        dismissProgress();
                        startLiveRoom(socialLiveState.rid, true);
                    }

                    @Override
                    protected boolean onApiFailed(ApiException e) {
                        boolean show = true;
                        switch (e.getCode()) {
                            case 50031:
                                show = false;
                                DialogUtils.showMessageDialog(activity, e.getMessage())
                                        .setCanceledOnTouchOutside(true);
                                break;
                            case 50025:
                                show = false;
                                DialogUtils.showMessageDialog(activity, e.getMessage())
                                        .setCanceledOnTouchOutside(true);
                                break;
                        }

                        return show;
                    }


                    @Override
                    public void onError(Throwable throwable) {
                        super.onError(throwable);
                        dismissProgress();
                    }
                });
    }

    private void showDownloadDialog() {
        // The prompt text comes from AppConfig's socialLive settings and is left-aligned; only the
        // positive button starts the download.
        String msg = AppConfig.getInstance().socialLive.startLiveMsg;
        new ConfirmDialog.Builder(activity)
                .setMessage(msg)
                .setMessageGravity(Gravity.START)
                .setNegativeText(R.string.cancel)
                .setPositiveText(R.string.download_immediately)
                .setPositiveListener(v -> downloadSocialApk())
                .build()
                .show();
    }

    private void downloadSocialApk() {
        // With an empty download url nothing happens; otherwise AppUpdater starts downloading from
        // that url.
        if (!TextUtils.isEmpty(AppConfig.getInstance().socialLive.dUrl)) {
            AppUpdater updater = new AppUpdater(activity);
            updater.startUpdate(AppConfig.getInstance().socialLive.dUrl);
        }
    }

    private void initMenus() {
        // A new list replaces the old one each time showLoading runs. The third argument of each
        // entry matches both its index and the case in the click switch, so reordering entries
        // means updating the switch and updateUnreadCount's index 7 as well.
        menus = new ArrayList<>();
        menus.add(new UserMenu(R.string.vip_center, R.drawable.icon_vip_nor, 0));
        menus.add(new UserMenu(R.string.me_level, R.drawable.icon_my_level, 1));
        menus.add(new UserMenu(R.string.me_live, R.drawable.icon_my_kb, 2));
        menus.add(new UserMenu(R.string.user_fans_medal, R.drawable.ic_fans_badge, 3));
        menus.add(new UserMenu(R.string.me_knapsack, R.drawable.icon_backpack, 4));
        menus.add(new UserMenu(R.string.shop, R.drawable.icon_store, 5));
        menus.add(new UserMenu(R.string.advice, R.drawable.icon_advice, 6));
        UserMenu menu = new UserMenu(R.string.contact_cust, R.drawable.icon_customer, 7);
        // After a rebuild the badge shows the snapshot from initViews until the next broadcast or
        // onFragmentShown updates it.
        menu.unread = unreadMessage;
        menus.add(menu);
        menus.add(new UserMenu(R.string.settings, R.drawable.icon_shezhi, 8));
        adapter.setItems(menus);
        adapter.notifyDataSetChanged();
    }

    private boolean registerUnreadReceiver() {
        IntentFilter filter = new IntentFilter();
        // Sobot sends this action with the unread count; registering on the activity ties delivery
        // to the activity's context.
        filter.addAction("sobot_unreadCountBrocast");//连接成功自动下发消息action
        receiver = new MyCustomerReceiver();
        activity.registerReceiver(receiver, filter);
        // True when SobotApi reports at least one unread message at registration time.
        return SobotApi.getUnreadMsg(activity, null) > 0;
    }

    private void updateUnreadCount(int unread) {
        // Before the first showLoading there is no list and the count is dropped. Any positive
        // count turns the badge on, so 3 gives true, and 0 or less turns it off.
        if (menus != null) {
            menus.get(7).unread = (unread > 0);
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    protected void initListeners() {
        // Each pull reloads through the presenter; the spinner stops when hideLoading is called.
        mRefreshLayout.setOnRefreshListener(() -> presenter.loadPhotos());
    }

    // region presenter

    @Override
    public void onResult(final PhotoContract.PhotoPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public LifecycleOwner getLifecycleOwner() {
        return this;
    }

    // endregion

    @Override

    public void showLoading() {      //可改成QuickDataBind
        // Every header value is read from the UserInfoConfig singleton, not from presenter
        // results, so calling this again after the config changes redraws the page. Note that
        // fansNum is shown as the followers count and attentionNum as the following count.
        String avatar = UserInfoConfig.getInstance().headPic;
        String nickName = UserInfoConfig.getInstance().nickname;
        String balance = UserInfoConfig.getInstance().coin;
        String signature = UserInfoConfig.getInstance().signature;
        String level = "" + UserInfoConfig.getInstance().level;
        String verifyInfo = UserInfoConfig.getInstance().verifyInfo;
        String moderatorLevel = "" + UserInfoConfig.getInstance().moderatorLevel;
        String fansMedal = UserInfoConfig.getInstance().fansMedal;
        int gender = UserInfoConfig.getInstance().sex;
        String incomeAvailable = UserInfoConfig.getInstance().incomeAvailable;
        int followingNum = UserInfoConfig.getInstance().fansNum;
        int followNum = UserInfoConfig.getInstance().attentionNum;
        int guardNum = UserInfoConfig.getInstance().guardNum;
        String mobile = UserInfoConfig.getInstance().mobile;
        String vipIconUrl = UserInfoConfig.getInstance().vip;
        FirstCharge firstCharge = UserInfoConfig.getInstance().encourageFirstRechargeInfo;
        int type = UserInfoConfig.getInstance().type;

        if (!TextUtils.isEmpty(avatar) && avatar.indexOf("://") == -1) {
            avatar = "file://" + avatar;
        }

        mTvNickname.setText(nickName);

        mTvUserId.setText(AppUtils.getFormattedString(R.string.user_id, UserInfoConfig.getInstance().id));

        ImageLoader.getInstance()
                .loadImage(FeizaoApp.appContext, mIvAvatar, avatar, R.drawable.bg_user_default, R.drawable.bg_user_default);

        if (!TextUtils.isEmpty(verifyInfo)) {
            mIvPlusV.setVisibility(View.VISIBLE);
        } else {
            mIvPlusV.setVisibility(View.GONE);
        }
        mTvFollowersCount.setText(followingNum + "");
        mTvFollowingCount.setText(followNum + "");
        mTvGuardCount.setText(guardNum + "");

        // The medal line is built as spannable images: the fans medal from usermodel_base plus
        // fansMedal at medal size, then the VIP icon at level-icon width, each preceded by a
        // space. If both are empty the text is cleared.
        SpannableStringBuilder sp = new SpannableStringBuilder();
        // 等级、vip图标
        int levelIconWidth = (int) getResources().getDimension(R.dimen.icon_level_width);
        if (!TextUtils.isEmpty(fansMedal)) {
            int width = (int) AppUtils.getDimension(R.dimen.fans_medal_width);
            int height = (int) AppUtils.getDimension(R.dimen.fans_medal_height);
            sp.append(" ").append(Utils.getImageToSpannableString(mTvUserMedals, AppConfig.getInstance().usermodel_base + fansMedal, width, height));
        }
        if (!TextUtils.isEmpty(vipIconUrl)) {
            //VIP
            sp.append(" ").append(Utils.getImageToSpannableString(mTvUserMedals, vipIconUrl, levelIconWidth));
        }
        mTvUserMedals.setText(sp);

        // The income group is hidden only when the value is null, so a value such as "0.00" is
        // still shown.
        if (incomeAvailable != null) {  //0.00应该也要显示吧
            mGroupIncome.setVisibility(View.VISIBLE);
            mTvIncome.setText(incomeAvailable);
        } else {
            mGroupIncome.setVisibility(View.GONE);
        }

        // 余额
        if (!Utils.isStrEmpty(balance)) {
            mTvBalance.setText(balance);
        }

        if (TextUtils.isEmpty(mobile) && !UserInfoConfig.getInstance().isHideBindPhone) {
            mGroupBindPhone.setVisibility(View.VISIBLE);
        } else {
            mGroupBindPhone.setVisibility(View.GONE);
        }

        // 鼓励充值
        if (firstCharge != null && firstCharge.isShow) {
            mIvFirstCharge.setVisibility(View.VISIBLE);
            ImageLoader.getInstance().loadImage(activity, mIvFirstCharge, firstCharge.imagePrefix + firstCharge.homeImageName);
        } else
            mIvFirstCharge.setVisibility(View.GONE);

        // Rebuilding the menu last means the grid is refreshed along with the header on every
        // call.
        initMenus();
    }

    @OnClick(R.id.group_left)
    public void goBack() {
        activity.finish();
    }

    @OnClick(R.id.tv_edit)
    public void go2EditUserInfoUI() {
        MobclickAgent.onEvent(FeizaoApp.appContext, "editInpersonalPage");
        EditUserInfoActivity.start(activity, REQUEST_CODE_EDIT_USER_INFO);
    }

    @OnClick(R.id.group_guard)
    public void go2GuardUI() {
        // The guard page is addressed by appending the user id to the configured page url.
        String url = UrlConfig.getUrl(UrlConfig.GUARD_PAGE) + UserInfoConfig.getInstance().id;
        UrlActivity.actionStart(activity, url);
    }

    @OnClick(R.id.group_followers)
    public void go2FollowersUI() {
        MobclickAgent.onEvent(FeizaoApp.appContext, "clickmyFollowlist");
        // The follow lists are opened with REQUEST_CODE_FOLLOW, so returning from them triggers a
        // presenter reload in onActivityResult.
        FollowersActivity.actionStart(activity, UserInfoConfig.getInstance().id, true, REQUEST_CODE_FOLLOW);
    }

    @OnClick(R.id.group_following)
    public void go2FollowingUI() {
        MobclickAgent.onEvent(FeizaoApp.appContext, "clickmyLovelist");
        FollowingActivity.actionStart(activity, UserInfoConfig.getInstance().id, true,
                REQUEST_CODE_FOLLOW);
    }

    @OnClick(R.id.group_income)
    public void go2IncomeUI() {
        MobclickAgent.onEvent(FeizaoApp.appContext, "earnings");
        String url = UrlConfig.getUrl(UrlConfig.URL_INCOME);
        UrlActivity.actionStart(activity, url);
    }

    @OnClick(R.id.group_balance)
    public void go2BalanceUI() {
        MobclickAgent.onEvent(FeizaoApp.appContext, "clickPaopao");
        // 充值埋点 8，直接打开充值页面
        StatLogger.getInstance().logPlainEvent("clickPaopao");
        // The via=info query is appended before getUrl resolves the page. Two analytics events
        // bracket the launch: one before opening the page and one after it.
        String url = UrlConfig.getUrl(UrlConfig.RECHARGE_URL + "?via=info");
        UrlActivity.actionStart(activity, url, false, REQUEST_CODE_URL, null, false,
                false, 8);
        // 我的界面点击充值入口的人数
        StatLogger.getInstance().logEvent("CilckRechargeButtonOfMine");
    }

    public void openTaskCenter() {
        String url = UrlConfig.getUrl(UrlConfig.URL_TASK_CENTER);
        UrlActivity.actionStart(activity, url);
    }

    public void openInviteFriends() {
        String url = UrlConfig.getUrl(UrlConfig.URL_INVITE_FRIENDS);
        UrlActivity.actionStart(activity, url);
    }

    /**
     * 打开反馈页
     */
    public void openFeedback() {
        NavigationUtils.startActivity(activity, FeedbackActivity.class, false, null, null);
    }

    /**
     * 联系客服
     */
    public void contactCustomerService() {
        // Fills the Sobot user info with beautyId as uid, a name of level, nickname and app name
        // joined by hyphens (level 12 and nickname "nick" give "12-nick-" followed by the app
        // name) and the stored mobile, then starts the chat.
        MobclickAgent.onEvent(FeizaoApp.appContext, "contactWithCustomerService");
        boolean isLargeCustomer = UserInfoConfig.getInstance().largeCustomer;
        Information info = new Information();
        info.setUid(UserInfoConfig.getInstance().beautyId);
        info.setUname(UserInfoConfig.getInstance().level + "-" + UserInfoConfig.getInstance().nickname + "-"
                + getString(R.string.app_name));
        info.setTel(UserInfoConfig.getInstance().mobile);
        info.setAppkey("");

        SobotApi.setChatTitleDisplayMode(activity, SobotChatTitleDisplayMode.ShowFixedText, isLargeCustomer ?
                "" : "");
        info.setSkillSetId(isLargeCustomer ?  ""
                : "");
        info.setArtificialIntelligence(false);//不要机器人聊天了
        info.setUseVoice(false);
        info.setInitModeType(2);//设置客服连接模式（0、转人工时不直接连接坐席，转为排队等待的玩法，需要机器人先关闭；1、转人工时直接连接坐席，转为排队等待的玩法，需要机器人先关闭；2.使用原来的智能客服模式）
        SobotApi.setIsLargeCustomer(isLargeCustomer);
        SobotApi.startSobotChat(activity, info);
        // 点击后隐藏未读消息个数
        updateUnreadCount(0);
    }

    public class MyCustomerReceiver extends BroadcastReceiver {
        /**
         * 接收到连接成功的广播
         */
        @Override
        public void onReceive(Context context, Intent intent) {
            // A missing extra counts as 0, which clears the badge.
            int unreadCount = intent.getIntExtra("noReadCount", 0);
            updateUnreadCount(unreadCount);
        }
    }

    /**
     * 打开主播须知
     */
    public void openAnchorAbout() {
        AnchorAboutActivity.start(activity);
    }

    /**
     * 粉丝勋章
     */
    public void openFansMedal() {
        UserFansMedalActivity.start(activity);
    }

    /**
     * 粉丝勋章
     */
    public void openFansMedalWebPage() {
        String url = UrlConfig.getUrl(UrlConfig.FANS_SYSTEM);
        UrlActivity.actionStart(activity, url);
    }

    /**
     * VIP中心
     */
    public void openVipCenter() {
        String url = UrlConfig.getUrl(UrlConfig.URL_VIP_CENTER);
        UrlActivity.actionStart(activity, url, false, REQUEST_CODE_URL, null, false,
                false, 7);
    }

    /**
     * 打开设置页
     */
    public void openSettings() {
        MobclickAgent.onEvent(FeizaoApp.appContext, "clickSettingButton");
        NavigationUtils.startActivity(activity, SettingsActivity.class, false, null, null);
    }

    public void openLevelPage() {
        MobclickAgent.onEvent(FeizaoApp.appContext, "level");
        UrlActivity.actionStart(activity, UrlConfig.getUrl(UrlConfig.URL_LEVEL));
    }

    /**
     * 商店
     */
    public void openShop() {
        StatLogger.getInstance().logPlainEvent("clickStoreInMine");
        String url = UrlConfig.getUrl(UrlConfig.URL_STORE);
        UrlActivity.actionStart(activity, url);
        // 更新本地版本状态
        if (AppConfig.getInstance().hasNewShop()) {
            AppConfig.getInstance().updateLastShopVersionStatus();
        }
    }


    @Override
    protected void onFragmentShown() {
        super.onFragmentShown();
        // Reloads through the presenter once it exists and polls Sobot each time the page is
        // shown, so the badge follows messages that arrived while it was hidden.
        if (presenter != null) {
            presenter.loadPhotos();
        }
        updateUnreadCount(SobotApi.getUnreadMsg(activity, null));
    }

    @Override
    public void hideLoading() {
        mRefreshLayout.setRefreshing(false);
    }

    /**
     * @return 是否需要加载数据列表
     */
    @Override
    public boolean hasPhotos() {
        // Data is requested only while the fragment is attached to its activity.
        return isAdded();
    }


    @Override
    public void showPhotos(List<AlbumBean> topics) {
    }

    /**
     * 刷新方法
     */
    @Override
    public void refresh() {
        // 在布局完成后再显示刷新进度
        mRefreshLayout.post(() -> mRefreshLayout.setRefreshing(true));
    }


    // region 生命周期等方法

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Returning from the editor redraws the header from the config, and returning from a
        // follow list reloads through the presenter. Code 4098 matches go2BindPhoneUI and hides
        // the banner only on RESULT_OK.
        switch (requestCode) {
            case REQUEST_CODE_EDIT_USER_INFO:
                showLoading();
                break;
            case REQUEST_CODE_FOLLOW: // 关注
                if (presenter != null) {
                    presenter.loadPhotos();
                }
                break;
            case 4098:
                if (resultCode == Activity.RESULT_OK) {
                    mGroupBindPhone.setVisibility(View.GONE);
                }
                break;
        }
    }

    @Override
    public void onCreate(@NonNull Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registration here pairs with the unregister in onDestroy; without it the bind-success
        // event never arrives.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releases the receiver registered in initViews on the same activity.
        activity.unregisterReceiver(receiver);
        EventBus.getDefault().unregister(this);
    }

    // endregion

    // region EventBus

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(PhoneBindActivity.BindSuccessEvent event) {
        // A successful bind elsewhere both hides the banner and stores the hidden flag, via
        // closeBindPhoneUI.
        closeBindPhoneUI();
    }

    /**
     * 复制用户ID
     */
    @OnClick(R.id.btn_copy)
    public void onCopy() {
        // Copies beautyId, while the id text shown in the header is built from UserInfoConfig.id.
        ClipboardManager cmb = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        cmb.setPrimaryClip(ClipData.newPlainText("text", UserInfoConfig.getInstance().beautyId));
        ToastUtil.showToast(activity, getString(R.string.me_copy_finish));
    }

    @OnClick(R.id.group_close_bind_phone)      //默认为gone
    public void closeBindPhoneUI() {
        // Storing the flag keeps the banner hidden on later showLoading calls even while no mobile
        // number is set.
        UserInfoConfig.getInstance().updateIsHideBindPhone(true);
        mGroupBindPhone.setVisibility(View.GONE);
    }

    @OnClick(R.id.iv_bind_phone)
    public void go2BindPhoneUI() {
        // Uses request code 4098, which onActivityResult checks to hide the banner after a
        // successful bind.
        NavigationUtils.startBindPhoneActivity(activity, 4098, false);
    }

    // endregion
}
