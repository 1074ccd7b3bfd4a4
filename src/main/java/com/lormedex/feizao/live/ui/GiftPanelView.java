/*
 * Builds a live-room gift panel that splits gift lists into paged grids, tracks one selected gift
 * and a send count, and sends gifts through a socket client. Data comes from the host through
 * initData, showRoomGifts and setBalance, and from network loads of the user's package and the
 * daily fans gift. Each list is cut into pages of 8 or 7 according to layoutMode and bound to a
 * ViewPager with an icon indicator. A grid click fills selectedGift, which the send button, the
 * number pickers and the package count update all read; a page change or tab switch clears it. The
 * host's GiftPanelCallback is called without a null check, so setCallback must run before package
 * binding, tab switches or fans gift results.
 */
package com.lormedex.feizao.live.ui;

import android.app.Activity;
import android.arch.lifecycle.Lifecycle;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.support.v4.view.ViewPager;
import android.text.Html;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.Checkable;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lormedex.feizao.FeizaoApp;
import com.lormedex.feizao.R;
import com.lormedex.feizao.activities.UrlActivity;
import com.lormedex.feizao.adapters.GiftsNumAdapter;
import com.lormedex.feizao.adapters.IconPageAdapter;
import com.lormedex.feizao.base.BaseFragmentActivity;
import com.lormedex.feizao.common.Analytics.StatLogger;
import com.lormedex.feizao.common.AppConstants;
import com.lormedex.feizao.common.UrlConfig;
import com.lormedex.feizao.common.Utils;
import com.lormedex.feizao.common.toast.BonusToast;
import com.lormedex.feizao.config.AppLocalConfig;
import com.lormedex.feizao.config.UserInfoConfig;
import com.lormedex.feizao.fansmedal.model.LiveFansGift;
import com.lormedex.feizao.fansmedal.network.FansMedalApi;
import com.lormedex.feizao.library.util.LogUtil;
import com.lormedex.feizao.library.util.TextBuilder;
import com.lormedex.feizao.live.activities.LiveBaseActivity;
import com.lormedex.feizao.live.activities.LiveCameraStreamActivity;
import com.lormedex.feizao.live.api.LiveRoomApi;
import com.lormedex.feizao.live.fragment.LiveHalfWebViewDialog;
import com.lormedex.feizao.live.model.LiveGift;
import com.lormedex.feizao.live.model.LiveGiftNum;
import com.lormedex.feizao.live.model.LivePackage;
import com.lormedex.feizao.live.model.LiveRoomGifts;
import com.lormedex.feizao.live.model.LiveRoomInfoBean;
import com.lormedex.feizao.live.ui.adapter.GiftsGridAdapter;
import com.lormedex.feizao.ui.ConfirmDialog;
import com.lormedex.feizao.ui.GiftNumPadDialog;
import com.lormedex.feizao.websocket.LiveSocketClient;
import com.gj.basemodule.common.AppConfig;
import com.orhanobut.logger.Logger;
import com.sytadex.lib.network.ApiObserver;
import com.umeng.analytics.MobclickAgent;
import com.viewpagerindicator.IconPageIndicator;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import io.reactivex.android.schedulers.AndroidSchedulers;
import tv.zenlemex.core.network.exception.ApiException;
import tv.zenlemex.core.util.AppUtils;

/**
 * 送礼UI界面
 */
public class GiftPanelView extends RelativeLayout implements View.OnClickListener, GiftsNumAdapter.IGiftNumItemListener, GiftsGridAdapter.OnGiftClickListener {

    /**
     * Tag for this class's debug and verbose logs, taken from the simple class name.
     */
    private static final String LOG_TAG = GiftPanelView.class.getSimpleName();

    /**
     * Tab identifiers kept in currentTab; the store button reads TAB_GENERAL and TAB_GUARD, and
     * setFansMedalTip reads TAB_FANS.
     */
    private static final int TAB_GENERAL = 1;
    private static final int TAB_GUARD = 2;
    private static final int TAB_GUARD_2 = 3;
    private static final int TAB_FOUR = 4;
    private static final int TAB_FANS = 5;
    private static final int TAB_COUNT = 5;

    private LinearLayout generalGiftsLayout;
    private LinearLayout guardGiftsLayout;
    private LinearLayout guard2GiftsLayout;
    private LinearLayout giftNumLayout;
    private LinearLayout fansGiftTipLayout;
    private TextView fansMsgView;
    private LinearLayout fansGiftLayout;

    private ViewPager guardPager;
    private ViewPager bottomPager;
    private ViewPager guard2Pager;
    private ViewPager giftNumPager;
    private ViewPager fansPager;
    private IconPageIndicator bottomIndicator;
    private IconPageIndicator guardIndicator;
    private IconPageIndicator guard2Indicator;
    private IconPageIndicator giftNumIndicator;
    private IconPageIndicator fansIndicator;
    /**
     * Grid cell last checked by onGiftClick; resetSelection unchecks it, so it must be the cell
     * that is actually checked.
     */
    private View selectedGiftView;
    private Button sendButton;
    /**
     * The gift clicked last, or null when nothing is selected; null makes sending show a toast and
     * keeps the number picker closed.
     */
    public LiveGift selectedGift;
    private TextView tipTextView;
    private LinearLayout balanceLayout;
    private GiftNumPadDialog giftNumDialog;
    public ImageView guardUnreadDot;
    /**
     * Count popup, rebuilt on each click of the count button; picks come back through onGiftNum.
     */
    private GiftNumPopup giftNumSelector;
    private LinearLayout sendLayout;
    private Button giftNumButton;
    private ImageButton shopBagButton;
    /**
     * Daily fans gift popup, created in init; setVisibility queries it, and showDailyFansGift
     * opens it.
     */
    private GivingFansGiftPopWindow fansGiftPopWindow;
    private LiveFansGift fansGift;

    /**
     * Package pages built by bindPackage; updatePackageGift reuses these same grids and this page
     * count to re-slice the list after a count changes.
     */
    private List<GridView> gridViews;
    private View rootView;
    private Activity activity;
    private GiftPanelCallback callback;
    protected LiveSocketClient socketClient;
    private SendBoxWordDialog boxWordDialog;
    private LiveRoomApi liveApi;
    private FansMedalApi fansMedalApi;

    /**
     * The user's package, set by loadUserPackage and cleared by clearPackage; bindPackage pads its
     * packageItemsets list in place with empty gifts.
     */
    public LivePackage packageBean;

    /**
     * Extra count choices handed to the count popup; stays null until setExtraGiftNumbers is
     * called.
     */
    private List<LiveGiftNum> extraGiftNumbers;

    private TextView levelTextView;
    public TextView balanceText;
    protected RelativeLayout giftBoard;
    public LiveRoomInfoBean roomInfo;
    private Button generalSwitch;
    private Button guardSwitch;
    private Button guard2Switch;
    private Button fansSwitch;
    private Button guardTipButton;
    private Button fansGotoButton;
    private LinearLayout guardTipLayout;
    /**
     * Coin balance kept as a decimal string; deductBalance parses it as a long, so it must always
     * hold a whole number.
     */
    public String balance = "0";
    public String extraText = "0";
    /**
     * Count sent with each gift; starts at 1 and changes only through the count popup or the
     * number pad.
     */
    private int giftNum = 1;
    public boolean fansMedalShown = false;
    /**
     * Tab last switched to by SwitchTabListener; it starts on the general tab.
     */
    private int currentTab = TAB_GENERAL;
    private View generalSwitchView;
    private View guardSwitchView;
    private View guard2SwitchView;
    private View fansSwitchView;
    // mode 礼物面板布局 显示样式 --> 1 的话, 每页8个礼物, 一行显示4个.
    // 其它值的话, 每页7个礼物, 一行显示7个.
    protected int layoutMode = 1;
    /**
     * Cell index within its page and page index of the cheapest type 2 gift in the general list.
     * Both stay -1 until bindGiftPages finds one.
     */
    protected int detailPosition = -1;
    protected int pagePosition = -1;

    /**
     * Each constructor ends in init, so every inflation path binds the same views. The context
     * must be an Activity, because init casts it.
     */
    public GiftPanelView (Context context) {
        super(context);

        init(context);
    }

    public GiftPanelView(Context context, AttributeSet attrs) {
        super(context, attrs);

        init(context);
    }

    public GiftPanelView (Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        init(context);
    }

    /**
     * Inflates the layout with attach set to true, so the children belong to this view and
     * findViewById on this finds them. It then wires the listeners and creates the fans popup. A
     * context that is not an Activity makes the cast throw ClassCastException. updateUserLevel
     * runs last because it needs levelTextView, which is bound above.
     */
    public void init(Context context) {
        activity = (Activity) context;

        rootView = LayoutInflater.from(activity).inflate(R.layout.view_live_gift, this, true);
        generalGiftsLayout = (LinearLayout) findViewById(R.id.playing_gifts_general);
        guardGiftsLayout = (LinearLayout) findViewById(R.id.playing_gifts_guard);
        guard2GiftsLayout = (LinearLayout) findViewById(R.id.playing_gifts_guard_2);
        giftNumLayout = (LinearLayout) findViewById(R.id.playing_gifts_num);
        fansGiftLayout = (LinearLayout) findViewById(R.id.ly_fans_gift);
        fansGiftTipLayout = (LinearLayout) findViewById(R.id.ly_fans_gift_tip);
        fansMsgView = (TextView) findViewById(R.id.tv_my_fans_msg);

        generalSwitch = (Button) findViewById(R.id.gift_switch_general);
        guardSwitch = (Button) findViewById(R.id.gift_switch_guard);
        guardSwitchView = findViewById(R.id.gift_switch_guard_view);
        generalSwitchView = findViewById(R.id.gift_switch_general_view);
        guard2Switch = (Button) findViewById(R.id.gift_switch_guard2);
        guard2SwitchView = findViewById(R.id.gift_switch_guard2_view);
        guardTipButton = (Button) findViewById(R.id.playing_gifts_guard_tip_btn);
        fansGotoButton = (Button) findViewById(R.id.btn_gift_fans_goto);
        guardTipLayout = (LinearLayout) findViewById(R.id.playing_gifts_guard_tip);
        fansSwitchView = findViewById(R.id.gift_switch_fans_view);
        fansSwitch = (Button) findViewById(R.id.gift_switch_fans);
        guardUnreadDot = (ImageView) findViewById(R.id.gift_switch_guard_unread);
        bottomPager = (ViewPager) findViewById(R.id.playing_gifts_bottom_pager);
        guardPager = (ViewPager) findViewById(R.id.playing_gifts_guard_pager);
        guard2Pager = (ViewPager) findViewById(R.id.playing_gifts_guard_pager_2);
        giftNumPager = (ViewPager) findViewById(R.id.playing_gifts_num_pager);
        fansPager = (ViewPager) findViewById(R.id.vp_fans_gift);
        bottomIndicator = (IconPageIndicator) findViewById(R.id.indicator);
        guardIndicator = (IconPageIndicator) findViewById(R.id.indicator_guard);
        guard2Indicator = (IconPageIndicator) findViewById(R.id.indicator_guard_2);
        giftNumIndicator = (IconPageIndicator) findViewById(R.id.indicator_num);
        fansIndicator = (IconPageIndicator) findViewById(R.id.indicator_fans);
        balanceText = (TextView) findViewById(R.id.user_balance);
        balanceLayout = (LinearLayout) findViewById(R.id.ll_user_balance);
        giftNumButton = (Button) findViewById(R.id.gift_num_cur_select);
        shopBagButton = (ImageButton) findViewById(R.id.live_gift_ibtn_shop_bag);
        giftBoard = (RelativeLayout) findViewById(R.id.SendGifts);
        sendLayout = (LinearLayout) findViewById(R.id.sendlayout);
        sendButton = (Button) findViewById(R.id.playing_gifts_bottom_btn_send);
        levelTextView = (TextView) findViewById(R.id.tv_user_level);

        // 充值
        balanceLayout.setOnClickListener(new RechargeClickListener());
        // Each tab button gets its own SwitchTabListener, and that listener branches on the
        // clicked view's id.
        generalSwitch.setOnClickListener(new SwitchTabListener());
        guardSwitch.setOnClickListener(new SwitchTabListener());
        guard2Switch.setOnClickListener(new SwitchTabListener());
        fansSwitch.setOnClickListener(new SwitchTabListener());
        giftNumButton.setOnClickListener(new EditGiftClickListener());
        shopBagButton.setOnClickListener(new StoreClickListener());
        sendButton.setOnClickListener(new SendClickListener());
        giftBoard.setOnClickListener(new GiftBoardClickListener());
        // These four views route to this class's onClick, which switches on the view id.
        guardTipLayout.setOnClickListener(this);
        guardTipButton.setOnClickListener(this);
        fansGotoButton.setOnClickListener(this);
        levelTextView.setOnClickListener(this);
        fansGiftPopWindow = new GivingFansGiftPopWindow(activity);

        // Shared API instances used for the package, guard gift and fans gift requests.
        liveApi = LiveRoomApi.getInstance();
        fansMedalApi = FansMedalApi.getInstance();
        updateUserLevel();
    }

    public void setCallback(GiftPanelCallback callback) {
        this.callback = callback;
    }

    /**
     * Stores the room and the socket that every send goes through, then starts the fans gift load.
     * packageBean is only logged here; loadUserPackage assigns it.
     */
    public void initData(LiveRoomInfoBean roomInfo, LivePackage packageBean, LiveSocketClient socketClient) {
        this.roomInfo = roomInfo;
        this.socketClient = socketClient;
        LogUtil.logDebug(LOG_TAG, "initData mLiveRoomPackageBean --- " + this.packageBean);
        loadFansGift();
    }

    /**
     * Binds the general, guard and fans lists, rebinds whatever package is held (skipped while it
     * is null), then clicks the general tab. That click switches only when the general layout is
     * not already visible.
     */
    public void showRoomGifts(LiveRoomGifts roomGifts) {
        bindGiftPages(bottomPager, bottomIndicator, roomGifts.gifts);
        bindGiftPages(guard2Pager, guard2Indicator, roomGifts.guardGifts);
        bindGiftPages(fansPager, fansIndicator, roomGifts.fansGifts);
        bindPackage(packageBean);

        generalSwitch.callOnClick();
    }

    /**
     * A null list leaves the pager as it was. For example, 17 gifts with layoutMode 1 give
     * ceil(17/8.0)=3 pages holding 8, 8 and 1; any other mode gives 3 pages holding 7, 7 and 3. An
     * empty list gives 0 pages and an empty adapter.
     */
    private void bindGiftPages(ViewPager pager, IconPageIndicator indicator, List<LiveGift> giftList) {
        if (giftList == null) {
            return;
        }
        int giftPageSize;
        if (layoutMode == 1) {
            giftPageSize = 8;
        }else {
            giftPageSize = 7;
        }
        // Dividing by a Float keeps the fraction, so ceil can round a partial last page up instead
        // of dropping it.
        int giftPageCount = (int) Math.ceil(giftList.size() / Float.valueOf(giftPageSize));
        List<GridView> gridList = new ArrayList<GridView>(giftPageCount);
        for (int i = 0; i < giftPageCount; i++) {
            GridView gridView = new GridView(activity);
            GiftsGridAdapter adapter = new GiftsGridAdapter(activity, this);
            // The end index is clamped to the list size so the last page holds only the remainder.
            // subList returns a view backed by giftList, not a copy.
            int fromIndex = i * giftPageSize;
            int toIndex = fromIndex + giftPageSize;
            if (toIndex > giftList.size()) {
                toIndex = giftList.size();
            }
            adapter.setGifts(giftList.subList(fromIndex, toIndex));
            gridView.setAdapter(adapter);
            if (layoutMode == 1) {
                gridView.setNumColumns(4);
            }else {
                gridView.setNumColumns(7);
            }
            // The transparent selector and cache hint stop the grid from drawing its own
            // highlight; setViewChecked shows the selection instead.
            gridView.setSelector(new ColorDrawable(0));
            gridView.setCacheColorHint(0);

            gridList.add(gridView);
        }

        pager.setAdapter(new IconPageAdapter<>(gridList, R.drawable.bg_indicator_selector));
        indicator.setViewPager(pager);
        // Each rebinding installs a new page listener, so swiping pages clears the selection.
        indicator.setOnPageChangeListener(new GiftViewPageChangeListener());
        indicator.setCurrentItem(0);

        // 计算下面最便宜的礼物的位置
        if(pager.getId() == R.id.playing_gifts_bottom_pager) {
            // Only the general pager records the cheapest position. If no type 2 gift exists the
            // map is empty, and both fields keep their earlier values.
            Map<String, Integer> detailMap = findCheapestPosition(giftList);
            if (detailMap.get("detailPosition") != null) {
                detailPosition = detailMap.get("detailPosition");
                pagePosition = detailMap.get("pagePosition");
            }
        }
    }

    @Override
    public void onGiftNum(LiveGiftNum liveGiftNum) {
        if (GiftsNumAdapter.GIFT_NUM_OTHER.equals(liveGiftNum.tag)) {
            showGiftNumDialog();
        } else {
            giftNum = Integer.valueOf(liveGiftNum.num);
            giftNumButton.setText(liveGiftNum.num);
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_user_level: // 等级
                MobclickAgent.onEvent(FeizaoApp.appContext, "level");
                UrlActivity.actionStart(activity, UrlConfig.getUrl(UrlConfig.LEVEL_PAGE));
                break;
            case R.id.playing_gifts_guard_tip_btn:
                if (roomInfo.moderator != null) {
                    // Opens a half-height web page for the moderator's guard page with the
                    // moderator id appended; this is skipped when the room has no moderator. The
                    // context is cast to LiveBaseActivity to reach its fragment manager.
                    LiveHalfWebViewDialog liveActivityDialogFragmentUtil = LiveHalfWebViewDialog.newInstance(UrlConfig.getUrl(UrlConfig.GUARD_PAGE) + roomInfo.moderator.id, true, 4);
                    liveActivityDialogFragmentUtil.show(((LiveBaseActivity) getContext()).getSupportFragmentManager(), "LiveActivityDialogFragment");
                }
                break;
            case R.id.btn_gift_fans_goto: // 发送粉丝礼物
                // The shortcut always sends one fans medal gift, whatever giftNum holds.
                sendFansGift(roomInfo.fansMedalGiftId, 1);
                break;
            default:
                break;

        }

    }

    /**
     * 更新等级
     * */
    public void updateUserLevel () {
        // Displays the stored level plus one, so a stored level of 0 is shown as 1 through the
        // formatted string.
        int level = UserInfoConfig.getInstance().level + 1;
        levelTextView.setText(AppUtils.getFormattedString(R.string.user_level, new Object[]{level}));
    }

    @Override
    public void setVisibility(int visibility) {
        if(visibility == View.GONE && fansGiftPopWindow.isShowing()) {
            fansGiftPopWindow.dismiss();
        } else {
            super.setVisibility(visibility);
        }
    }

    /**
     * Does nothing for a null package. It pads packageItemsets with empty gifts up to
     * packageItemsetNum, then pages by that number. For example, 3 real items and
     * packageItemsetNum 10 in mode 1 become 10 entries on two pages of 8 and 2. Padding starts at
     * the current size, so binding twice adds nothing more. onGiftClick ignores empty cells when
     * their name is empty.
     */
    public void bindPackage(LivePackage packageBean) {
        if (packageBean != null) {
            int packageGiftCount = packageBean.packageItemsetNum;
            // The new-gift flag turns the bag hint on; the check at the end clears it again when
            // the package tab is already showing.
            if (AppConstants.DEFAULT_FLAG_TRUE.equals(packageBean.hasNewPkgGift)) {
                AppConfig.getInstance().updateNewGuardTips(true);
            }
            // 用空礼物补足到 packageItemsetNum 个
            for (int i=packageBean.packageItemsets.size(); i<packageGiftCount; i++) {
                packageBean.packageItemsets.add(new LiveGift());
            }
            // 一屏中显示的礼物的个数;
            int giftPageSize;
            if (layoutMode == 1) {
                giftPageSize = 8;
            }else {
                giftPageSize = 7;
            }
            // 页数
            int giftPageCount = (int) Math.ceil(packageGiftCount / Float.valueOf(giftPageSize));
            gridViews = new ArrayList<GridView>(giftPageCount);
            for (int i = 0; i < giftPageCount; i++) {
                GridView gridView = new GridView(activity);
                GiftsGridAdapter adapter = new GiftsGridAdapter(activity, this);
                int fromIndex = i * giftPageSize;
                int toIndex = fromIndex + giftPageSize;
                if (toIndex > packageBean.packageItemsets.size()) {
                    toIndex = packageBean.packageItemsets.size();
                }
                adapter.setGifts(packageBean.packageItemsets.subList(fromIndex, toIndex));
                gridView.setAdapter(adapter);
                if (layoutMode == 1) {
                    gridView.setNumColumns(4);
                }else {
                    gridView.setNumColumns(7);
                }
                gridView.setSelector(new ColorDrawable(0));
                gridView.setCacheColorHint(0);

                gridViews.add(gridView);
            }
            // 设置背包页面和指示器
            guardPager.setAdapter(new IconPageAdapter<>(gridViews, R.drawable.bg_indicator_selector));
            guardIndicator.setViewPager(guardPager);
            guardIndicator.setOnPageChangeListener(new GiftViewPageChangeListener());
            guardIndicator.setCurrentItem(0);

            // Asks the host to refresh after the package pager is rebuilt; the callback must be
            // set by this point.
            refreshCallback();

            // 背包页可见时清除新礼物提示
            if (guardGiftsLayout.getVisibility() == View.VISIBLE) {
                AppConfig.getInstance().updateNewGuardTips(false);
            }
        }
    }
    /**
     * 查找最便宜的礼物，计算所在的位置
     */
    public Map<String, Integer> findCheapestPosition(List<LiveGift> giftList) {
        Map<String, Integer> detail = new HashMap<String, Integer>();
        int cheapestPrice = Integer.MAX_VALUE;
        for (int i = 0; i < giftList.size(); i++) {
            LiveGift liveGift = giftList.get(i);
            if(2 == liveGift.type && cheapestPrice > Integer.valueOf(liveGift.price)) {
                cheapestPrice = Integer.valueOf(liveGift.price);
                int page = i / 8;
                detail.put("detailPosition", (i % 8));
                detail.put("pagePosition", page);
            }
        }

        return detail;
    }

    /**
     * Calls the host without a null check, so setCallback must have been called first.
     */
    private void refreshCallback() {
        callback.refreshPanel();
    }

    /**
     * 某个礼物数量的改变的时候调用, 同步到list对象里面;
    * */
    public void updatePackageGift(String giftNum, String pkgItemsetId) {
        LogUtil.logDebug(LOG_TAG, "updatePackageGiftData mLiveRoomPackageBean --- " + packageBean);
        if (packageBean != null) {

            int giftPageSize;
            if (layoutMode == 1) {
                giftPageSize = 8;
            }else {
                giftPageSize = 7;
            }

            for (int i=0; i<packageBean.packageItemsets.size(); i++) {
                LiveGift liveGift = packageBean.packageItemsets.get(i);
                if (pkgItemsetId.equals(liveGift.pkgItemsetId)) {
                    int totalNum = Integer.valueOf(liveGift.num) - Integer.parseInt(giftNum);
                    if (totalNum > 0) {
                        liveGift.num = totalNum;
                    }
                    else {
                        // The list shrinks by one here, so later pages shift forward by one item
                        // during the re-slice below.
                        packageBean.packageItemsets.remove(liveGift);

                        // 清空选择的礼物
                        resetSelection();
                    }

                    break;
                }
            }

            // 逐页更新数据;
            for (int j = 0; j < gridViews.size(); j++) {
                GridView gridView = gridViews.get(j);
                GiftsGridAdapter adapter = (GiftsGridAdapter) gridView.getAdapter();
                int fromIndex = j * giftPageSize;
                int toIndex = fromIndex + giftPageSize;
                if (toIndex > packageBean.packageItemsets.size()) {
                    toIndex = packageBean.packageItemsets.size();
                }
                // The end index is clamped above, so only fromIndex passing the list size reaches
                // the else branch. For example, 3 pages and 15 entries give page 2 fromIndex 16,
                // so that page's adapter is emptied and the pager and indicator are told to drop
                // it.
                if(fromIndex <= toIndex && toIndex <= packageBean.packageItemsets.size()) {
                    adapter.setGifts(packageBean.packageItemsets.subList(fromIndex, toIndex));
                }else {
                    adapter.setGifts(new ArrayList<LiveGift>());
                    guardPager.getAdapter().destroyItem(guardPager, j, null);
                    guardPager.getAdapter().notifyDataSetChanged();
                    guardIndicator.notifyDataSetChanged();
                }
            }
        }
    }

    /**
     * Disables send, unchecks the last checked cell and forgets the gift. Page changes, tab
     * switches and a package item's removal all call it.
     */
    private void resetSelection() {
        sendButton.setEnabled(false);
        if (selectedGiftView != null) {
            setViewChecked(selectedGiftView, false);
        }
        selectedGift = null;
    }

    /**
     * Prefers Checkable. Other views use the activated state on API 11 and above; below that they
     * are left unchanged.
     */
    private void setViewChecked(View v, boolean value) {
        boolean isSupportNews = (Build.VERSION.SDK_INT >= 11);
        if (v instanceof Checkable) {
            (( Checkable ) v).setChecked(value);
        } else if (isSupportNews) {
            v.setActivated(value);
        }
    }

    @Override
    public void onGiftClick(ViewGroup parent, View view, int position, LiveGift liveGift) {
        LogUtil.logVerbose(LOG_TAG, "GridView setOnClickListener ");
        // 礼物名字为空的时候,点击也失效
        if (liveGift == null || TextUtils.isEmpty(liveGift.name)) {
            return;
        }
        sendButton.setEnabled(true);
        BonusToast.cancel();
        for (int j = 0;j < parent.getChildCount();j ++) {
            View item = parent.getChildAt(j);
            if (position == j) {
                setViewChecked(item, true);
                selectedGiftView = item;
                selectedGift = liveGift;
                if (!TextUtils.isEmpty(liveGift.description)) {
                    BonusToast.show(TextBuilder.build(FeizaoApp.appContext, liveGift.description, null, null));
                }
            } else {
                setViewChecked(item, false);
            }
        }
    }

    /**
     * isShown is true only when this view and every ancestor are visible. In that case hiding is
     * requested, and true tells the caller the panel handled it.
     */
    public boolean dismissIfShown() {
        if (isShown()) {
            setPanelVisibility(View.GONE);
            return true;
        } else {
            return false;
        }
    }
    /**
     * Opens a number pad with the current count; a confirmed number is parsed with parseInt into
     * giftNum. It reads selectedGift's name, so it needs a selection. The count popup is only
     * opened when one exists.
     */
    private void showGiftNumDialog() {
        giftNumDialog = new GiftNumPadDialog(activity, new GiftNumPadDialog.OnNumSendListener() {
            @Override
            public void onSend(String numText) {
                giftNum = Integer.parseInt(numText);
                giftNumButton.setText(numText);
            }
        });
        giftNumDialog.create().setCancelable(false).setCanceledOnTouchOutside(true);
        giftNumDialog.setGiftName(selectedGift.name);
        giftNumDialog.setInputNum(String.valueOf(giftNum));
        giftNumDialog.show();
    }

    //发起编辑选择数量小框
    private void showEditDialog() {
        // Creates a new popup for each click, anchored to the count button. It passes the selected
        // gift's id and extraGiftNumbers, which may still be null.
        giftNumSelector = new GiftNumPopup(activity, this);
        giftNumSelector.show(giftNumButton, selectedGift.id, extraGiftNumbers);
    }

    public void setExtraGiftNumbers(List<LiveGiftNum> extraGiftNumbers) {
        this.extraGiftNumbers = extraGiftNumbers;
    }

    /**发送粉丝礼物
     * @param fansMedalGiftId 粉丝礼物的具体Id
     * @param giftNum 礼物的数量
     * */
    private void sendFansGift(int fansMedalGiftId, int giftNum) {
        if (!callback.hasFansMedal()) {
            AppUtils.showToast(activity.getString(R.string.live_fans_no_set_medal));
            return;
        }else {
            if (callback.getFansMedalCount() == 0) {
                // 弹框确认是否仍要继续发送
                new ConfirmDialog.Builder(activity).setMessage(AppUtils.getString(R.string.live_fans_max_msg))
                                                          .setConfirmText(AppUtils.getString(R.string.live_fans_max_goon))
                                                          .setConfirmListener(v -> socketClient.sendGift(roomInfo.fansMedalGiftId, giftNum)).build().show();
                return;
            }else {
                socketClient.sendGift(fansMedalGiftId, giftNum);
            }
        }
    }

    /** 发送选中的礼物*/
    public boolean sendSelectedGift() throws NumberFormatException {
        boolean sweepOff = false;
        if (roomInfo != null) {
            // 点击发送礼物之后, 需要校验登录与否
            if (!AppLocalConfig.getInstance().isLogged) {
                Utils.requestLoginOrRegister(activity, "赠送礼物需要登录，请登录", AppConstants.MAX_COUNT);
            } else {
                if (selectedGift == null) {
                    AppUtils.showToast("请选择要赠送的礼物");
                    return sweepOff;
                }

                StatLogger.getInstance().logRoomEvent("CilckSendButtonOfGiftPanel", roomInfo.id);
                //背包送礼流程
                if (!TextUtils.isEmpty(selectedGift.pkgItemsetId)) {
                    MobclickAgent.onEvent(FeizaoApp.appContext, "clickSendInBagPanel");

                    final int pid = Integer.parseInt(selectedGift.pid);
                    // For example, giftNum 10 with 3 held shows a toast and returns false. Nothing
                    // is deducted here; updatePackageGift does that.
                    if (giftNum > selectedGift.num) {
                        AppUtils.showToast(activity.getString(R.string.live_package_gift_max_c));
                        return sweepOff;
                    }
                    if (selectedGift.type == 5) {
                        // The dialog is created for each send of the selected gift. Its listener
                        // reads the giftNum field at the moment the message is confirmed, not when
                        // the dialog was created.
                        final String pkgItemsetId = selectedGift.pkgItemsetId;
                        boxWordDialog = new SendBoxWordDialog(activity, new SendBoxWordDialog.CommandListener() {
                            @Override
                            public void onCommand(String message) {
                                socketClient.sendPackageGift(pid, giftNum, message, pkgItemsetId);
                            }
                        });
                        boxWordDialog.show();
                    } else {
                        socketClient.sendPackageItem(pid, giftNum, selectedGift.pkgItemsetId);
                        StatLogger.getInstance().logRoomEvent("SendGiftSuccessful", roomInfo.id);
                    }
                } else {
                    // Parsed once and captured as final so the dialog listener below can use it.
                    final int giftId = Integer.parseInt(selectedGift.id);
                    if (giftId == roomInfo.fansMedalGiftId) {
                        sendFansGift(roomInfo.fansMedalGiftId, giftNum);
                    }else if (selectedGift.type == 5) {
                        boxWordDialog = new SendBoxWordDialog(activity, new SendBoxWordDialog.CommandListener() {
                            @Override
                            public void onCommand(String message) {
                                // Reads giftNum when the message is confirmed, the same as the
                                // package dialog path above.
                                socketClient.sendBoxGift(giftId, giftNum, message);
                            }
                        });
                        boxWordDialog.show();
                    } else {
                        socketClient.sendGift(giftId, giftNum);
                    }
                }
                // Reached by every branch after the selection and count checks, including ones
                // that only opened a dialog.
                sweepOff = true;
            }
        }
        return sweepOff;
    }
    /** 清除背包礼物的数据 */
    public void clearPackage () {
        packageBean = null;
        LogUtil.logDebug(LOG_TAG, "clearData mLiveRoomPackageBean --- " + packageBean);
    }

    /** 设置礼物面板的显示与否 */
    public void setPanelVisibility(int visibility) {
        setVisibility(visibility);
    }
     /** 购买守护后更新守护状态、余额和守护礼物 */
    public void purchaseGuard(int price) {
        if (roomInfo != null) {
            roomInfo.isGuard = true;
            guardTipLayout.setVisibility(View.GONE);
            deductBalance(price);
            // 更新下 guard2Pager
            liveApi.getGifts(roomInfo.moderator.id)
                    .as(com.uber.autodispose.AutoDispose.autoDisposable(com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider.from((BaseFragmentActivity) activity, Lifecycle.Event.ON_DESTROY)))
                    .subscribe(new ApiObserver() {
                        @Override
                        public void onNext(Object o) {
                            // The result is cast to a gift list and bound to the guard pager only;
                            // bindGiftPages computes the cheapest position for the general pager
                            // alone.
                            List<LiveGift> data = (List<LiveGift>) o;
                            bindGuardGifts(data);
                        }

                        public void bindGuardGifts(List<LiveGift> data) {
                            bindGiftPages(guard2Pager, guard2Indicator, data);
                        }
                    });
        }
    }

    /**
     * Parses the balance as a long, subtracts the price, saves the result to the user config and
     * shows it. For example, "1000" and 300 give "700"; 100 and 300 give "-200", because the
     * result is not clamped.
     */
    public void deductBalance(int price) {
        Logger.d("updateBalance : " + price, new Object[0]);
        balance = String.valueOf(Long.parseLong(balance) - price);
        UserInfoConfig.getInstance().updateCoin(balance);
        balanceText.setText(balance);
    }

    /**
     * Stores the text as given, without parsing; deductBalance later needs it to be numeric.
     */
    public void setBalance(String balance) {
        Logger.d("setBalance : " + balance, new Object[0]);
        this.balance = balance;
        balanceText.setText(balance);
    }

    /**
     * When shown, the tab button is visible and its underline is invisible until the tab is
     * chosen. When hidden, both are removed from the layout.
     */
    public void setGuard2Visible(boolean visible) {
        if(visible){
            guard2Switch.setVisibility(View.VISIBLE);
            guard2SwitchView.setVisibility(View.INVISIBLE);
        } else {
            guard2Switch.setVisibility(View.GONE);
            guard2SwitchView.setVisibility(View.GONE);
        }
    }

    /**
     * Writes hasFans into roomInfo, which must be set. A missing medal shows the tip only while
     * the fans tab is current; otherwise the fans tab branch decides when it next opens.
     */
    public void setFansMedalTip (boolean hasFansMedal) {
        roomInfo.hasFans = hasFansMedal;
        if (hasFansMedal) {
            fansGiftTipLayout.setVisibility(View.GONE);
        }else {
            if (currentTab == TAB_FANS) {
                fansGiftTipLayout.setVisibility(View.VISIBLE);
            }
        }
    }

    /** 加载用户背包中的礼物 */
    public void loadUserPackage() {
        liveApi.getPackage().subscribeOn(io.reactivex.schedulers.Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .as(com.uber.autodispose.AutoDispose.autoDisposable(com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider.from((BaseFragmentActivity) activity, Lifecycle.Event.ON_DESTROY)))
                .subscribe(new ApiObserver() {
                    @Override
                    public void onNext(Object o) {
                        LivePackage data = (LivePackage) o;
                        applyPackage(data);
                    }

                    public void applyPackage(LivePackage data) {
                        packageBean = data;
                        AppConfig.getInstance().updateNewGuardTips(AppConstants.DEFAULT_FLAG_TRUE.equals(packageBean.hasNewPkgGift));

                        LogUtil.logDebug(LOG_TAG, "GetUserPackageCallbackData onCallback post mLiveRoomPackageBean ----- " + packageBean);
                        bindPackage(packageBean);
                    }
                });
    }

    /** 加载粉丝礼物 */
    public void loadFansGift () {
        // Stores the daily fans gift and forces the popup into a showable state. If the popup then
        // agrees to show, the bag tab's unread dot appears and the host is asked to show the daily
        // icon.
        fansMedalApi.fetchLiveFansGifts().as(com.uber.autodispose.AutoDispose.autoDisposable(com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider.from((BaseFragmentActivity) activity, Lifecycle.Event.ON_DESTROY)))
        .subscribe(new ApiObserver() {
            @Override
            public void onNext(Object o) {
                LiveFansGift data = (LiveFansGift) o;
                applyFansGift(data);
            }

            public void applyFansGift(LiveFansGift data) {
                fansGift = data;
                fansGiftPopWindow.setForceShow(true);
                if (fansGiftPopWindow.shouldShow()) {
                    guardUnreadDot.setVisibility(View.VISIBLE);
                    // 展示每日粉丝礼物的icon
                    callback.setDailyFansVisible(true);
                }
            }

            @Override
            protected boolean onApiFailed(ApiException exception) {
                return false;
            }
        });
    }

    /** 显示每日粉丝礼物弹窗 */
    private void showDailyFansGift() {
        LogUtil.logDebug(LOG_TAG, "showDayFansGift ---------- ");
        guardUnreadDot.setVisibility(View.GONE);
        if (fansGift != null && fansGiftPopWindow.tryMarkShown()) {
            // 隐藏粉丝礼物的icon
            callback.setDailyFansVisible(false);
            fansGiftPopWindow.bindGift(fansGift);
            fansGiftPopWindow.togglePopup(this);
        }
    }


    /**
     * Host hooks the panel calls: refreshPanel after rebinding the package or switching to the
     * general, bag or guard tab; hasFansMedal and getFansMedalCount before a fans gift send;
     * setDailyFansVisible for the daily icon; and onBoardClicked for taps on the board area.
     */
    public interface GiftPanelCallback {
        void onBoardClicked();

        void setDailyFansVisible(boolean visible);

        void refreshPanel();
        /**粉丝勋章的数量*/
        int getFansMedalCount();
        /**是否设置了粉丝勋章*/
        boolean hasFansMedal();

        void onFansNoticeClosed();
    }

    /**
     * Installed on every indicator; selecting another page clears the selection, so a checked cell
     * on a page that is no longer shown cannot be sent.
     */
    public class GiftViewPageChangeListener implements ViewPager.OnPageChangeListener {

        @Override
        public void onPageScrollStateChanged(int arg0) {
        }

        @Override
        public void onPageScrolled(int arg0, float arg1, int arg2) {
        }

        @Override
        public void onPageSelected(int arg0) {
            resetSelection();
        }
    }

    /**
     * Logs the click, plus a room event when the room id is known. A logged-out user gets a login
     * prompt; otherwise the recharge page opens, flagged when the host is the camera stream
     * activity.
     */
    private class RechargeClickListener implements OnClickListener {
        @Override
        public void onClick(View v) {
            MobclickAgent.onEvent(FeizaoApp.appContext, "rechargeInGiftPanel");
            if(roomInfo != null && roomInfo.id != null) {
                StatLogger.getInstance().logRoomEvent("CilckRechargeButtonOfGiftPanel", roomInfo.id);
            }
            if (!AppLocalConfig.getInstance().isLogged) {
                Utils.requestLoginOrRegister(activity, "充值需要登录，请登录", AppConstants.MAX_COUNT);
            } else {
                String rechargeUrl = UrlConfig.getUrl(UrlConfig.RECHARGE_URL);
                boolean cameraLive = activity instanceof LiveCameraStreamActivity;
                UrlActivity.actionStart(activity, rechargeUrl, cameraLive, 513, null, false, false, 8);
            }
        }

    }

    /**
     * Each branch acts only when its own layout is not already visible, so clicking the current
     * tab does nothing. Each branch sets currentTab, shows one gift layout, hides the others,
     * moves the underline and clears the selection.
     */
    private class SwitchTabListener implements OnClickListener {
        @Override
        public void onClick(View v) {
            LogUtil.logVerbose(LOG_TAG, "OnGiftSwitchListener onClick");
            if (v.getId() == R.id.gift_switch_general) {
                if (generalGiftsLayout.getVisibility() != View.VISIBLE) {
                    // Shows the balance, the count button and the store button with the store
                    // icon.
                    currentTab = TAB_GENERAL;

                    guardGiftsLayout.setVisibility(View.INVISIBLE);
                    guard2GiftsLayout.setVisibility(View.INVISIBLE);
                    guardTipLayout.setVisibility(View.GONE);
                    giftNumLayout.setVisibility(View.INVISIBLE);
                    generalGiftsLayout.setVisibility(View.VISIBLE);
                    fansGiftLayout.setVisibility(View.INVISIBLE);
                    balanceLayout.setVisibility(View.VISIBLE);
                    giftNumButton.setVisibility(View.VISIBLE);
                    generalSwitchView.setVisibility(View.VISIBLE);
                    guardSwitchView.setVisibility(View.INVISIBLE);
                    guard2SwitchView.setVisibility(View.INVISIBLE);
                    fansSwitchView.setVisibility(View.INVISIBLE);
                    shopBagButton.setVisibility(View.VISIBLE);
                    shopBagButton.setImageResource(R.drawable.icon_more_shangchen);
                    fansGiftTipLayout.setVisibility(View.GONE);
                    resetSelection();
                    refreshCallback();
                }
            } else if (v.getId() == R.id.gift_switch_guard) {
                // Opening the bag tab first tries the daily fans popup and then clears the
                // new-gift hint.
                if (guardGiftsLayout.getVisibility() != View.VISIBLE) {
                    // 切到背包时显示每日粉丝礼物弹窗
                    showDailyFansGift();
                    // 点击统计
                    MobclickAgent.onEvent(FeizaoApp.appContext, "clickBagInGiftPanel");
                    currentTab = TAB_GUARD;

                    generalGiftsLayout.setVisibility(View.INVISIBLE);
                    giftNumLayout.setVisibility(View.INVISIBLE);
                    guardGiftsLayout.setVisibility(View.VISIBLE);
                    guard2GiftsLayout.setVisibility(View.INVISIBLE);
                    fansGiftLayout.setVisibility(View.INVISIBLE);
                    guardTipLayout.setVisibility(View.GONE);
                    generalSwitchView.setVisibility(View.INVISIBLE);
                    guardSwitchView.setVisibility(View.VISIBLE);
                    guard2SwitchView.setVisibility(View.INVISIBLE);
                    fansSwitchView.setVisibility(View.INVISIBLE);
                    shopBagButton.setVisibility(View.VISIBLE);
                    shopBagButton.setImageResource(R.drawable.icon_my_cars);
                    fansGiftTipLayout.setVisibility(View.GONE);
                    resetSelection();
                    AppConfig.getInstance().updateNewGuardTips(false);
                    refreshCallback();
                }
            } else if (v.getId() == R.id.gift_switch_guard2) {
                if (guard2GiftsLayout.getVisibility() != View.VISIBLE) {
                    // Needs roomInfo. The guard tip is visible only for users who are not guards;
                    // the store button is removed.
                    if (roomInfo != null) {
                        currentTab = TAB_GUARD_2;

                        guardTipLayout.setVisibility(roomInfo.isGuard ? View.GONE : View.VISIBLE);
                        guard2GiftsLayout.setVisibility(View.VISIBLE);
                        generalGiftsLayout.setVisibility(View.INVISIBLE);
                        giftNumLayout.setVisibility(View.INVISIBLE);
                        guardGiftsLayout.setVisibility(View.INVISIBLE);
                        fansGiftLayout.setVisibility(View.INVISIBLE);
                        balanceLayout.setVisibility(View.VISIBLE);
                        giftNumButton.setVisibility(View.VISIBLE);
                        generalSwitchView.setVisibility(View.INVISIBLE);
                        guardSwitchView.setVisibility(View.INVISIBLE);
                        guard2SwitchView.setVisibility(View.VISIBLE);
                        fansSwitchView.setVisibility(View.INVISIBLE);
                        shopBagButton.setVisibility(View.GONE);
                        fansGiftTipLayout.setVisibility(View.GONE);
                        resetSelection();
                        refreshCallback();
                    }
                }
            } else if (v.getId() == R.id.gift_switch_fans) {
                // Needs roomInfo. Unlike the other tabs, this branch does not call refreshPanel.
                if (fansGiftLayout.getVisibility() != View.VISIBLE && roomInfo != null) {
                    currentTab = TAB_FANS;

                    guardGiftsLayout.setVisibility(View.INVISIBLE);
                    guard2GiftsLayout.setVisibility(View.INVISIBLE);
                    guardTipLayout.setVisibility(View.GONE);
                    giftNumLayout.setVisibility(View.INVISIBLE);
                    generalGiftsLayout.setVisibility(View.INVISIBLE);
                    fansGiftLayout.setVisibility(View.VISIBLE);
                    balanceLayout.setVisibility(View.VISIBLE);
                    giftNumButton.setVisibility(View.VISIBLE);
                    generalSwitchView.setVisibility(View.INVISIBLE);
                    guardSwitchView.setVisibility(View.INVISIBLE);
                    guard2SwitchView.setVisibility(View.INVISIBLE);
                    fansSwitchView.setVisibility(View.VISIBLE);
                    shopBagButton.setVisibility(View.GONE);
                    shopBagButton.setImageResource(R.drawable.icon_more_shangchen);
                    // Users without a medal see a tip that embeds roomInfo.fansGift in coloured
                    // HTML font; it is rendered with Html.fromHtml.
                    if (!roomInfo.hasFans) {
                        fansGiftTipLayout.setVisibility(View.VISIBLE);
                        String tip = "<font color = '#ff0071'>" + roomInfo.fansGift + "</font>";
                        fansMsgView.setText(Html.fromHtml(activity.getString(R.string.live_fans_medal_to_fans_msg, tip, "<br />")));

                    }else {
                        fansGiftTipLayout.setVisibility(View.GONE);
                    }
                    resetSelection();
                }
            }
        }
    }

    /** 礼物数量按钮点击 */
    private class EditGiftClickListener implements OnClickListener {

        @Override
        public void onClick(View view) {
            LogUtil.logVerbose(LOG_TAG, "OnEditGiftClick");
            if (selectedGift == null) {
                AppUtils.showToast("请选择要赠送的礼物");
            } else {
                showEditDialog();
            }
        }
    }

    /** 商店和我的座驾 点击处理 */
    private class StoreClickListener implements OnClickListener {

        @Override
        public void onClick(View v) {
            if (currentTab == TAB_GENERAL) {//点击商城
                StatLogger.getInstance().logPlainEvent("clickStoreInGiftBoardOfFeature");
                String url = UrlConfig.getUrl(UrlConfig.STORE_PAGE);
                UrlActivity.actionStart(activity, url, (activity instanceof LiveCameraStreamActivity), 516);
            } else if (currentTab == TAB_GUARD) {//点击座驾
                String giftShopUrl = UrlConfig.getUrl(UrlConfig.GIFT_SHOP_PAGE);
                UrlActivity.actionStart(activity, giftShopUrl, (activity instanceof LiveCameraStreamActivity), 516);
            }
        }
    }

    /** 发送按钮点击 */
    private class SendClickListener implements OnClickListener {

        @Override
        public void onClick(View v) {
            sendSelectedGift();

        }
    }

    /** 礼物面板区域点击 */
    private class GiftBoardClickListener implements OnClickListener{
        @Override
        public void onClick(View v) {
            callback.onBoardClicked();
        }
    }
}
