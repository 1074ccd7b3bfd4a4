/*
 * Runs the screen of an active voice chat: the partner's name and picture, a free-time countdown
 * ring, an elapsed-time clock, payment messages, a speaker toggle and gift animations. A single
 * ChatHandler drives three loops that keep themselves going by re-posting their own message: a
 * free-time tick and an elapsed-time tick every second, and a websocket ping every pingInterval.
 * beginBean must be set, normally through setMatchInfo, before initViews runs, because
 * refreshChatInfo and the ping read it at once. initViews registers a headset receiver and starts
 * the loops. releaseChat removes all three loops and unregisters the receiver. The presenter, set
 * through setPresenter, carries out follow, unlock, end-chat and gift-asset lookups.
 */
package com.lormedex.feizao.voicechat.fragment;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioManager;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.lormedex.feizao.FeizaoApp;
import com.lormedex.feizao.R;
import com.lormedex.feizao.base.BaseMvpFragment;
import com.lormedex.feizao.common.CircleProgressView;
import com.lormedex.feizao.common.Utils;
import com.lormedex.feizao.config.UserInfoConfig;
import com.lormedex.feizao.library.util.LogUtil;
import com.lormedex.feizao.library.util.TimeFormatter;
import com.lormedex.feizao.ui.ConfirmDialog;
import com.lormedex.feizao.voicechat.contract.VoiceChatContract;
import com.lormedex.feizao.voicechat.model.OnChatBeginBean;
import com.lormedex.feizao.voicechat.model.OnChatMatchBean;
import com.lormedex.feizao.voicechat.model.VoiceChatConfig;
import com.lormedex.feizao.voicechat.view.CircleRippleLayout;
import com.lormedex.feizao.websocket.service.GPushManager;
import com.lormedex.feizao.websocket.service.WsMessageBuilder;
import com.gj.basemodule.image.ImageLoader;
import com.gj.effect.EffectComposition;
import com.gj.effect.EffectListener;
import com.gj.effect.EffectLoadTask;
import com.gj.effect.GJEffectView;
import com.youme.voiceengine.api;

/**
 * 聊天中fragment
 */

public class VoiceChatingFragment extends BaseMvpFragment {

    private static final String TAG = "VoiceChatingFragment";
    public static final int STATE_FREE = 1;
    public static final int STATE_PAID = 2;
    public static final int STATE_MATCH = 3;

    /**
     * Message codes for ChatHandler. Each one is a separate loop that can be cancelled on its own
     * with removeMessages.
     */
    private static final int MSG_FREE_TICK = 1; // free time tick
    private static final int MSG_ELAPSED_TICK = 2; // elapsed time tick
    private static final int MSG_PING = 3;

    /**
     * Static, so every instance shares it, and each initViews overwrites it from the config. It is
     * in milliseconds.
     */
    private static int pingInterval = 20 * 1000; // default is 20 seconds

    @BindView(R.id.tv_chat_name)
    TextView mTvChatName;
    @BindView(R.id.cpview_free_time)
    CircleProgressView mCpviewFreeTime;
    @BindView(R.id.iv_user_header)
    ImageView mIvUserHeader;
    @BindView(R.id.iv_chat_focus)
    ImageView mIvChatFocus;
    @BindView(R.id.tv_chat_time)
    TextView mTvChatTime;
    @BindView(R.id.tv_chat_pay_msg)
    TextView mTvChatPayMsg;
    @BindView(R.id.tv_chat_msg)
    TextView mTvChatMsg;
    @BindView(R.id.btn_chat_cancel)
    Button mBtnChatCancel;
    @BindView(R.id.btn_chat_loodspeaker)
    Button mBtnChatLoodspeaker;
    @BindView(R.id.ripple_layout)
    CircleRippleLayout mRippleLayout;
    @BindView(R.id.gev_gift)
    GJEffectView mGevGift;


    private VoiceChatContract.Presenter presenter;
    private VoiceChatConfig config;

    private Handler handler = new ChatHandler();


    /**
     * Counts down once per MSG_FREE_TICK. The 120 is used only when FeizaoApp.voiceChatConfig is
     * null.
     */
    private int freeSeconds = 120;
    private int elapsedSeconds = 0;

    private OnChatBeginBean beginBean;
    private OnChatMatchBean matchBean;

    /**
     * Keeps the audio route and the speaker button in step with headphones: unplugging turns the
     * speaker on, and plugging in turns it off. The button tag holds the same Boolean that the
     * click toggle reads.
     */
    private BroadcastReceiver headsetReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (AudioManager.ACTION_AUDIO_BECOMING_NOISY.equals(intent.getAction())) {
                // 拔出耳机声音通过扬声器播放
                LogUtil.logDebug(TAG, "-------------");
                api.setOutputToSpeaker(true);
                mBtnChatLoodspeaker.setTag(true);
                mBtnChatLoodspeaker.setBackgroundResource(R.drawable.icon_speaker_open_selector);
            } else if (intent.getAction().equalsIgnoreCase("android.intent.action.HEADSET_PLUG")) {

                LogUtil.logDebug(TAG, "ACTION_HEADSET_PLUG----------state---" + intent.getIntExtra("state", 0));
                if (intent.hasExtra("state")) {
                    // The extra defaults to 0, so a plug event with state 0 changes nothing here;
                    // the unplug case is handled by ACTION_AUDIO_BECOMING_NOISY above.
                    if (intent.getIntExtra("state", 0) == 1) {
                        // 播入耳机声音通过耳机播放
                        api.setOutputToSpeaker(false);
                        mBtnChatLoodspeaker.setTag(false);
                        mBtnChatLoodspeaker.setBackgroundResource(R.drawable.icon_speaker_close_selector);
                    }
                }
            }
        }
    };

    public static VoiceChatingFragment newInstance() {
        VoiceChatingFragment fragment = new VoiceChatingFragment();
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.layout_voice_chating;
    }

    @Override
    protected void initViews() {
        // The tag must hold a Boolean before any click, because onViewClicked unboxes getTag() and
        // would throw on null.
        mBtnChatLoodspeaker.setTag(false);
        mBtnChatLoodspeaker.setBackgroundResource(R.drawable.icon_speaker_close_selector);

        if (FeizaoApp.voiceChatConfig != null) {
            freeSeconds = FeizaoApp.voiceChatConfig.freeChatTime;
        }

        // The ring's maximum is the configured free time. For example, freeChatTime 60 gives a
        // ring of 60 steps, and each tick sets progress to the seconds left.
        mCpviewFreeTime.setMaxProgress(freeSeconds);

        if (FeizaoApp.voiceChatConfig != null) {
            // Converts config seconds to handler milliseconds; for example, 15 becomes 15000.
            pingInterval = FeizaoApp.voiceChatConfig.chatPingInterval * 1000;
        }

        // Matched by unregisterHeadsetReceiver in releaseChat; the two calls must stay paired one
        // to one.
        registerHeadsetReceiver();

        // Posts the first ping with no delay, so it is sent on the next loop pass and not after a
        // full interval.
        startPingTimer();
        // Reads beginBean right away, so setMatchInfo must already have been called.
        refreshChatInfo();
        initTimers();
    }

    @Override
    protected void initData() {

    }

    public void setPresenter(VoiceChatContract.Presenter presenter) {
        this.presenter = presenter;
    }

    @OnClick({R.id.iv_user_header, R.id.iv_chat_focus, R.id.btn_chat_cancel, R.id.btn_chat_loodspeaker})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_user_header:
                // Passes the chat id as the argument that the confirm button later hands to
                // presenter.unlockUser.
                showUnlockDialog(beginBean.chatId);
                break;
            case R.id.iv_chat_focus:
                // Drops a second tap that comes too soon, so follow is not requested twice.
                if (!Utils.isFastDoubleClick()) {
                    presenter.followUser(beginBean.toUid);
                }
                break;
            case R.id.btn_chat_cancel:
                cancelChat();
                break;
            case R.id.btn_chat_loodspeaker:
                // Flips the speaker route, the Boolean tag and the icon together; the headset
                // receiver relies on these three agreeing.
                if ((boolean)mBtnChatLoodspeaker.getTag()) {
                    api.setOutputToSpeaker(false);
                    mBtnChatLoodspeaker.setTag(false);
                    mBtnChatLoodspeaker.setBackgroundResource(R.drawable.icon_speaker_close_selector);
                } else {
                    api.setOutputToSpeaker(true);
                    mBtnChatLoodspeaker.setTag(true);
                    mBtnChatLoodspeaker.setBackgroundResource(R.drawable.icon_speaker_open_selector);
                }
                break;
        }
    }

    // 主动取消聊天
    public void cancelChat() {
        // Only asks the presenter to end the chat. The local loops and the headset receiver keep
        // running until releaseChat.
        presenter.endChat(beginBean.chatId);
    }

    /**
     * 显示解锁dialog
     */
    private void showUnlockDialog(String userId) {
        String unlockFee = UserInfoConfig.getInstance().unlockFee;
        // The confirm button calls presenter.unlockUser. The message shows the current unlock fee
        // from UserInfoConfig.
        ConfirmDialog dialog = new ConfirmDialog.Builder(activity)
                .setMessage(getString(R.string.unlock_user_info, unlockFee))
                .setMessageGravity(Gravity.CENTER)
                .setPositiveButton(view -> {
                    // 确定
                    presenter.unlockUser(userId);
                })
                .build();
        dialog.show();
    }

    private void initTimers() {
    }

    /**
     * 设置充值提示信息
     *
     * @param message
     */
    public void showPayMessage(String message) {
        // Hides the clock and the free-time hint, leaving only the payment message in
        // mTvChatPayMsg.
        mTvChatTime.setVisibility(View.GONE);
        mTvChatPayMsg.setText(message);
        mTvChatMsg.setVisibility(View.GONE);
    }

    public void updateElapsedTime(int elapsed) {
        if (mTvChatTime != null) {
            mTvChatTime.setText(TimeFormatter.formatDuration(elapsed));
        }
        // Each call queues one MSG_ELAPSED_TICK a second later. That tick increments
        // elapsedSeconds and calls this method again, so a single call starts a loop that runs
        // until releaseChat.
        handler.sendEmptyMessageDelayed(MSG_ELAPSED_TICK, 1000);
    }

    /**
     * 更新聊天主播信息
     */
    public void refreshChatInfo() {
        // Type 3 (the same value as STATE_MATCH) shows the paid layout using the match data; any
        // other type shows the free layout.
        if (beginBean.type == 3) {
            showPaidChat(beginBean, matchBean);
        } else {
            showFreeChat(beginBean);
        }
    }

    // 关注
    public void updateFocus(boolean focus) {
        // 如果未关注则可以点击关注
        mIvChatFocus.setVisibility(View.VISIBLE);
        // Not yet followed: shows the follow button and leaves it clickable. Already followed:
        // shows the followed icon and turns clicks off.
        if (!focus) {
            mIvChatFocus.setBackgroundDrawable(getResources().getDrawable(R.drawable.bg_chat_follow_selector));
        } else {
            mIvChatFocus.setImageResource(R.drawable.icon_call_attentioning);
            mIvChatFocus.setClickable(false);
        }
    }

    public void setUserInfo(boolean isMatch, String headPic, String nick, boolean attention) {
        // Does nothing for a match, because showPaidChat fills the name and picture from matchBean
        // instead.
        if (!isMatch) {
            mTvChatName.setText(nick);
            ImageLoader.getInstance().loadImage(activity, mIvUserHeader, headPic);
            mIvUserHeader.setClickable(false);
            updateFocus(attention);
        }
    }

    /**
     * Must run before initViews, which reads beginBean through refreshChatInfo and then starts the
     * ping.
     */
    public void setMatchInfo(OnChatMatchBean matchBean, OnChatBeginBean beginBean) {
        this.beginBean = beginBean;
        this.matchBean = matchBean;
    }

    /**
     * 设置 免费聊天
     */
    @SuppressLint("StringFormatMatches")
    public void showFreeChat(OnChatBeginBean beginBean) {
        this.beginBean = beginBean;
        mCpviewFreeTime.setVisibility(View.VISIBLE);
        mTvChatPayMsg.setText(activity.getString(R.string.voice_chating_freeing));
        // The first tick is handled right away and decrements immediately, so 120 shows as 119 on
        // the first frame.
        handler.sendEmptyMessage(MSG_FREE_TICK);
        mTvChatMsg.setText(activity.getString(R.string.voice_chating_free_msg));

        // 不显示关注按钮
        mIvChatFocus.setVisibility(View.GONE);
        // Starts the one-second elapsed loop from the current elapsedSeconds, so a restart
        // continues the count instead of resetting it.
        updateElapsedTime(elapsedSeconds);
    }

    /**
     * 设置 付费聊天
     */
    public void showPaidChat(OnChatBeginBean beginBean, OnChatMatchBean matchBean) {
        this.beginBean = beginBean;
        // Paid chats take the partner's name and picture from the match data, not from
        // setUserInfo.
        mTvChatName.setText(matchBean.nickName);
        ImageLoader.getInstance().loadImage(activity, mIvUserHeader, matchBean.headPic);

        // Hiding the ring also stops free ticks from updating it, because ChatHandler checks
        // visibility first.
        mCpviewFreeTime.setVisibility(View.GONE);
        mTvChatMsg.setVisibility(View.GONE);
        mTvChatPayMsg.setVisibility(View.GONE);

        updateFocus(beginBean.attention);
        mIvUserHeader.setClickable(false);
        updateElapsedTime(elapsedSeconds);
    }

    public void releaseChat() {
        // Each loop continues only by re-posting its own message, so removing all three codes
        // stops every timer and the ping.
        handler.removeMessages(MSG_PING);
        handler.removeMessages(MSG_ELAPSED_TICK);
        handler.removeMessages(MSG_FREE_TICK);

        // unregisterReceiver throws IllegalArgumentException if the receiver is not registered, so
        // this must run once per initViews.
        unregisterHeadsetReceiver();
        if (mGevGift != null) {
            mGevGift.release();
            // mGevGift is null after unbind, so the effect is released only while the views are
            // still bound.
            mGevGift.removeAllViews();
        }
    }

    public void sendChatRequest(String chatId) {
        GPushManager.getInstance().sendMessage(WsMessageBuilder.buildChatPing(chatId));
    }

    public void startPingTimer() {
        // Only starts the loop; ChatHandler sends each ping and posts the next one after
        // pingInterval.
        handler.sendEmptyMessage(MSG_PING);
    }

    /**
     * Keeps the most recently loaded composition, which is replaced on each successful load.
     */
    EffectComposition gift;

    /**
     * 聊天页面展示礼物 动画
     */
    protected void showGiftEffect(String giftId) {
        // The presenter turns the gift id into an asset file name, which EffectLoadTask loads
        // asynchronously.
        String mGifResName = presenter.getAssetFile(giftId);

        AnimatorListenerAdapter animatorListener = new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
            }
        };

        new EffectLoadTask(activity, new EffectListener() {
            @Override
            public void onLoaded(EffectComposition composition) {


                Log.e(TAG, "showGifEffect...loading EffectComposition：" + composition);
                // Loading finishes later, possibly after unbind has nulled mGevGift, so both
                // values are checked before anything is played.
                if (composition != null && mGevGift != null) {
                    gift = composition;
                    mGevGift.setConfig(gift);
                    mGevGift.setVisibility(View.VISIBLE);
                    mGevGift.start(animatorListener);
                }
            }
        }).execute(mGifResName);
    }


    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // When the page is hidden, the ripple and any playing gift effect are stopped and their
        // resources released.
        if (!isVisibleToUser && mGevGift != null) {
            mRippleLayout.stopRipple();
            mGevGift.release();
            mGevGift.removeAllViews();
            mGevGift.clearAnimation();
        }
    }

    private void registerHeadsetReceiver() {
        IntentFilter filter = new IntentFilter(AudioManager.ACTION_AUDIO_BECOMING_NOISY);
        // One filter covers both the unplug warning and plug state changes, the two cases
        // headsetReceiver handles.
        filter.addAction(Intent.ACTION_HEADSET_PLUG);
        activity.registerReceiver(headsetReceiver, filter);
    }

    private void unregisterHeadsetReceiver() {
        activity.unregisterReceiver(headsetReceiver);
    }

    /**
     * Created when the fragment is constructed, so it handles messages on the looper of that
     * thread. It reads and writes the fragment's counters and views directly.
     */
    class ChatHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            switch (msg.what) {
                case MSG_FREE_TICK:
                    // Decrements first, then chooses a branch. For example, 12 becomes 11 and is
                    // rescheduled; 10 becomes 9, which shows the warning and is rescheduled; 1
                    // becomes 0, which stops the loop and switches the payment text.
                    freeSeconds--;
                    if (freeSeconds < 10 && freeSeconds > 0) {
                        mTvChatMsg.setVisibility(View.VISIBLE);
                        handler.sendEmptyMessageDelayed(MSG_FREE_TICK, 1000);
                    } else if (freeSeconds <= 0) {
                        // 充值倒计时停止 正在充值中
                        if (beginBean.payUid.equals(UserInfoConfig.getInstance().id)) {
                            mTvChatPayMsg.setText(activity.getString(R.string.voice_chating_paying));
                        } else {
                            mTvChatPayMsg.setText(activity.getString(R.string.voice_chating_pay_u));
                        }
                        mTvChatMsg.setVisibility(View.GONE);
                        initTimers();
                    } else {
                        handler.sendEmptyMessageDelayed(MSG_FREE_TICK, 1000);
                    }

                    // Progress only changes while the ring is visible, which is only in free mode.
                    if (mCpviewFreeTime != null && mCpviewFreeTime.getVisibility() == View.VISIBLE) {
                        mCpviewFreeTime.setProgress(freeSeconds);
                    }
                    break;
                case MSG_ELAPSED_TICK:
                    elapsedSeconds++;
                    updateElapsedTime(elapsedSeconds);
                    break;

                case MSG_PING:
                    // Each ping reads beginBean.chatId again, and the next one is queued whatever
                    // the send result.
                    sendChatRequest(beginBean.chatId);
                    handler.sendEmptyMessageDelayed(MSG_PING, pingInterval);
                    break;
            }
        }
    }
}
