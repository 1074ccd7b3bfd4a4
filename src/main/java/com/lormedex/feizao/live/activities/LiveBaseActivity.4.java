/*
 * Runs the shared viewer-side logic of a live room screen: the click switch, results from launched
 * screens, chat callbacks, the half-screen web dialog and the five-second bonus resend countdown.
 * Clicks on avatars and chat names all go through ChatMessageListener, which works out a role tag
 * before opening a personal card. onActivityResult branches on the request code to refresh the
 * gift panel balance, reload the package or rebuild socket URLs. The countdown and the bonus click
 * cases share bonusTimer, bonusCountdown and the bonus views, and each path that hides the bonus
 * layout also cancels the timer.
 */
package com.lormedex.feizao.live.activities;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.arch.lifecycle.Lifecycle;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.text.Html;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import com.lormedex.feizao.FeizaoApp;
import com.lormedex.feizao.R;
import com.lormedex.feizao.base.BaseFragmentActivity;
import com.lormedex.feizao.common.AppConstants;
import com.lormedex.feizao.common.UrlConfig;
import com.lormedex.feizao.common.Utils;
import com.lormedex.feizao.common.share.SocialShareDialog;
import com.lormedex.feizao.common.Analytics.StatLogger;
import com.lormedex.feizao.config.UserInfoConfig;
import com.lormedex.feizao.danmu.DanmuBase.BroadcastDanmakuChannel;
import com.lormedex.feizao.android.util.NavigationUtils;
import com.lormedex.feizao.library.util.DateUtil;
import com.lormedex.feizao.library.util.LogUtil;
import com.lormedex.feizao.live.fragment.LiveChatFragment;
import com.lormedex.feizao.live.fragment.LiveHalfWebViewDialog;
import com.lormedex.feizao.live.model.LiveGiftNum;
import com.lormedex.feizao.live.model.LiveRoomActivities;
import com.lormedex.feizao.live.model.LiveRoomConfig;
import com.lormedex.feizao.live.model.LiveRoomGifts;
import com.lormedex.feizao.live.model.LiveRoomInfoBean;
import com.lormedex.feizao.live.model.OnActivityPairInfo;
import com.lormedex.feizao.live.presenter.LiveRoomContract;
import com.lormedex.feizao.live.presenter.LiveRoomPresenter;
import com.lormedex.feizao.live.ui.CameraPreviewRelativeView;
import com.lormedex.feizao.live.ui.GiftPanelView;
import com.lormedex.feizao.live.ui.HotRankPopup;
import com.lormedex.feizao.live.ui.LiveActivityLayout;
import com.lormedex.feizao.live.ui.LiveFansMedalLayout;
import com.lormedex.feizao.ui.RippleBackground;
import com.lormedex.feizao.user.api.UserApi;
import com.lormedex.feizao.websocket.LiveSocketClient;
import com.lormedex.feizao.websocket.live.LiveMessageListener;
import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.sytadex.lib.network.ApiObserver;
import com.sytadex.lib.network.MiniApiObserver;
import com.uber.autodispose.AutoDispose;
import com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider;
import com.umeng.analytics.MobclickAgent;
import tv.zenlemex.core.util.AppUtils;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.BlockingQueue;
import org.json.JSONObject;

/**
 * 直播间基类
 *
 */
@SuppressLint("Registered")
public class LiveBaseActivity extends BaseFragmentActivity implements View.OnClickListener,
        LiveRoomContract.LiveView, CameraPreviewRelativeView.TouchCallback, LiveFansMedalLayout.MedalCallback,
        LiveMessageListener {
    private EditText chatInput;
    private LinearLayout chatInputLayout;
    private ImageView bonusIcon, bonusGlow;
    private RippleBackground bonusRipple;
    /**
     * Reused only while it is still showing; any later call to showHalfWebViewDialog replaces it
     * with a new instance.
     */
    private LiveHalfWebViewDialog halfWebDialog;
    /**
     * 房间参数
     */
    protected Map<String, String> roomParams;
    protected BroadcastDanmakuChannel danmakuChannel;
    protected BroadcastDanmakuChannel broadcastDanmakuB;
    protected UserApi mUserPresenter;
    /**
     * Also called by onClick for gift-list and audience avatars, so every way of opening a user
     * card goes through the same role logic.
     */
    protected LiveBaseActivity.ChatMessageListener chatListener;
    /**
     * Filled by applyRoomGifts from the same gift data passed to setGiftNumbers.
     */
    private List<LiveGiftNum> giftNums;
    protected int connectStatus;

    /**
     * 聊天区点击用户和指令的回调
     */
    class ChatMessageListener implements LiveChatFragment.ChatCallback {

        /**
         * Works out the role shown on the card: "2" when uId equals the moderator id, "3" when uId
         * is in managerIds, otherwise "1". If uId or roomInfo.moderator is null the lookup throws,
         * the catch prints it, and no card is opened.
         */
        @Override
        public void onChatMessage(String name, String uId, String userType, String roleType) {
            try {
                String showUserTag = "1";
                if (uId.equals(roomInfo.moderator.id)) {
                    //主播
                    showUserTag = "2";
                } else if (managerIds.contains(uId)) {
                    showUserTag = "3";
                }
                // && binds tighter than ||, so the caller's roleType is kept only when it is "6"
                // or "7". Example: onClick passes "-1" for the moderator's id, so roleType becomes
                // "2".
                if (TextUtils.isEmpty(roleType) || !"6".equals(roleType) && !"7".equals(roleType)) {
                    roleType = showUserTag;
                }
                // Names may carry HTML markup; Html.fromHtml strips it to plain text before the
                // card shows it, and an empty name is passed on as null.
                if (TextUtils.isEmpty(name)) {
                    showPersonalCardDialog(null, roleType, uId, userType);
                } else {
                    showPersonalCardDialog(Html.fromHtml(name).toString(), roleType, uId, userType);
                }
            } catch (Exception e) {
                ThrowableExtension.printStackTrace(e);
            }
        }

        @Override
        public void onChatCommand(String url) {
            // Chat commands open their URL in the same half-screen web view as the guard page,
            // with height argument 4.
            showHalfWebViewDialog(url, 4);
        }

    }

    /**
     * 点击 tag 为 JSON 数据的控件
     */
    private class JsonTagClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            try {
                // The view's tag must be a JSONObject; any other tag throws ClassCastException,
                // which is caught and printed, so the click does nothing.
                JSONObject jsonObject = (JSONObject) v.getTag();
                handleJsonTag(jsonObject);
            } catch (Exception e) {
                ThrowableExtension.printStackTrace(e);
            }
        }
    }

    /**
     * 触摸聊天界面的回调
     */
    private class ChatTouchListener implements LiveChatFragment.ChatTouchCallback {

        @Override
        public boolean onChatTouch(View v, MotionEvent event) {
            // Only the finger-up event closes the panels; on Android P and later the input panel
            // is hidden too.
            if (event.getAction() == MotionEvent.ACTION_UP) {
                hideChatPanels();
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                    setInputPanelVisible(false);
                }
            }
            // Returning false leaves the touch unconsumed, so the chat view still gets scroll and
            // click handling.
            return false;
        }
    }

    /**
     * Dialog dismiss 通知
     */
    private class DialogDismissListener implements DialogInterface.OnDismissListener {

        @Override
        public void onDismiss(DialogInterface dialog) {
            // Restarts OneYuanFansTask when the web dialog closes while the fans task flag is
            // still set; the handler null check guards the post.
            if (mIsFansTaskRunning && handler != null) {
                handler.post(new OneYuanFansTask());
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent dataIntent) {
        super.onActivityResult(requestCode, resultCode, dataIntent);
        // The share dialog gets the result first so share SDK callbacks are delivered while it is
        // open.
        if (shareDialog != null && shareDialog.isShowing()) {
            shareDialog.onActivityResult(requestCode, resultCode, dataIntent);
        }
        if (requestCode == AppConstants.REQUEST_CODE_LOGIN) {
            LogUtil.logDebug2(tag, "onActivityResult REQUEST_CODE_LOGIN " + resultCode);
            // Result code 100 is handled as a successful login. The balance text is always
            // rewritten, but it keeps the old balance when the new coin value is empty.
            if (resultCode == 100) {
                String userBalance = UserInfoConfig.getInstance().coin;
                if (!Utils.isStrEmpty(userBalance)) {
                    giftPanel.balance = userBalance;
                }
                giftPanel.balanceText.setText(giftPanel.balance);
                currentTag = UserInfoConfig.getInstance().id;
                //登录成功 重新设置消息链接
                socketClient.setUrl(buildMsgUrl());
                backupSocket.setUrl(buildFlowerUrl());
            }
        } else if (requestCode == REQUEST_CODE_LIVE) {
            // Set before the fetch and cleared on the first user-info response, so only that
            // response updates the balance.
            awaitingCoinRefresh = true;
            // AutoDispose ties the subscription to ON_DESTROY, so a response after the activity is
            // destroyed does not touch its views.
            mUserPresenter.fetchUserInfoConfig()
                    .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this,
                            Lifecycle.Event.ON_DESTROY)))
                    .subscribe(new ApiObserver<UserInfoConfig>() {

                        @Override
                        public void onNext(UserInfoConfig o) {
                            onUserInfo((UserInfoConfig) o);
                        }

                        public void onUserInfo(UserInfoConfig userInfo) {
                            // The alert is dismissed on both success and error, so a failed fetch
                            // does not leave it on screen.
                            dismissAlert();
                            if (awaitingCoinRefresh) {
                                awaitingCoinRefresh = false;
                                // Reads the balance from the UserInfoConfig singleton, not from
                                // the userInfo argument, and skips the update when that value is
                                // empty.
                                String userBalance = UserInfoConfig.getInstance().coin;
                                if (!Utils.isStrEmpty(userBalance)) {
                                    giftPanel.balance = userBalance;
                                    giftPanel.balanceText.setText(giftPanel.balance);
                                }
                            }
                        }

                        @Override
                        public void onError(Throwable throwable) {
                            super.onError(throwable);
                            dismissAlert();
                        }
                    });
        } else if (requestCode == 514) {
            giftPanel.balance = UserInfoConfig.getInstance().coin;
            giftPanel.balanceText.setText(giftPanel.balance);
        } else if (requestCode == 515) {
            giftPanel.loadUserPackage();
        } else if (requestCode == 516) {
            giftPanel.balance = UserInfoConfig.getInstance().coin;
            giftPanel.balanceText.setText(giftPanel.balance);
            // Request 516 refreshes the balance like 514 and then reruns the presenter's
            // afterBindViews.
            presenter.afterBindViews();
        } else if (requestCode == 517) {
            // Request 517 reloads the package and re-initialises listeners only on RESULT_OK; a
            // cancelled screen changes nothing.
            if (resultCode == Activity.RESULT_OK) {
                giftPanel.loadUserPackage();
                presenter.initListeners().subscribe(new MiniApiObserver(false));
            }
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.item_gif_user_photo:
                MobclickAgent.onEvent(FeizaoApp.appContext, "clickHeadInGift");
                // The view tags hold name, user id and user type; the "-1" role is never "6" or
                // "7", so onChatMessage replaces it with the computed tag.
                chatListener.onChatMessage((String) view.getTag(R.id.tag_first),
                        (String) view.getTag(R.id.tag_second),
                        (String) view.getTag(R.id.tag_three), "-1");
                break;

            case R.id.swipebacklayout:
                MobclickAgent.onEvent(FeizaoApp.appContext, "clickScreenToSendFlower");
                StatLogger.getInstance().logPlainEvent("clickScreenToSendFlower");
                sendPublicChat();
                break;

            case R.id.live_gift_rl_count_bonus_times:

                // Hides the bonus controls and stops the countdown only while the ripple is
                // visible; otherwise the click is ignored.
                if (bonusRipple.isShown()) {
                    bonusRipple.setVisibility(View.GONE);
                    bonusLayout.setVisibility(View.GONE);
                    cancelTimer();
                }
                break;
            case R.id.live_gift_bonus_times_btn_count_time:
                // The countdown restarts before the gift is sent. If sendSelectedGift returns
                // false, the bonus controls are hidden and the timer stopped, so the button never
                // stays up after a failed send.
                startBonusCountdown();
                if (giftPanel.sendSelectedGift()) {
                    bonusRipple.startRipple();
                } else {
                    bonusRipple.setVisibility(View.GONE);
                    bonusLayout.setVisibility(View.GONE);
                    cancelTimer();
                }
                break;
            case R.id.live_chat:
                // The fans medal list loads only when the moderator is known; the read flag, the
                // badge and the input panel are updated in either case.
                if (roomInfo != null && roomInfo.moderator != null) {
                    presenter.loadFansMedalList(roomInfo.moderator.id);
                }
                UserInfoConfig.getInstance().updateIsReadLiveChat(true);
                chatBadge.setVisibility(View.GONE);
                resetInputState();
                cn.dreamtobe.kpswitch.b.c.a(chatInput);
                showBroadcastHint();
                break;
            case R.id.live_conversation_message:
                //界面过滤一层避免重复点击
                if (!Utils.isFastDoubleClick(animation.getDuration())) {
                    if (roomInfo != null && roomInfo.moderator != null) {
                        MobclickAgent.onEvent(FeizaoApp.appContext, "privateMessageInButtomButton");
                        NavigationUtils.openPrivateChat(activity, roomInfo.moderator);
                    }
                }
                break;
            case R.id.live_share://分享
                shareLiveRoom(true, false);
                break;
            case R.id.playing_gifts_guard_tip_btn:
            case R.id.guard_arrow:
            case R.id.guard_logo:
                //跳转守护页面
                if (roomInfo != null && roomInfo.moderator != null) {
                    StatLogger.getInstance().logRoomEvent("ClickGuardButtonOfBroadcastRoom", roomInfo.id);
                    String url = UrlConfig.getUrl(UrlConfig.GUARD_PATH) + roomInfo.moderator.id;
                    showHalfWebViewDialog(url, 4);
                }
                break;
            case R.id.playing_ranking_layout_show://排行榜
                MobclickAgent.onEvent(FeizaoApp.appContext, "rankingListInLiveroom");
                LiveRankActivity.start(this, giftCount, roomParams.get(""));
                break;
            case R.id.hot_rank_now_rank://当前排行
                // The popup is shown centred in the window of giftButtonLayout, and the hot rank
                // data is loaded after it appears.
                hotRankPopup.showAtLocation(giftButtonLayout, Gravity.CENTER, 0, 0);
                loadHotRank();
                break;
            case R.id.private_user_logo:
                MobclickAgent.onEvent(FeizaoApp.appContext, "clickUserImgOfTheOnlineAudience");
                StatLogger.getInstance().logPlainEvent("clickUserImgOfTheOnlineAudience");
                chatListener.onChatMessage((String) view.getTag(R.id.tag_first),
                        (String) view.getTag(R.id.tag_second),
                        (String) view.getTag(R.id.tag_three), "-1");
                break;
            //房主信息
            case R.id.live_anchor_info_layout:
                if (roomInfo != null && roomInfo.moderator != null) {
                    // Role "2" is the same tag onChatMessage gives the moderator, so the anchor
                    // card matches the card opened from chat.
                    showPersonalCardAt(roomInfo.moderator.trueName,
                            "2",
                            roomInfo.moderator.id,
                            roomInfo.moderator.headPic,
                            anchorAvatar);
                }
                break;
            case R.id.sv_danmaku:
                hideChatPanels();
                break;
            default:
                break;
        }
    }

    /**
     * Switches the bottom bar to text input. INVISIBLE keeps the bar's layout space, and the input
     * gets focus before the panel is shown.
     */
    private void resetInputState() {
        bottomLayout2.setVisibility(View.INVISIBLE);
        chatInputLayout.setVisibility(View.VISIBLE);
        exitButton.setVisibility(View.GONE);
        chatInput.requestFocus();
        setInputPanelVisible(true);
    }

    /**
     * roomInfo and socketClient must be set before this call, because initData receives them
     * before the gifts are drawn.
     */
    public void applyRoomGifts(LiveRoomGifts giftData) {
        giftNums = giftData.giftSendItem;
        giftPanel.initData(roomInfo, null, socketClient);
        giftPanel.showRoomGifts(giftData);
        setGiftNumbers(giftData.giftSendItem);
    }

    /**
     * 显示半屏 WebView
     *
     * @param url
     * @param height
     */
    private void showHalfWebViewDialog(String url, int height) {
        // True for any LiveCameraStreamActivity instance, subclasses included; the dialog is told
        // whether it is in that kind of room.
        boolean isMultiRoom = this instanceof LiveCameraStreamActivity;
        // A new dialog is created only when none is showing, so repeated taps never stack two web
        // views.
        if (halfWebDialog == null || !halfWebDialog.isDialogShowing()) {
            halfWebDialog = LiveHalfWebViewDialog.newInstance(url, isMultiRoom, height);
            // Showing a fragment after its state is saved throws, so the dialog is skipped then.
            // It is left unshown with no callbacks, and the next call replaces it.
            if (!getSupportFragmentManager().isStateSaved()) {
                halfWebDialog.show(getSupportFragmentManager(), "LiveActivityDialogFragment");
                halfWebDialog.setJsCallback(new WebBridgeCallback());
                halfWebDialog.setOnDismissListener(new DialogDismissListener());
            }
        }
    }

    /**
     * 开始 5 秒倒计时，结束后隐藏按钮
     */
    private void startBonusCountdown() {
        // The previous timer is cancelled first so two timers never decrement the same countdown.
        cancelTimer();
        bonusCountdown = 5000;
        bonusTimer = new Timer();
        bonusCountText.setText(DateUtil.formatDurationWithSeparator(bonusCountdown, 0, ""));
        // java.util.Timer runs its task on a background thread, so each tick is posted to the UI
        // thread before views change. It starts after 10 ms and repeats every 10 ms, taking 10 off
        // 5000 each time, so the layout hides after 500 ticks, about five seconds.
        bonusTimer.schedule(new TimerTask() {

            @Override
            public void run() {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        bonusCountdown -= 10;
                        bonusCountText.setText(DateUtil.formatDurationWithSeparator(bonusCountdown, 0, ""));
                        // Checking <= 0 rather than == 0 still ends the countdown if
                        // bonusCountdown drops below zero.
                        if (bonusCountdown <= 0) {
                            bonusRipple.setVisibility(View.GONE);
                            bonusLayout.setVisibility(View.GONE);
                            cancelTimer();
                        }
                    }
                });
            }
        }, 10, 10);
    }
}
