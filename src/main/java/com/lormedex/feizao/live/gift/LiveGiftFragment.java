/*
 * Hosts the live-room gift panel: a tabbed ViewPager of gift pages, a balance line, a level label,
 * count and receiver buttons and a send button. initMembers builds the presenter, sender,
 * selector, count picker and a panel delegate chosen by the social-live argument; initViews relies
 * on that delegate, and initData needs a presenter already supplied through setPresenter or
 * onResult. Results come in through the GiftContract methods it implements: onRoomGiftSelected
 * fills the pages, showGiftNums sets count options and sendGift shows a message. Page index 1 is
 * treated as the backpack page throughout; selecting it refreshes the backpack and hides its
 * unread mark.
 */
package com.lormedex.feizao.live.gift;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.orhanobut.logger.Logger;
import com.lormedex.feizao.FeizaoApp;
import com.lormedex.feizao.R;
import com.lormedex.feizao.activities.UrlActivity;
import com.lormedex.feizao.android.util.SpannableTextUtil;
import com.lormedex.feizao.base.BaseFragment;
import com.lormedex.feizao.common.AppConstants;
import com.lormedex.feizao.common.UrlConfig;
import com.lormedex.feizao.common.Utils;
import com.lormedex.feizao.common.Analytics.StatLogger;
import com.lormedex.feizao.config.AppLocalConfig;
import com.lormedex.feizao.config.UserInfoConfig;
import com.lormedex.feizao.fansmedal.model.LiveFansGift;
import com.lormedex.feizao.library.util.LogUtil;
import com.lormedex.feizao.live.activities.LiveCameraStreamActivity;
import com.lormedex.feizao.live.activity.SocialLiveAnchorsActivity;
import com.lormedex.feizao.live.api.SeatManager;
import com.lormedex.feizao.live.contract.GiftContract;
import com.lormedex.feizao.live.model.LiveBroadcastCard;
import com.lormedex.feizao.live.model.LiveGift;
import com.lormedex.feizao.live.model.LiveGiftNum;
import com.lormedex.feizao.live.model.LiveRoomGifts;
import com.lormedex.feizao.live.model.SocialLiveAnchorCameraInfoBean;
import com.lormedex.feizao.live.presenter.LiveGiftPresenter;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

import tv.zenlemex.core.util.AppUtils;

/**
 * 礼物面板
 */
public class LiveGiftFragment extends BaseFragment implements ViewPager.OnPageChangeListener, View.OnClickListener,
        GiftContract.GiftPresenter {
    /**
     * Argument key read in initMembers to pick the panel delegate; the room id is stored under a
     * literal key instead.
     */
    private static final String EXTRA_IS_SOCIAL_LIVE = "extra_is_social_live";
    private static final String TAG = LiveGiftFragment.class.getSimpleName();

    /** notified when the backpack is refreshed */
    private OnBackpackChangedListener onRefreshListener;

    /** gift container view pager. */
    private ViewPager viewPager;

    /** PagerAdapter wraps fragments */
    private GiftPagerAdapter pagerAdapter;

    /** gift count picker */
    private GiftSendHelper giftCountPicker;

    /** gift sending button. */
    private Button sendButton;

    private TextView levelView;
    private Button giftCountButton, receiverButton;

    /** gift view-pager tab gallery */
    private TabLayout tabLayout;

    /** jump icon view */
    private ImageView jumpIcon;
    private View unreadView; // 新礼物未读标记

    /** current user's balance. */
    private TextView balanceView;

    /**
     * Latest room data from updateData; each field is replaced only by a non-null value, and
     * initData hands all three to the presenter.
     */
    private LiveRoomGifts roomGifts;
    private LiveFansGift fansGift;
    private LiveBroadcastCard broadcastCard;

    /**
     * Values kept from a restoreState call that failed before setup finished; initViews applies
     * the index and initData the panel visibility.
     */
    private boolean pendingSocialLive;
    private int pendingIndex;

    private GiftSelector giftSelector;
    private GiftSender giftSender;
    /**
     * Chosen in initMembers from the social-live argument; it styles the tabs, builds the page
     * fragments and holds the selected seat index used when sending.
     */
    private GiftPanelDelegate quickSelector;

    /**
     * Only assigned through setPresenter or onResult; initData, refreshBackpack and restoreState
     * dereference it.
     */
    private GiftContract.GiftView presenter;

    /**
     * New instance of LiveGiftFragment.
     */
    public static LiveGiftFragment newInstance(boolean isSocialLive, String rid) {
        // Both values go into the arguments bundle, which survives fragment recreation;
        // initMembers reads them back.
        LiveGiftFragment fragment = new LiveGiftFragment();

        Bundle bundle = new Bundle();
        bundle.putBoolean(EXTRA_IS_SOCIAL_LIVE, isSocialLive);
        bundle.putString("EXTRA_RID", rid);
        fragment.setArguments(bundle);

        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_live_gift;
    }

    @Override
    protected void initViews() {
        balanceView = rootView.findViewById(R.id.tv_balance);
        viewPager = rootView.findViewById(R.id.view_pager);
        jumpIcon = rootView.findViewById(R.id.iv_jump_icon);
        tabLayout = rootView.findViewById(R.id.tab_layout);
        giftCountButton = rootView.findViewById(R.id.btn_gift_count);
        receiverButton = rootView.findViewById(R.id.btn_gift_receiver);
        sendButton = rootView.findViewById(R.id.btn_send);
        levelView = rootView.findViewById(R.id.tv_user_level);
        // Linking before the adapter is set lets the tab layout rebuild its tabs from whatever
        // adapter the pager gets later.
        tabLayout.setupWithViewPager(viewPager);

        // init pager adapter
        pagerAdapter = new GiftPagerAdapter(getChildFragmentManager());
        viewPager.setAdapter(pagerAdapter);

        // quickSelector must already exist here, so initMembers has to run before initViews;
        // pendingIndex carries a seat index saved by an early restoreState.
        quickSelector.styleTabLayout(tabLayout);
        quickSelector.layoutAnchorView(jumpIcon);
        quickSelector.bindTargetView(receiverButton);
        quickSelector.setSelectedIndex(pendingIndex);

        // 默认显示
        jumpIcon.setVisibility(View.VISIBLE);

        loadGifts();
    }

    @Override
    public void loadGifts() {
        // Shows one more than the stored level, e.g. a stored 4 is displayed as 5.
        int level = UserInfoConfig.getInstance().level + 1;

        if (levelView != null) {
            levelView.setText(AppUtils.getFormattedString(R.string.user_level, new Object[] {level}));
        }
    }

    @Override
    protected void initMembers() {
        // Expects the arguments set by newInstance; the presenter is built with this fragment and
        // the room id.
        String rid = getArguments().getString("EXTRA_RID");
        new LiveGiftPresenter(this, rid);

        giftSender = new GiftSender(activity);
        giftSelector = new GiftSelector();
        giftCountPicker = new GiftSendHelper(activity);

        Bundle arguments = getArguments();
        // A missing bundle or a false flag falls back to the default delegate.
        if (arguments != null && arguments.getBoolean(EXTRA_IS_SOCIAL_LIVE)) {
            quickSelector = new ReceiverGiftPanelDelegate();
        } else {
            quickSelector = new DefaultGiftPanelDelegate();
        }
    }

    @Override
    protected void initListeners() {
        giftCountButton.setOnClickListener(this);
        sendButton.setOnClickListener(this);
        jumpIcon.setOnClickListener(this);
        balanceView.setOnClickListener(this);

        giftSelector.setListener((gift) -> {
        });

        levelView.setOnClickListener((v) -> {
            MobclickAgent.onEvent(FeizaoApp.appContext, "level");
            UrlActivity.actionStart(activity, UrlConfig.getUrl(UrlConfig.URL_LEVEL));
        });
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // The balance text is filled first, then the cached room data goes to the presenter before
        // it is asked to query gifts.
        clearGiftQueue();

        presenter.showGiftDetails(fansGift, roomGifts, broadcastCard);

        // 查询礼物
        presenter.refreshGifts();

        // pendingSocialLive holds a value stored by an earlier failed restoreState, and false
        // otherwise.
        presenter.setGiftPanelVisible(pendingSocialLive);
    }

    @Override
    public void clearGiftQueue() {
        String balance = UserInfoConfig.getInstance().coin;
        // A null or empty coin value is shown as 0.
        String coin = TextUtils.isEmpty(balance) ? "0" : balance;

        SpannableStringBuilder sb = new SpannableStringBuilder();
        SpannableString ss1 = SpannableTextUtil.build(AppUtils.getString(R.string.balance), "");
        SpannableString ss2 = SpannableTextUtil.build(coin, "");
        sb.append(ss1);
        sb.append(ss2);
        balanceView.setText(sb);
    }

    @Override
    public void sendGift(final String message) {
        AppUtils.showToast(message);
    }

    @Override
    public void showGiftNums(final List<LiveGiftNum> giftNums) {
        giftCountPicker.setCountOptions(giftNums);
    }

    @Override
    public void onFansGiftSelected(LiveFansGift fansGift) {
        // Any exception during the backpack update is logged and swallowed so the panel keeps
        // working.
        try {
            LivePackageGiftFragment packageFragment = getPackageFragment();
            if (packageFragment != null) {
                packageFragment.setFansGift(fansGift);

                // The boolean from the package fragment's createGridPage decides whether the
                // backpack tab's unread mark shows.
                setGiftEnabled(packageFragment.createGridPage());
            }
        } catch (Exception e) {
            String message = e.getMessage() == null ? "null" : e.getMessage();
            Logger.e(e, message);
        }
    }

    @Override
    public boolean hasPendingGift() {
        // True while the backpack page, index 1, is on screen.
        return viewPager.getCurrentItem() == 1;
    }

    @Override
    public void resetGiftState() {
        refreshBackpack();
    }

    @Override
    public void setGiftEnabled(boolean visible) {
        try {
            // The mark view is looked up in tab 1's custom view, set in onRoomGiftSelected, and
            // cached; while that view is missing the call changes nothing and retries on the next
            // call.
            if (unreadView == null) {
                TabLayout.Tab tabAt = tabLayout.getTabAt(1);
                if (tabAt != null) {
                    View customView = tabAt.getCustomView();
                    if (customView != null) {
                        unreadView = customView.findViewById(R.id.iv_unread);
                    }
                }
            }

            if (unreadView != null) {
                unreadView.setVisibility(visible ? View.VISIBLE : View.GONE);
            }
        } catch (Exception e) {
            // nothing to do now...
        }
    }

    @Override
    public void sendGiftWithCount(String giftId, int selectedCount) {
        // consumeGift returns true only when the gift ran out and was removed, so only then is the
        // selection cleared; otherwise the item stays selected.
        if (getPackageFragment().consumeGift(giftId, selectedCount)) {
            // remove selection
            giftSelector.clearSelection();
        }
    }

    private LivePackageGiftFragment getPackageFragment() {
        // Assumes page 1 of the adapter is a LivePackageGiftFragment; any other type there throws
        // ClassCastException.
        return (LivePackageGiftFragment) pagerAdapter.getItem(1);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        /* nothing to do now... */
    }

    @Override
    public void onPageSelected(int position) {
        // Entering the backpack page reloads it; every page change drops the current selection and
        // updates the corner icon.
        if (position == 1) {
            refreshBackpack();
        }

        giftSelector.clearSelection();

        updateJumpIcon(position);
    }

    // 刷新背包内容（礼物）
    private void refreshBackpack() {
        // Whether the panel is shown is passed on, so the backpack decides itself whether to
        // reload.
        boolean needRefresh = presenter.isGiftPanelShown();
        Logger.w("是否需要刷新背包... " + needRefresh);
        getPackageFragment().onTabVisible(needRefresh);

        // hide unread mark.
        setGiftEnabled(false);

        if (onRefreshListener != null) {
            onRefreshListener.onBackpackChanged();
        }
    }

    // update top-right icon image
    private void updateJumpIcon(int position) {
        // 0 商店 - 1 背包
        if (position < 2) {
            jumpIcon.setVisibility(View.VISIBLE);

            // Page 0 gets the store icon and page 1 the backpack icon; any later page hides the
            // icon.
            int drawableId = position == 0 ? R.drawable.icon_more_shangchen : R.drawable.icon_my_cars;
            jumpIcon.setImageResource(drawableId);
        } else {
            jumpIcon.setVisibility(View.GONE);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        /* nothing to do now... */
    }

    @Override
    public void onStart() {
        super.onStart();
        // The page listener is attached only while started, so page changes while stopped don't
        // trigger backpack refreshes.
        viewPager.addOnPageChangeListener(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        viewPager.removeOnPageChangeListener(this);
    }

    @Override
    public void onClick(View v) {
        // Read once before dispatch so the count picker and the send path see the same selection,
        // which may be none.
        LiveGift selected = giftSelector.getSelectedGift();

        switch (v.getId()) {
            case R.id.tv_balance:
                onRechargeClick();
                break;

            case R.id.btn_gift_count:
                // The picker writes the chosen count label back onto the count button.
                giftCountPicker.showCountPicker(giftCountButton, selected, (s) -> giftCountButton.setText(s));
                break;

            case R.id.btn_send:
                sendGift(selected);
                break;

            case R.id.iv_jump_icon:
                onStoreClick();
                break;
        }
    }

    private void onRechargeClick() {
        MobclickAgent.onEvent(FeizaoApp.appContext, "rechargeInGiftPanel");
        // Logged-out users get a login prompt instead of the recharge page.
        if (!AppLocalConfig.getInstance().isLogged) {
            Utils.requestLoginOrRegister(activity, getString(R.string.recharge_before_login), AppConstants.MAX_COUNT);
        } else {
            StatLogger.getInstance().logEvent("CilckRechargeButtonOfGiftPanel");

            String url = UrlConfig.getUrl(UrlConfig.RECHARGE_URL);
            // The landscape flag is set only when the host activity is SocialLiveAnchorsActivity.
            boolean isLiveLand = activity instanceof SocialLiveAnchorsActivity;
            UrlActivity.actionStart(activity, url, isLiveLand, 513, null, false, false, 8);
        }
    }

    // 商店, 包裹
    private void onStoreClick() {
        // The same icon opens the store on page 0 and the cars page on any other page; both calls
        // pass whether the host is LiveCameraStreamActivity.
        if (viewPager.getCurrentItem() == 0 /*点击商店*/) {
            StatLogger.getInstance().logPlainEvent("clickStoreInGiftBoardOfFeature");
            // 商店
            String store = UrlConfig.getUrl(UrlConfig.URL_STORE);
            UrlActivity.actionStart(
                    activity,
                    store,
                    activity instanceof LiveCameraStreamActivity, 516);
        } else {
            // 背包
            String store = UrlConfig.getUrl(UrlConfig.URL_CARS);
            UrlActivity.actionStart(
                    activity,
                    store,
                    activity instanceof LiveCameraStreamActivity, 516);
        }
    }

    private void sendGift(LiveGift selectedGift) {
        // The receiver is the seat at the delegate's selected index; the seat must be non-null,
        // since its mid is read directly.
        SocialLiveAnchorCameraInfoBean cameraInfoBean =
                SeatManager.getAnyInstance().getSeat(quickSelector.getSelectedIndex());
        LogUtil.logDebug(TAG, "" + cameraInfoBean.mid + " , pos : " + quickSelector.getSelectedIndex());

        // The send carries the seat's mid, the seat index and the count currently chosen in the
        // picker.
        giftSender.onSend(selectedGift, cameraInfoBean.mid, quickSelector.getSelectedIndex(),
                giftCountPicker.getSelectedCount());
    }

    @Override
    public void onRoomGiftSelected(LiveRoomGifts roomGifts) {
        // refresh page
        pagerAdapter.setFragments(quickSelector.createFragments(roomGifts));

        giftSelector.setPagerAdapter(pagerAdapter);

        // Each tab gets the gift_tab custom view, which holds the unread mark setGiftEnabled looks
        // up; getTabAt(i) expects the tab layout to already have one tab per page.
        for (int i = 0; i < pagerAdapter.getCount(); i++) {
            tabLayout.getTabAt(i).setCustomView(R.layout.gift_tab);
        }
    }

    @Override
    public void setPresenter(GiftContract.GiftView presenter) {
        this.presenter = presenter;
    }

    @Override
    public android.arch.lifecycle.LifecycleOwner getLifecycleOwner() {
        return this;
    }

    @Override
    public void onResult(GiftContract.GiftView data) {
        // onResult just routes to setPresenter.
        setPresenter(data);
    }

    public int getPendingIndex() {
        return pendingIndex;
    }

    /**
     * Null arguments leave the stored value in place, but the presenter receives the arguments as
     * passed, nulls included, not the merged fields.
     */
    public void updateData(LiveBroadcastCard broadcastCard, LiveFansGift fansGift, LiveRoomGifts roomGifts) {
        if (fansGift != null) {
            this.fansGift = fansGift;
        }

        if (roomGifts != null) {
            this.roomGifts = roomGifts;
        }

        if (broadcastCard != null) {
            this.broadcastCard = broadcastCard;
        }

        if (presenter != null) {
            presenter.showGiftDetails(fansGift, roomGifts, broadcastCard);
        }
    }

    // 显示后，需要传入相应数据
    public void restoreState(boolean isAnchor ,  int selectedIndex) {
        // Any exception, such as the presenter still being null before setup, leaves the
        // visibility and seat index in the pending fields for initViews and initData.
        try {
            presenter.setGiftPanelVisible(isAnchor);

            presenter.refreshGifts();
            quickSelector.setSelectedIndex(selectedIndex);
            loadGifts();
        } catch (Exception e) {
            // not initialized yet, keep the state for later
            pendingSocialLive = isAnchor;
            pendingIndex = selectedIndex;
        }
    }

    public void setOnRefreshListener(final OnBackpackChangedListener onRefreshListener) {
        this.onRefreshListener = onRefreshListener;
    }

    /**
     * Called after each backpack refresh in refreshBackpack.
     */
    public interface OnBackpackChangedListener {

        void onBackpackChanged();
    }
}
