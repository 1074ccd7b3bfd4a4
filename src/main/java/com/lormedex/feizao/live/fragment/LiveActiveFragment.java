/*
 * Fragment that hosts a live room's activity widgets, a box-drop layout and a welfare/activity
 * bar, plus the web dialogs those widgets open. A LiveActivePresenter attached in onPreCreate
 * feeds boxes, room activities and activity JSON back through the contract methods here. EventBus
 * events for room info, games, first charge and the end of the welfare animation arrive on the
 * main thread between the onCreate registration and the onDestroy unregistration. Reward JSON is
 * queued in pendingRewards and pushed by script calls into a full-screen web dialog once its page
 * is ready. A shared JsCallback turns page messages into recharge prompts and gift-panel refresh
 * events.
 */
package com.lormedex.feizao.live.fragment;

import android.arch.lifecycle.LifecycleOwner;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;

import butterknife.BindView;

import com.orhanobut.logger.Logger;
import com.lormedex.feizao.R;
import com.lormedex.feizao.activities.UrlActivity;
import com.lormedex.feizao.android.util.DialogUtils;
import com.lormedex.feizao.base.BaseFragment;
import com.lormedex.feizao.common.Analytics.StatLogger;
import com.lormedex.feizao.common.UrlConfig;
import com.lormedex.feizao.common.Utils;
import com.lormedex.feizao.common.jsbridge.UrlFragmentListenerAdapter;
import com.lormedex.feizao.config.UserInfoConfig;
import com.lormedex.feizao.library.util.LogUtil;
import com.lormedex.feizao.live.activities.LiveCameraStreamActivity;
import com.lormedex.feizao.live.activity.SocialLiveAnchorsActivity;
import com.lormedex.feizao.live.contract.LiveActivityContract;
import com.lormedex.feizao.live.model.LiveBoxBean;
import com.lormedex.feizao.live.model.LiveDialogShowTask;
import com.lormedex.feizao.live.model.LiveFullDialogQueue;
import com.lormedex.feizao.live.model.LiveRoomActivities;
import com.lormedex.feizao.live.model.OnActivityPairInfo;
import com.lormedex.feizao.live.model.OnPlayAnimationBean;
import com.lormedex.feizao.live.model.Welfare;
import com.lormedex.feizao.live.model.event.GiftPanelRefreshBalanceEvent;
import com.lormedex.feizao.live.model.event.GiftPanelRefreshPackageEvent;
import com.lormedex.feizao.live.model.event.OnWelfareAnimFinishEvent;
import com.lormedex.feizao.live.model.event.OpenFirstChargeEvent;
import com.lormedex.feizao.live.model.event.PlayWelfareGiftEvent;
import com.lormedex.feizao.live.model.event.SocialRoomInfoEvent;
import com.lormedex.feizao.live.model.http.WelfareBox;
import com.lormedex.feizao.live.presenter.LiveActivePresenter;
import com.lormedex.feizao.live.ui.SocialLiveActiveLayout;
import com.lormedex.feizao.live.ui.livebox.LiveBoxLayout;

import java.util.List;
import java.util.concurrent.ConcurrentLinkedQueue;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.jetbrains.annotations.NotNull;
import org.json.JSONObject;

import tv.zenlemex.core.util.AppUtils;
import tv.zenlemex.core.util.NetworkUtils;

public class LiveActiveFragment extends BaseFragment implements LiveActivityContract.ActivityPresenter {

    @BindView(R.id.live_box_layout)
    LiveBoxLayout mLiveBoxLayout;
    @BindView(R.id.welfare_layout)
    SocialLiveActiveLayout mWelfareLayout;

    /**
     * Set through setPresenter from onPreCreate; used to request the web url and the title when
     * matching room info arrives.
     */
    private LiveActivityContract.ActivityView presenter;
    private static final String EXTRA_USER_SIDE = "extra_user_side";
    private static final String EXTRA_IS_SOCIAL_AUDIO = "extra_is_social_audio";

    private boolean isUserSide;
    private boolean isSocialAudio;

    private LiveHalfWebViewDialog halfWebDialog;
    LiveFullWebViewDialog fullWebDialog;
    /**
     * Reward payloads wait here until pushed into fullWebDialog in arrival order; the whole queue
     * is discarded while rewards are paused.
     */
    protected ConcurrentLinkedQueue<JSONObject> pendingRewards = new ConcurrentLinkedQueue<>();

    /**
     * When true, showFullWebDialog empties the queue instead of showing anything; toggled from
     * outside through setRewardsPaused.
     */
    private boolean rewardsPaused = false;
    /**
     * 福利宝箱
     */
    private WelfareBox welfareBox;

    public static LiveActiveFragment newInstance(boolean isUserSide, boolean isAudio) {
        LiveActiveFragment fragment = new LiveActiveFragment();
        Bundle b = new Bundle();
        b.putBoolean(EXTRA_USER_SIDE, isUserSide);
        b.putBoolean(EXTRA_IS_SOCIAL_AUDIO, isAudio);
        fragment.setArguments(b);
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        // Depends on onCreate having already read isSocialAudio from the arguments.
        return isSocialAudio ? R.layout.fragment_social_live_audio_active : R.layout.fragment_live_active;
    }


    @Override
    protected void initMembers() {

    }

    @Override
    protected void initViews() {
        // The welfare bar is kept only on the user side; the anchor side hides it.
        if (!isUserSide) {
            mWelfareLayout.setVisibility(View.GONE);
        }
    }

    @Override
    protected void initListeners() {
        mWelfareLayout.setOnWelfareClickListener((url, type, openType) -> {
            // openType 2 opens the lucky-box full-screen dialog behind double-tap and network
            // checks; any other value opens the half-screen web dialog with the welfare type.
            if (openType == 2) {
                onLuckyBoxClick(url);
            } else {
                showHalfWebDialog(url, type);
            }
        });
    }

    @Override
    protected void onPreCreate(Bundle savedInstanceState) {
        setPresenter(new LiveActivePresenter(this));
    }


    @Override
    public void onStop() {
        super.onStop();
        mLiveBoxLayout.release();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Paired with the unregister in onDestroy.
        EventBus.getDefault().register(this);
        Bundle arguments = getArguments();
        this.isUserSide = arguments.getBoolean(EXTRA_USER_SIDE);
        this.isSocialAudio = arguments.getBoolean(EXTRA_IS_SOCIAL_AUDIO);
    }


    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        // Also cancels a delayed welfare-animation post from setWelfareBox that has not fired yet.
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        mLiveBoxLayout.release();
        super.onDestroyView();
    }

    @Override
    public void showBoxes(List<LiveBoxBean> boxes) {
        // A full replace clears the existing boxes first, while showBoxesRefreshed drops new ones
        // onto what is there and appendBoxes only adds.
        mLiveBoxLayout.clearBoxes();
        mLiveBoxLayout.dropBoxes(boxes);
    }

    @Override
    public void showBoxesRefreshed(List<LiveBoxBean> boxes) {
        mLiveBoxLayout.dropBoxes(boxes);
    }

    @Override
    public void appendBoxes(List<LiveBoxBean> boxes) {
        mLiveBoxLayout.addBoxes(boxes);
    }

    @Override
    public void showActivityPair(OnActivityPairInfo info) {

    }

    @Override
    public void handleActivityJson(JSONObject payload) {
        LogUtil.logFlagged(tag, "onNewRewards ---- ", true);
        // The payload is queued first; showFullWebDialog then either opens a dialog, which drains
        // the queue when its page reports navigation state, or pushes straight into one already
        // loaded.
        pendingRewards.offer(payload);
        showFullWebDialog(payload.optString("boxOpenUrl"));
    }

    @Override
    public void showRoomActivities(LiveRoomActivities activities) {
        // The activity list is applied only when present, so a null payload leaves the bar as it
        // was.
        if (activities != null && activities.activityLists != null) {
            mWelfareLayout.setActivities(activities.activityLists);
        }
        // C端获取福利宝箱信息
        if (isUserSide) {
            // Null activities clear the stored welfare box.
            setWelfareBox(activities != null ? activities.welfareBox : null);
            mWelfareLayout.refreshLayout();

        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(SocialRoomInfoEvent event) {
        // Only the event for this fragment's side is handled, so user-side and anchor-side
        // instances react to their own room info.
        if (event.isUser() == isUserSide) {
            mLiveBoxLayout.setAnchorAndRoomId(event.getInfo().moderatorHost.id, event.getInfo().id);
            mLiveBoxLayout.setOnGetBoxPackageGiftListener(() -> {
            });
            presenter.showWebUrl(event.getInfo().id);
            presenter.showTitle(event.getInfo().id);
        }
    }

    @Override
    public void setPresenter(LiveActivityContract.ActivityView presenter) {
        this.presenter = presenter;
        this.presenter.release();
    }


    @Override
    public LifecycleOwner getLifecycleOwner() {
        return this;
    }

    private void showFullWebDialog(String url) {
        // While paused, everything queued is dropped, including the payload that was just added.
        if (rewardsPaused) {
            pendingRewards.clear();
        } else {
            try {
                Logger.d("准备炸房", new Object[0]);
                // A new dialog is opened when none exists or the previous one is not shown; its
                // callback drains the queue once the page signals, or dismisses the dialog if
                // nothing is queued.
                if (fullWebDialog == null || !fullWebDialog.isShown()) {
                    Logger.d("空的Dialog 或者Dialog 未展示", new Object[0]);
                    this.fullWebDialog = LiveFullWebViewDialog.newInstance(url, -1);
                    fullWebDialog.show(getChildFragmentManager(), "LiveFullUrlDialog");
                    fullWebDialog.setWebViewCallback(new JsCallback() {
                        @Override
                        public void onNavigationStateChanged(boolean canLeave, String method, String args) {
                            if (pendingRewards.isEmpty()) {
                                fullWebDialog.dismiss();
                            } else {
                                while (!pendingRewards.isEmpty()) {
                                    fullWebDialog.callJavascript(buildRewardScript(pendingRewards.poll()));
                                }
                            }
                        }
                    });
                } else {
                    // When a dialog is already up, rewards are pushed only after its page has
                    // loaded; until then they stay queued for the callback.
                    if (fullWebDialog.isShown() && fullWebDialog.isLoadFinished()) {
                        while (!pendingRewards.isEmpty()) {
                            fullWebDialog.callJavascript(buildRewardScript(pendingRewards.poll()));
                        }
                    }
                }
            } catch (Exception e) {
                // If showing throws, the url goes into the shared dialog queue as a task of type
                // 2, added only when an equal task is not already there.
                LiveDialogShowTask task = new LiveDialogShowTask(2, url);
                if (!LiveFullDialogQueue.INSTANCE.contains(task)) {
                    LiveFullDialogQueue.INSTANCE.push(task);
                }
            }
        }
    }

    private String buildRewardScript(JSONObject reward) {
        // The payload's JSON text is quoted into a single JS string literal; {"a":1} becomes
        // javascript:showWebviewAnimation("{\"a\":1}").
        return "javascript:showWebviewAnimation(" + JSONObject.quote(String.valueOf(reward)) + ")";
    }

    public void setRewardsPaused(boolean paused) {
        rewardsPaused = paused;
    }

    private void showHalfWebDialog(String url, int type) {
        // Anchor side is inferred from the host activity's type and passed on to the dialog.
        final boolean isAnchorSide = getActivity() instanceof SocialLiveAnchorsActivity;
        // Only one half dialog at a time: a click while one is showing does nothing.
        if (halfWebDialog == null || !halfWebDialog.isDialogShowing()) {
            this.halfWebDialog = LiveHalfWebViewDialog.newInstance(url, isAnchorSide, type);
            // Showing is skipped after state is saved, when the fragment transaction would throw;
            // the new instance is still kept in halfWebDialog.
            if (!getChildFragmentManager().isStateSaved()) {
                halfWebDialog.show(getChildFragmentManager(), "LiveActivityDialogFragment");
                halfWebDialog.setJsCallback(new JsCallback());
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void openFirstCharge(OpenFirstChargeEvent event) {
        Welfare welfare = mWelfareLayout.getFirstChargeWelfare();
        // Does nothing when the bar has no first-charge entry; otherwise that entry opens with
        // welfare type 2.
        if (welfare != null) showHalfWebDialog(welfare.getJumpUrl(), 2);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(GameContentDialog.GameEvent event) {
        // Any event without recharge set is treated as a package refresh.
        if (event.recharge) {
            showRechargeDialog();
        } else {
            EventBus.getDefault().post(new GiftPanelRefreshPackageEvent());
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(OnWelfareAnimFinishEvent event) {
        if (welfareBox != null) {
            mWelfareLayout.showWelfareBox(welfareBox);
        }
    }

    private void showRechargeDialog() {
        DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                StatLogger.getInstance().logPlainEvent("rechargeInNotSufficientFundsBox");
                String url = UrlConfig.getUrl(UrlConfig.RECHARGE_URL + "?via=room");
                // isPlayer is true only when the host is the camera-stream activity.
                boolean isPlayer = activity instanceof LiveCameraStreamActivity;
                UrlActivity.actionStart(activity, url, isPlayer, 0x201, null, false, false, 8);
            }
        };
        DialogUtils.showTwoButtonDialogByTitle(activity, AppUtils.getString(R.string.live_blance_lack_tip_for_gift),   R.string.recharge,  R.string.cancel, listener, null);
    }

    public void setWelfareBox(WelfareBox box) {
        this.welfareBox = box;
        // Missing or hidden boxes are only stored, so a later OnWelfareAnimFinishEvent can still
        // show a stored non-null box.
        if (welfareBox != null && welfareBox.show) {
            // The first time, the code waits timeWait seconds (3 gives 3000 ms), marks the
            // animation as seen and posts the gift animation; the box appears when
            // OnWelfareAnimFinishEvent arrives. Later calls show the box at once.
            if (UserInfoConfig.getInstance().isShowWelfareBoxAnim) {
                mWelfareLayout.showWelfareBox(welfareBox);
            } else {
                handler.postDelayed(() -> {
                    UserInfoConfig.getInstance().updateIsShowWelfareBoxAnim(true);
                    OnPlayAnimationBean bean = new OnPlayAnimationBean();
                    bean.androidEffect = box.androidEffect1;
                    bean.isWelfareBox = true;
                    EventBus.getDefault().post(new PlayWelfareGiftEvent(bean));
                }, box.timeWait * 1000);
            }
        }
    }

    /**
     * 福利宝箱点击
     */
    private void onLuckyBoxClick(String url) {
        // Double taps and the offline state are filtered out before the click is logged and the
        // box dialog opens.
        if (Utils.isFastDoubleClick()) {
            return;
        }
        if (!NetworkUtils.isNetworkAvailable(AppUtils.getContext())) {
            AppUtils.showToastRes(R.string.net_err_not_force);
            return;
        }

        StatLogger.getInstance().logEvent("ClickBroadcastRoom_LuckyTreasureBoxButton");
        showLuckyBoxDialog(url);
    }

    private void showLuckyBoxDialog(String url) {
        // An empty or null url opens nothing.
        if (!TextUtils.isEmpty(url)) {
            LiveFullWebViewDialog dialog = LiveFullWebViewDialog.newInstance(url, 3);
            dialog.show(getChildFragmentManager(), "LiveFullUrlDialog");
            dialog.setWebViewCallback(new JsCallback());
        }
    }

    /**
     * Callback shared by the half, full and lucky-box web dialogs; it turns page notifications
     * into recharge prompts and gift-panel refresh events.
     */
    class JsCallback extends UrlFragmentListenerAdapter {

        @Override
        public void onNavigationStateChanged(boolean canLeave, String method, String args) {
            // Recharge is routed only for rechargeApp methods that are not the Apple Pay variant
            // and whose args differ from that literal label; a showing half dialog handles it
            // itself.
            if (method.contains("rechargeApp") && !method.contains("UseApplePay") && !args.equals("充值")) {
                if (halfWebDialog != null && halfWebDialog.isDialogShowing()) {
                    halfWebDialog.showRecharge();
                } else {
                    showRechargeDialog();
                }
            }
        }

        @Override
        public void onStateChanged(int type) {
            Logger.d("直播间准备刷新背包了", new Object[0]);
            EventBus.getDefault().post(new GiftPanelRefreshPackageEvent());
            // Every state change refreshes the package, and type 3 also refreshes the welfare box.
            if (type == 3) {
                mWelfareLayout.refreshWelfareBox();
            }
        }

        @Override
        public void onSetResult(int type) {
            // Result type 2 triggers a package refresh; passing -1 avoids the extra type-3
            // welfare-box refresh.
            if (type == 2) {
                onStateChanged(-1);
            }
        }

        @Override
        public void onTicketCleared() {
            Logger.d("查询成功，清空ticketId", new Object[0]);
        }

        @Override
        public void onCoinChanged(int needCoin) {
            Logger.d("onCoinChanged : " + needCoin);
            // The new balance is worked out locally: a stored coin of 100 with needCoin 30 posts
            // "70".
            long balance = Long.parseLong(UserInfoConfig.getInstance().coin) - needCoin;
            EventBus.getDefault().post(new GiftPanelRefreshBalanceEvent(balance + ""));
        }

        @Override
        public void onBalanceRefreshed(@NotNull String spentCoin) {
            Logger.d("refreshCoin : " + spentCoin);
            // The page's value is forwarded unchanged as the new balance text.
            EventBus.getDefault().post(new GiftPanelRefreshBalanceEvent(spentCoin));
        }
    }

}
