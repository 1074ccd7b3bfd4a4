/*
 * Runs the main logic of a live-room screen: it turns chat taps and guard-list taps into personal
 * card or web dialogs, loads and shows the anchor's guard list, and refreshes the anchor header.
 * It picks a slot for each incoming gift effect. Web content opens in a full, half or animation
 * dialog, and when showing a dialog throws, a LiveDialogShowTask is pushed onto
 * LiveFullDialogQueue instead. The JSON messages in messageQueue wait until the animation dialog
 * has finished loading and are then sent to its page in arrival order. The gift layouts and their
 * view data are kept as two lists matched by index.
 */
package com.lormedex.feizao.live.activities;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.arch.lifecycle.Lifecycle;
import android.os.Build;
import android.os.Message;
import android.text.Html;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ToggleButton;
import com.lormedex.feizao.R;
import com.lormedex.feizao.adapters.ModeratorGuardAdapter;
import com.lormedex.feizao.base.BaseFragmentActivity;
import com.lormedex.feizao.common.AppConstants;
import com.lormedex.feizao.common.Utils;
import com.lormedex.feizao.danmu.DanmuBase.BroadcastDanmakuChannel;
import com.lormedex.feizao.library.util.LogUtil;
import com.lormedex.feizao.live.api.LiveRoomApi;
import com.lormedex.feizao.live.fragment.LiveChatFragment;
import com.lormedex.feizao.live.fragment.LiveFullWebViewDialog;
import com.lormedex.feizao.live.model.LiveDialogShowTask;
import com.lormedex.feizao.live.model.LiveFullDialogQueue;
import com.lormedex.feizao.live.model.LiveHotRank;
import com.lormedex.feizao.live.model.LiveRoomActivityBean;
import com.lormedex.feizao.live.model.LiveRoomInfoBean;
import com.lormedex.feizao.live.model.LiveRoomInfoMessageBean;
import com.lormedex.feizao.live.model.LiveRoomInfoMsgDataBean;
import com.lormedex.feizao.live.model.OnSendGifBean;
import com.lormedex.feizao.live.model.http.LiveAnchorGuard;
import com.lormedex.feizao.live.presenter.contract.FansMedalCallback;
import com.lormedex.feizao.live.ui.CameraPreviewRelativeView;
import com.lormedex.feizao.live.ui.GiftPanelView;
import com.lormedex.feizao.live.ui.HotRankPopup;
import com.lormedex.feizao.live.ui.LiveActivityLayout;
import com.lormedex.feizao.live.ui.LiveFansMedalLayout;
import com.lormedex.feizao.live.ui.ViewAnimators;
import com.lormedex.feizao.model.GiftEffectViewData;
import com.lormedex.feizao.model.GiftEffectViewHolder;
import com.lormedex.feizao.ui.HorizontalListView;
import com.lormedex.feizao.ui.RippleBackground;
import com.lormedex.feizao.ui.SwipeBackLayout;
import com.lormedex.feizao.websocket.live.LiveMessageListener;
import com.gj.basemodule.common.AppConfig;
import com.gj.basemodule.image.ImageLoader;
import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.orhanobut.logger.Logger;
import com.sytadex.lib.network.ApiObserver;
import tv.zenlemex.core.util.AppUtils;

import io.reactivex.z;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.ConcurrentLinkedQueue;
import org.json.JSONObject;

/**
 * 直播页面，主要处理逻辑
 */
@SuppressLint("Registered")
public class LiveBaseActivity extends BaseFragmentActivity implements View.OnClickListener, FansMedalCallback,
        CameraPreviewRelativeView.CameraPreviewCallback, LiveFansMedalLayout.FansEmblemCallback, LiveMessageListener{
    public static final int REQUEST_CODE_LIVE = 0x201;

    // 房间相关
    protected Map<String, String> roomParams;

    // UI相关
    protected RelativeLayout rootLayout;

    // 消息列表
    protected LiveChatFragment chatFragment;
    protected ToggleButton barrageToggle;
    /**
     * Also used by the guard list, so a tap on a guard opens the same personal card path as a tap
     * in chat.
     */
    protected ChatMessageListener chatListener;
    protected LiveRoomApi guardPresenter;

    // Animation
    protected Animation dialogInAnim;



    /**
     * Works out which identity code goes on a chat sender's personal card, then opens the card.
     */
    class ChatMessageListener implements LiveChatFragment.ChatCallback {

        @Override
        public void onChatMessage(String message, String from, String nickname, String userType) {
            try {
                String iden;
                // The anchor gets "2", a sender listed in adminIds gets "3" and anyone else gets
                // "1".
                if (from.equals(roomInfo.moderator.id)) {
                    iden = "2";
                } else {
                    iden = adminIds.contains(from) ? "3" : "1";
                }
                // Only userType "6" or "7" survives. Any other value, or an empty one, is replaced
                // by the identity code; for example, an admin sending type "5" ends up as "3".
                if (TextUtils.isEmpty(userType)
                        || (!userType.equals("6") && !userType.equals("7"))) {
                    userType = iden;
                }

                // An empty message opens the card with no text. Otherwise the HTML markup is
                // stripped from the message and the plain text is passed on.
                if (TextUtils.isEmpty(message)) {
                    showPersonalCardDialog(null, userType, from, nickname);
                } else {
                    showPersonalCardDialog(Html.fromHtml(message).toString(), userType, from, nickname);
                }
            } catch (Exception e) {
                ThrowableExtension.printStackTrace(e);
            }
        }

        @Override
        public void onChatCommand(final String command) {
            // Opens the command in the half-screen web dialog, using mode 4.
            showHalfWebViewDialog(command, 4);
        }
    }

    private class ChatTouchListener implements LiveChatFragment.ChatTouchCallback {

        @Override
        public boolean onChatTouch(View v, MotionEvent e) {
            // Only the finger-up action closes the chat panels, so scrolling or pressing the chat
            // does not close them.
            if (e.getAction() == MotionEvent.ACTION_UP) {
                hideChatPanels();
                // The input panel is also hidden, but only on Android P (API 28) and later.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                    setInputPanelVisible(false);
                }
            }
            // Returning false reports the event as not consumed.
            return false;
        }

    }

    /**
     * 点击后处理View上携带的JSON数据
     */
    private class JsonTagClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            try {
                // The view's tag must be a JSONObject. Any other tag throws here, and the error is
                // logged and the click ignored.
                JSONObject jsonObject = (JSONObject) v.getTag();
                handleJsonTag(jsonObject);
            } catch (Exception e) {
                ThrowableExtension.printStackTrace(e);
            }
        }
    }

    /**
     * 加载主播守护列表
     */
    private void loadModeratorGuards() {
        // The moderator id is read inside a Callable and passed to
        // guardPresenter::getAnchorGuards. The chain is bound to this activity's ON_DESTROY event,
        // and the result goes to updateGuardList.
        z.c(new Callable<String>() {
            @Override
            public String call() throws Exception {
                return roomInfo.moderator.id;
            }
        })
                .j(guardPresenter::getAnchorGuards)
                .a(com.uber.autodispose.c.b(com.uber.autodispose.android.lifecycle.a_2.a(this, Lifecycle.Event.ON_DESTROY)))
                .subscribe(new ApiObserver<List<LiveAnchorGuard>>() {
                    @Override
                    public void onNext(List<LiveAnchorGuard> guards) {
                        updateGuardList(guards);
                    }
                });
    }
    private ImageView btnGiftUnread;
    private RippleBackground bonusRipple;
    protected List<String> adminIds;
    protected BroadcastDanmakuChannel broadcastDanmakuB;

    // 主播info
    private ImageView mEffectIcon;
    private TextView anchorNameView;
    private TextView earnCoinView;

    private LiveFullWebViewDialog fullWebDialog;
    /**
     * JSON animation messages waiting for the full-screen animation dialog. showFullScreenUrl
     * drains it only after that dialog has finished loading.
     */
    protected ConcurrentLinkedQueue<JSONObject> messageQueue;

    /**
     * Matched by index with giftEffectData: layout i always shows data i.
     */
    protected List<RelativeLayout> giftEffectLayouts;
    private List<GiftEffectViewData> giftEffectData;


    /**
     * The animation dialog is kept in this field so that later calls can reuse it rather than open
     * a new one.
     */
    LiveFullWebViewDialog mFullWebDialog;

    private void initGuardViews() {
        // rootLayout is pointed at the guard container here, and that container's visibility
        // follows the showGuard setting.
        rootLayout = (RelativeLayout) findViewById(R.id.guard_layout);
        guardArrow = (ImageView) findViewById(R.id.guard_arrow);
        guardEmptyIcon = (ImageView) findViewById(R.id.guard_logo);
        guardListView = (HorizontalListView) findViewById(R.id.guard_listview);
        coverImage = (ImageView) findViewById(R.id.private_user_logo);
        guardAdapter = new ModeratorGuardAdapter(activity);
        // The click listener and adapter are only attached when guards are shown. When hidden, the
        // layout is set to INVISIBLE, so it still takes up its space.
        if (AppConfig.getInstance().showGuard) {
            rootLayout.setVisibility(View.VISIBLE);
            guardListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    LiveAnchorGuard item = (LiveAnchorGuard) guardAdapter.getItem(position);
                    chatListener.onChatMessage(item.nickname, item.uid,item.headPic,item.type);
                }
            });
            guardListView.setAdapter(guardAdapter);
        } else {
            rootLayout.setVisibility(View.INVISIBLE);
        }
        // The gift panel's guard entry follows the same showGuard flag.
        giftPanel.setGuard2Visible(AppConfig.getInstance().showGuard);
    }

    /**
     * 显示全屏的webView的Dialog
     *
     * @param url 当前的链接地址
     */
    private void showFullWebDialog(String url) {
        // An empty url does nothing. If showing the dialog throws, the url is queued as a type-1
        // task to be shown later.
        if (!TextUtils.isEmpty(url)) {
            try {
                fullWebDialog = LiveFullWebViewDialog.newInstance(url, 1);
                fullWebDialog.show(getSupportFragmentManager(), "LiveFullUrlDialog");
                fullWebDialog.setWebViewCallback(new WebBridgeCallback());
            } catch (Exception e) {
                LiveDialogShowTask liveDialogShowTask = new LiveDialogShowTask(1, url);
                LiveFullDialogQueue.INSTANCE.push(liveDialogShowTask);
            }
        }

    }


    /**
     * 半屏的小页面
     *
     * @param message 链接地址
     */
    private void showWebDialog(String message) {
        // Opens the dialog in mode 3. There is no fallback queue, so an exception here reaches the
        // caller.
        if (!TextUtils.isEmpty(message)) {
            LiveFullWebViewDialog mFullWebDialog = LiveFullWebViewDialog.newInstance(message, 3);
            mFullWebDialog.show(getSupportFragmentManager(), "LiveFullUrlDialog");
            mFullWebDialog.setWebViewCallback(new WebBridgeCallback());
        }
    }


    // 显示获取的活动链接地址
    private void showFullScreenUrl(String url) {
        // Once the screen has been swiped out, pending animation messages are dropped instead of
        // played.
        if (swipeBackLayout.isSwipedOut) {
            messageQueue.clear();
        } else {
            try {
                Logger.d("", new Object[0]);
                if (mFullWebDialog != null && mFullWebDialog.isShown()) {

                    // If the dialog is showing but still loading, the messages stay queued for a
                    // later call. Each message is sent as a quoted JS string; for example, {"a":1}
                    // becomes showWebviewAnimation("{\"a\":1}").
                    if (mFullWebDialog.isShown() && mFullWebDialog.isLoadFinished()) {
                        Logger.i("", new Object[0]);
                        // 依次播放队列中的动画
                        while (!messageQueue.isEmpty()) {
                            mFullWebDialog.callJavascript("javascript:showWebviewAnimation(" + JSONObject.quote(String.valueOf(messageQueue.poll())) + ")");
                        }
                    }
                } else {
                    Logger.d("空的Dialog 或者Dialog 未展示", new Object[0]);
                    // A new dialog is opened in mode -1 and marks itself loaded when its page
                    // finishes. Messages queued now are only sent on a later call made after that
                    // point.
                    mFullWebDialog = LiveFullWebViewDialog.newInstance(url, -1);
                    mFullWebDialog.show(getSupportFragmentManager(), "LiveFullUrlDialog");
                    mFullWebDialog.setWebViewCallback(new WebBridgeCallback() {
                        @Override
                        public void onWebViewLoadFinished() {
                            super.onWebViewLoadFinished();
                            mFullWebDialog.setLoadFinished(true);

                        }
                    });
                }
            } catch (Exception e) {
                LiveDialogShowTask task = new LiveDialogShowTask(2, url);
                // The task is pushed only when the queue does not already hold an equal one, so
                // repeated failures do not pile up duplicates.
                boolean contains = LiveFullDialogQueue.INSTANCE.contains(task);
                if (!contains) {
                    LiveFullDialogQueue.INSTANCE.push(task);
                }
            }


        }

    }

    private void refreshAnchorInfo() {
        // 主播信息
        if (roomInfo.moderator != null && roomInfo.moderator.id != null) {
            LogUtil.logFlagged(tag, "initRoomAnchorInfo ---moderator id : " + roomInfo.moderator.id, true);
            // Theme 4 uses displayImage for the avatar, and every other theme uses loadImage.
            if (AppConfig.getInstance().theme == 4) {
                ImageLoader.getInstance().displayImage(activity, anchorAvatar, roomInfo.moderator.headPic);
            } else {
                ImageLoader.getInstance().loadImage(activity, anchorAvatar, roomInfo.moderator.headPic);
            }
            earnCoin = roomInfo.moderator.earnCoin;
            earnCoinView.setText(earnCoin + "");
            // equals is called on the constant, so a null verified value hides the badge instead
            // of throwing.
            mEffectIcon.setVisibility(AppConstants.DEFAULT_FLAG_ONE.equals(roomInfo.moderator.verified) ? View.VISIBLE : View.GONE);
            // An empty trueName leaves the name view showing whatever it showed before.
            if (!Utils.isStrEmpty(roomInfo.moderator.trueName)) {
                anchorNameView.setText(roomInfo.moderator.trueName);
            }
            anchorUidView.setText(AppUtils.getFormattedString(R.string.live_current_uid, roomInfo.moderator.id));
            audienceCountView.setText(String.valueOf(onlineCount));
        }
    }


    /**
     * 显示守护的新标志图标
     */
    private void updateGuardTip() {
        // The gift button's dot and the gift panel's guard dot always show or hide together,
        // following the same flag.
        if (AppConfig.getInstance().sp_guard_new_tip) {
            btnGiftUnread.setVisibility(View.VISIBLE);
            giftPanel.guardUnreadDot.setVisibility(View.VISIBLE);
        } else {
            btnGiftUnread.setVisibility(View.GONE);
            giftPanel.guardUnreadDot.setVisibility(View.GONE);
        }
    }


    private void showGiftEffect(OnSendGifBean model) {
        // If no slot is visible, the cheapest-slot fallback starts at the last layout.
        int minIndex = giftEffectLayouts.size() - 1;
        int minPrice = Integer.MAX_VALUE;
        // Bonus UI appears only for the current user's own gift with the bonus flag set. While the
        // ripple is already showing, the countdown is not restarted.
        if (currentTag.equals(model.fromUid) && Utils.getBooleanFlag(model.bonusButtonEnabled)) { // 自己赠送
            if (!bonusRipple.isShown()) {
                bonusLayout.setVisibility(View.VISIBLE);
                bonusRipple.setVisibility(View.VISIBLE);
                onPlayChatClicked();
                startBonusCountdown();
            }
        }
        for (int i = 0; i < giftEffectLayouts.size(); i++) {
            if (giftEffectLayouts.get(i).getVisibility() == View.VISIBLE) {
                GiftEffectViewData data = giftEffectData.get(i);
                // Using <= means a tie goes to the later index. For example, visible prices 100,
                // 50, 50 give minIndex 2.
                if (data.giftPrice <= minPrice) {
                    minPrice = data.giftPrice;
                    minIndex = i;
                }
                // 同一个人 同一个礼物 连击
                if (model.fromUid.equals(data.uid) && model.pId.equals(data.giftId)) {
                    fillGiftEffectData(model, data);
                    bindGiftView(giftEffectLayouts.get(i), data);
                    return;
                }
            }
        }
        // Without a combo match, the new gift takes the last hidden slot, searching from the end
        // of the list.
        for (int i = giftEffectLayouts.size() - 1; i >= 0; i--) {
            // 从后往前找出第一个不可见的View对象
            if (giftEffectLayouts.get(i).getVisibility() != View.VISIBLE) {
                GiftEffectViewData data = giftEffectData.get(i);
                fillGiftEffectData(model, data);
                bindGiftView(giftEffectLayouts.get(i), data);
                return;
            }
        }
        // 将礼物价格最小的数据替换
        GiftEffectViewData data = giftEffectData.get(minIndex);
        // When every slot is busy, the cheapest one is taken over. Its pending handler messages
        // are removed first, so an old timer cannot act on the new gift.
        if (handler != null) {
            handler.removeMessages(data.msgWhat);
        }
        // The slot is set to INVISIBLE before it is rebound with the new gift's data.
        giftEffectLayouts.get(minIndex).setVisibility(View.INVISIBLE);
        fillGiftEffectData(model, data);
        bindGiftView(giftEffectLayouts.get(minIndex), data);
    }


}
