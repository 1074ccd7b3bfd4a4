/*
 * Drives the on-screen side of a live PK inside a LiveBaseActivity. It reacts to server events
 * (invite, start, gift, result, end, close, punish), shows and hides the preview, score and result
 * views, runs the start and topic countdowns, and pulls the opponent stream through TXLivePlayer
 * or a supplied StreamPlayer. applyConfig must run first: it sets active, the account id and the
 * phase durations, and the onInvitePK to onPKPublish handlers return early while active is false.
 * One main-looper Handler holds every delayed dismiss task, and stopTimers clears it. Punishment
 * clearing counts gifts in punishCount against clearTotal and reports sticker placement to a
 * PKViewListener.
 */
package com.lormedex.feizao.live.pk;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.StringRes;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lormedex.feizao.FeizaoApp;
import com.lormedex.feizao.R;
import com.lormedex.feizao.android.util.SpannableTextUtil;
import com.lormedex.feizao.common.Utils;
import com.lormedex.feizao.config.UserInfoConfig;
import com.lormedex.feizao.library.util.LogUtil;
import com.lormedex.feizao.live.activities.LiveBaseActivity;
import com.lormedex.feizao.live.model.LivePKConfig;
import com.lormedex.feizao.live.model.OnInvitePK;
import com.lormedex.feizao.live.model.OnPKClose;
import com.lormedex.feizao.live.model.OnPKEnd;
import com.lormedex.feizao.live.model.OnPKFail;
import com.lormedex.feizao.live.model.OnPKGift;
import com.lormedex.feizao.live.model.OnPKPublish;
import com.lormedex.feizao.live.model.OnPKPunish;
import com.lormedex.feizao.live.model.OnPKResult;
import com.lormedex.feizao.live.model.OnPKStart;
import com.lormedex.feizao.live.model.OnRefusePK;
import com.lormedex.feizao.live.model.OnSendGifBean;
import com.lormedex.feizao.live.model.PKLoserPunish;
import com.lormedex.feizao.live.pk.callback.PKStatusListener;
import com.lormedex.feizao.live.pk.callback.StreamPlayer;
import com.lormedex.feizao.common.CircleProgressView;
import com.lormedex.feizao.live.pk.widget.InvitePkDialog;
import com.lormedex.feizao.live.pk.widget.PKProgressBar;
import com.lormedex.feizao.ui.ConfirmDialog;
import com.lormedex.feizao.ui.widget.RatioLayout;
import com.gj.basemodule.image.ImageLoader;
import com.gj.basemodule.image.ImageTarget;
import com.orhanobut.logger.Logger;
import com.tencent.rtmp.ITXLivePlayListener;
import com.tencent.rtmp.TXLivePlayer;
import com.tencent.rtmp.ui.TXCloudVideoView;

import tv.zenlemex.core.util.AppUtils;

/**
 * Implements PkContract.Presenter, but the PkContract.View2 it receives in onResult is stored as
 * presenter and carries all outgoing requests (replyApply, removeAnchor, inviteAnchor).
 */
public class LivePKView implements PkContract.Presenter {

    /**
     * 广播确认框的自动消失时间
     */
    private static final int AUTO_DISMISS_BROADCAST_MS = 15 * 1000;
    /**
     * pk结果自动消失时间
     */
    private static final int PK_RESULT_DISMISS_MS = 10 * 1000;
    
    /**
     * Assigned only in onResult; every server request made from this class goes through it.
     */
    private PkContract.View2 presenter;
    private PkMatchAnimation animHelper = new PkMatchAnimation();
    private ViewGroup previewRoot;
    private ViewGroup othersRoot;

    /**
     * Bound to the main looper so the dismiss tasks change views on the UI thread; stopTimers
     * wipes all pending posts with removeCallbacksAndMessages(null).
     */
    private Handler handler = new Handler(Looper.getMainLooper());
    private CountDownTimer startCountDownTimer;  // 开始倒计时
    private CountDownTimer punishCountDownTimer;  // pk/惩罚倒计时
    private TXLivePlayer livePlayer;
    private ConfirmDialog broadcastDialog;
    private LiveBaseActivity activity;

    /**
     * These four defaults only hold until applyConfig copies the configured durations; pkSeconds
     * is also overwritten by invite.pkTime and start.pkTime.
     */
    private int countDownSeconds = 5;  // 开始倒计时时间/秒
    private int pkDealSeconds = 120;  // pk请求超时时间/秒
    private int pkSeconds = 5 * 60;  // pk时间/秒
    private int punishSeconds = 3 * 60;  // 惩罚时间/秒
    /**
     * Replaced by config.clearCount in applyLoserPunish when forceReset is true; addClearCount
     * hides the progress once punishCount reaches it.
     */
    private int clearTotal = 50;  // 清空水印所需要的总个数
    private AutoDismissBroadcastPKDialogTask broadcastDismissTask;
    private AutoDismissInvitePKDialogTask invitePKDismissTask;
    private InvitePkDialog invitePKDialog;
    private AutoDismissPKResultTask resultDismissTask;
    private ImageView meStickerLarge;
    private ImageView meSticker;
    /**
     * 自己水印的基准top margin，自己设备高度的百分十为基准距离
     */
    private int stickerTopBase;
    private ViewGroup punishProgressRoot;
    private CircleProgressView punishProgressBar;
    private TextView punishProgressText;
    private View coverView;
    private TextView countDownText;
    /**
     * True while a punishment can be cleared by gifts; set by startPunishClear and
     * applyLoserPunish, cleared by onPKPunish, reset and a forced applyLoserPunish with no
     * loserPunish.
     */
    private boolean punishActive;
    /**
     * Last non-empty URL passed to loadPunishImage, reused by showPunishAnim and retryPunishImage.
     */
    private String pendingPunishUrl;
    private int[] screenSize;
    /**
     * 惩罚图片icon的左边距占整个屏幕比例
     */
    private float stickerOffsetX;
    /**
     * Computed together with stickerOffsetX on the first loaded punishment image and kept
     * afterwards.
     */
    private float stickerOffsetY;
    private float stickerScale;
    private String pkId;
    private TextView meScoreText;
    private TextView otherScoreText;
    private String otherRid;
    private PKProgressBar pkProgressBar;
    private PKStatusListener pkStatusListener;
    private StreamPlayer player;
    private String startMsg;
    private ViewGroup pkGroup;
    private TextView pkTopicText;  // 主题
    private ViewGroup resultGroup;
    /**
     * True from startPKFlow or a running config until onPKEnd, reset or a non-running config;
     * exposed via isRunning.
     */
    private boolean running;
    private ImageView myResultIcon;
    private ImageView otherResultIcon;
    private TXCloudVideoView myPushView;
    private TXCloudVideoView otherPullView;
    private ImageView myAvatar;
    private ImageView otherAvatar;
    private TextView otherNicknameText;
    private int punishCount;
    private String myUid;
    /**
     * Gate for the server event handlers; set only by applyConfig (true) and reset (false).
     */
    private boolean active;
    private boolean anchor;
    /**
     * False during the start and PK phases, so onEndPKClicked asks for confirmation; showResult
     * sets it true for the punishment phase.
     */
    private boolean canEndDirectly;
    private PopupWindow clearPunishPopup;
    private AutoDismissClearPunishTask clearPunishDismissTask;
    private PKViewListener punishListener;
    private RatioLayout previewRatioLayout;
    private ViewGroup animRoot;

    /**
     * Posted for 5 s by showClearPunishHint; removed early by dismissClearPunishHint.
     */
    private class AutoDismissClearPunishTask implements Runnable {

        @Override
        public void run() {
            if (clearPunishPopup != null && clearPunishPopup.isShowing()) {
                clearPunishPopup.dismiss();
            }
        }
    }

    /**
     * The PkPresenter is not kept here; the link back is the presenter field set through onResult.
     */
    public LivePKView(LiveBaseActivity activity) {
        this.activity = activity;
        new PkPresenter(this);
    }

    /**
     * Lazily binds the preview, score/result and sticker views on first call, makes both roots
     * visible, then hides the score, result and nickname views so each phase shows only its own
     * group. startPKFlow, showResult and applyRunningState call it before touching pkGroup,
     * resultGroup, countDownText or coverView, which stay null until then.
     */
    public void show2() {
        if (previewRoot == null) {
            previewRoot = (ViewGroup) activity.findViewById(R.id.pk_preview_root);
            bindPreviewViews(previewRoot);
        }
        if (previewRoot.getVisibility() != View.VISIBLE) {
            previewRoot.setVisibility(View.VISIBLE);
        }

        if (othersRoot == null) {
            othersRoot = (ViewGroup) activity.findViewById(R.id.pk_others_root);
            bindOthersViews(othersRoot);
            // Attached once at bind time; anchor is read at click time, so only viewers open the
            // opponent room via otherRid.
            otherNicknameText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (!anchor) {
                        activity.loadActivities(otherRid);
                    }
                }
            });
            View endButton = othersRoot.findViewById(R.id.tv_end_pk);
            // Visibility is decided from anchor only when othersRoot is first bound, so setAnchor
            // has to run before the first show2 for the end button to match the role.
            endButton.setVisibility(anchor ? View.VISIBLE : View.GONE);
            endButton.setOnClickListener(view -> onEndPKClicked());
        }

        if (meStickerLarge == null) {
            bindStickerViews();
        }

        if (othersRoot.getVisibility() != View.VISIBLE) {
            othersRoot.setVisibility(View.VISIBLE);
        }
        hideOthersGroups();  // 先隐藏所有的，然后在单独展示
        // 遮罩
        coverView.setVisibility(View.GONE);
    }

    /**
     * Binds the animation root once and hands it to animHelper, which onPKStart needs before
     * loading avatars and playing.
     */
    private void ensureAnimRoot() {
        if (animRoot == null) {
            animRoot = (ViewGroup) activity.findViewById(R.id.live_pk_anim_root);
            animHelper.bind(animRoot);
        }
    }

    /**
     * Only bound through show2; myAvatar may be absent from the layout, which is why loadAvatars
     * and hideAvatars check it.
     */
    private void bindPreviewViews(ViewGroup root) {
        myPushView = (TXCloudVideoView) root.findViewById(R.id.vv_me_push);
        otherPullView = (TXCloudVideoView) root.findViewById(R.id.vv_other_pull);
        coverView = root.findViewById(R.id.bg_pk_cover);
        countDownText = (TextView) root.findViewById(R.id.tv_count_down);
        myAvatar = (ImageView) root.findViewById(R.id.iv_me_avatar_preview);
        otherAvatar = (ImageView) root.findViewById(R.id.iv_other_avatar_preview);
        previewRatioLayout = (RatioLayout) root.findViewById(R.id.rl_preview);
    }

    private void bindOthersViews(ViewGroup root) {
        pkProgressBar = root.findViewById(R.id.pb_pk);
        meScoreText = root.findViewById(R.id.tv_pb_me);
        otherScoreText = root.findViewById(R.id.tv_pb_other);
        pkTopicText = root.findViewById(R.id.tv_pk_content);
        myResultIcon = root.findViewById(R.id.iv_pk_result_me);
        otherResultIcon = root.findViewById(R.id.iv_pk_result_other);
        otherNicknameText = root.findViewById(R.id.tv_other_nickname);
        pkGroup = root.findViewById(R.id.group_pk);
        resultGroup = root.findViewById(R.id.group_result);
    }

    private void bindStickerViews() {
        meSticker = (ImageView) activity.findViewById(R.id.iv_me_sticker);
        meStickerLarge = (ImageView) activity.findViewById(R.id.iv_me_sticker_large);
        punishProgressRoot = activity.findViewById(R.id.rl_me_punish_progress_large);
        punishProgressBar = activity.findViewById(R.id.progress_bar_me_punish_large);
        punishProgressText = activity.findViewById(R.id.tv_me_punish_progress_large);
    }

    /**
     * Ignored unless applyConfig has enabled this view.
     */
    public void onInvitePK(final OnInvitePK invite) {
        if (!active) {
            return;
        }
        showInviteDialog(invite);
    }

    /**
     * One dialog is reused, and an invitation arriving while it is showing is dropped. The button
     * listener passes the clicked button code straight to replyApply and stores invite.pkTime as
     * pkSeconds whichever button was pressed. The dialog closes itself after pkDealSeconds (120
     * gives a 120000 ms delay); an earlier dismissal removes that pending task through the dismiss
     * listener.
     */
    private void showInviteDialog(final OnInvitePK invite) {
        if (invitePKDialog == null) {
            invitePKDialog = new InvitePkDialog(activity);
        }
        if (invitePKDialog.isShowing()) {
            return;
        }
        invitePKDialog.setInvitation(invite);
        invitePKDialog.setButtonListener(new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                presenter.replyApply(invite.pkId, which);
                // 记录pk总时长
                pkSeconds = invite.pkTime;
            }
        });
        invitePKDialog.setCanceledOnTouchOutside(false);
        invitePKDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                if (invitePKDismissTask != null) {
                    handler.removeCallbacks(invitePKDismissTask);
                }
            }
        });
        invitePKDialog.show();
        if (invitePKDismissTask == null) {
            invitePKDismissTask = new AutoDismissInvitePKDialogTask();
        }
        handler.postDelayed(invitePKDismissTask, pkDealSeconds * 1000);
    }

    public void onRefusePK(OnRefusePK refuseBean) {
        if (!active) {
            return;
        }
        AppUtils.showToast(AppUtils.getFormattedString(R.string.refruse_pk));
    }

    /**
     * The countdown flow and the punishment sticker start only in the match animation's end
     * callback, with auto true so the opponent stream, the mix stream and the start notification
     * all fire.
     */
    public void onPKStart(final OnPKStart start) {
        if (!active) {
            return;
        }
        this.pkSeconds = start.pkTime;  // 记录pk总时长
        ensureAnimRoot();
        // 加载头像图片
        animHelper.loadAvatars(start.headPic, start.otherPic);
        animHelper.playMatchAnimation(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                startPKFlow(start, true, countDownSeconds);
                showPunishAnim();
            }
        });
    }

    /**
     * Shared by a live start (auto true, full countdown) and by restoring a running PK from config
     * (auto false, remaining countdown). With auto false the status listener, pull stream and mix
     * stream are skipped; the id, opponent room, half-and-half score and countdown are set in both
     * cases.
     */
    private void startPKFlow(final OnPKStart start, boolean auto, int defaultCountDown) {
        setCanEndDirectly(false);  // 开始阶段结束PK需要确认
        // 显示
        show2();
        // 加载头像
        loadAvatars(start.headPic, start.otherPic);
        setRunning(true);
        // 通知
        if (pkStatusListener != null && auto) {
            pkStatusListener.onPKStart(startMsg);
        }
        // 拉流
        if (auto) {
            playPullStream(start.otherUrl);
        }
        // 拉拼接流
        if (player != null && auto) {
            player.playMixStream(otherPullView, start.playUrl, startMsg);
        }
        // Kept for the nickname click, which opens this room for viewers.
        otherRid = start.otherRid;
        setPkId(start.pkId);
        // 进度条，各占一半
        updateScore(0L, 0L);
        // 开始倒计时
        startPKCountDown(start, defaultCountDown);
    }

    /**
     * 加载头像图片
     */
    private void loadAvatars(String meUrl, String otherUrl) {
        // show2 has already bound both avatar views when this runs from startPKFlow or
        // applyRunningState.
        if (myAvatar != null) {
            myAvatar.setVisibility(View.VISIBLE);
            ImageLoader.getInstance().loadImage(FeizaoApp.appContext, myAvatar, meUrl,
                    R.drawable.icon_loading, R.drawable.icon_loading_mini);
        }
        otherAvatar.setVisibility(View.VISIBLE);
        ImageLoader.getInstance().loadImage(FeizaoApp.appContext, otherAvatar, otherUrl,
                R.drawable.icon_loading, R.drawable.icon_loading_mini);
    }

    /**
     * 取消掉头像显示
     */
    public void hideAvatars() {
        if (myAvatar != null) myAvatar.setVisibility(View.GONE);
        if (otherAvatar != null) otherAvatar.setVisibility(View.GONE);
    }

    /**
     * Shows the cover with the countdown, ticks each second, and on finish hides the cover, shows
     * the opponent nickname and starts the PK clock with the full pkSeconds. With 5 s the first
     * tick fires at once with just under 5000 ms left and shows 4. When integer seconds read 3, an
     * anchor whose start carries pkCard above 0 gets the broadcast dialog.
     */
    private void startPKCountDown(final OnPKStart start, int countDown) {
        // A zero or negative countDown leaves the text hidden; the timer still runs and finishes
        // at once, starting the PK clock.
        if (countDown > 0) {
            countDownText.setVisibility(View.VISIBLE);
            countDownText.setText(countDown + "");
        }
        if (startCountDownTimer != null) {
            startCountDownTimer.cancel();
        }
        startCountDownTimer = new CountDownTimer(countDown * 1000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                final String strCountDown = millisUntilFinished / 1000 + "";
                countDownText.setText(strCountDown);
                if (millisUntilFinished / 1000 == 3 && start.pkCard > 0
                        && anchor) {  // 只有主播显示
                    showBroadcastDialog(start.pkId);
                }
            }

            @Override
            public void onFinish() {
                countDownText.setText("");
                countDownText.setVisibility(View.GONE);
                coverView.setVisibility(View.GONE);
                // 显示对方昵称
                showOtherNickname(start.otherNickname);
                startTopicCountDown(pkSeconds, R.string.pk_topic);
            }
        };
        // The cover is shown before start(), so a zero-length timer, which finishes inside
        // start(), still ends with the cover hidden.
        coverView.setVisibility(View.VISIBLE);
        startCountDownTimer.start();
    }

    private void showOtherNickname(String otherNickname) {
        if (otherNicknameText.getVisibility() != View.VISIBLE) {
            otherNicknameText.setVisibility(View.VISIBLE);
        }
        otherNicknameText.setText(otherNickname);
    }

    /**
     * Builds the message from three coloured string pieces. Confirm sends removeAnchor for this
     * pkId. A new dialog is built on each call and the field overwritten, so
     * dismissBroadcastDialog and the auto-dismiss task reach only the latest one, which closes
     * itself after 15 s.
     */
    private void showBroadcastDialog(final String pkId) {
        SpannableStringBuilder sb = new SpannableStringBuilder();
        SpannableString html1 = SpannableTextUtil.coloredText(AppUtils.getContext(),
                R.string.publicity_pk_1, R.color.a_text_color_333333);
        SpannableString html2 = SpannableTextUtil.coloredText(AppUtils.getContext(),
                R.string.publicity_pk_2, R.color.a_bg_color_ff0071);
        SpannableString html3 = SpannableTextUtil.coloredText(AppUtils.getContext(),
                R.string.publicity_pk_3, R.color.a_text_color_333333);
        sb.append(html1).append(html2).append(html3);
        broadcastDialog = new ConfirmDialog.Builder(activity)
                .setMessage(sb)
                .setCancelText(AppUtils.getString(R.string.click_to_live_room))
                .setConfirmText(AppUtils.getString(R.string.send_pk_broadcast))
                .setConfirmListener(view -> presenter.removeAnchor(pkId))
                .build();
        broadcastDialog.show();
        broadcastDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                if (broadcastDismissTask != null) {
                    handler.removeCallbacks(broadcastDismissTask);
                }
            }
        });
        if (broadcastDismissTask == null) {
            broadcastDismissTask = new AutoDismissBroadcastPKDialogTask();
        }
        handler.postDelayed(broadcastDismissTask, AUTO_DISMISS_BROADCAST_MS);
    }

    /**
     * Shared by the PK phase (pk_topic) and the punishment phase (pk_punish); the string takes the
     * remaining seconds as its one format argument. Both phases use punishCountDownTimer, so
     * cancelling first lets a result arriving mid-PK replace the PK clock. With 300 the text first
     * shows 300 before the first tick replaces it.
     */
    private void startTopicCountDown(int countDown, @StringRes final int stringId) {
        if (punishCountDownTimer != null) {
            punishCountDownTimer.cancel();
        }
        pkTopicText.setVisibility(View.VISIBLE);
        String topicText = FeizaoApp.appContext.getString(stringId, countDown + "");
        pkTopicText.setText(topicText);
        punishCountDownTimer = new CountDownTimer(countDown * 1000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                String topicText = FeizaoApp.appContext.getString(stringId, millisUntilFinished / 1000 + "");
                pkTopicText.setText(topicText);
            }

            @Override
            public void onFinish() {
                pkTopicText.setVisibility(View.GONE);
            }
        };
        punishCountDownTimer.start();
    }

    /**
     * An empty URL does nothing. The TXLivePlayer is created once, rendering into otherPullView,
     * and reused for later URLs; each call starts play with type 5 and installs a fresh listener
     * that replaces the previous one.
     */
    public void playPullStream(String streamUrl) {
        if (!TextUtils.isEmpty(streamUrl)) {
            LogUtil.logDebug("", "主播侧高速拉流地址：" + streamUrl);
            if (livePlayer == null) {
                livePlayer = new TXLivePlayer(activity);//创建player对象
                livePlayer.setRenderMode(0);//画面渲染模式
                livePlayer.setRenderRotation(0);
                livePlayer.setPlayerView(otherPullView);// 为player提供画面渲染的目标view
            }
            int result = livePlayer.startPlay(streamUrl, 5);
            LogUtil.logDebug("", "主播侧拉流：startPlay playUrl " + streamUrl + " result:" + result);
            // 设置播放器事件监听
            livePlayer.setPlayListener(new ITXLivePlayListener() {

                @Override
                public void onPlayEvent(int event, Bundle bundle) {
                    LogUtil.logDebug("", "主播侧拉流：onPlayEvent event:" + event + " message:" + bundle.getString(""));
                    switch (event) {
                        // 视频播放开始
                        case 2004: {
                            // The avatar images are hidden when this event arrives, so they only
                            // cover the gap until video plays.
                            hideAvatars();
                        }
                        break;
                    }
                }

                @Override
                public void onNetStatus(Bundle bundle) {
                    // 网络状态参数
                    Log.e("", "主播侧拉流：Current status, CPU:" + bundle.getString("CPU_USAGE")
                            + ", RES:" + bundle.getInt("VIDEO_WIDTH") + "*" + bundle.getInt("VIDEO_HEIGHT") + ""
                            + bundle.getInt("NET_SPEED") + "" + bundle.getInt("VIDEO_FPS") + ""
                            + bundle.getInt("AUDIO_BITRATE") + "" + bundle.getInt("VIDEO_BITRATE") + "");
                }
            });
        }
    }

    /**
     * A live result always uses the configured punishSeconds; restoring uses the remaining time
     * instead.
     */
    public void onPKResult(final OnPKResult result) {
        if (!active) {
            return;
        }
        showResult(result, punishSeconds);
    }

    /**
     * Starts the punishment phase: ending no longer needs confirmation, the icons are set, and the
     * shared topic timer restarts with the punishment seconds. show2 runs only when views were
     * never bound, so an already visible score group stays on screen.
     */
    private void showResult(final OnPKResult result, int punishSeconds) {
        setCanEndDirectly(true);  // 一开始惩罚阶段，则允许结束PK
        if (resultGroup == null) {
            show2();
        }
        resultGroup.setVisibility(View.VISIBLE);
        updateResultIcons(result);
        startTopicCountDown(punishSeconds, R.string.pk_punish);
    }

    /**
     * Does nothing until applyConfig has set myUid. winner "0" takes the draw case, hiding the
     * opponent icon. Any other winner gives me the win icon only if it equals myUid; every other
     * id counts as the opponent winning. The result group hides itself 10 s later through
     * resultDismissTask.
     */
    private void updateResultIcons(final OnPKResult result) {
        if (myUid == null) {
            return;
        }
        if ("0".equals(result.winner)) {  // 平局
            otherResultIcon.setVisibility(View.GONE);
            myResultIcon.setImageResource(resultIcon(null));
        } else {
            if (myUid.equals(result.winner)) {  // 主播ID
                otherResultIcon.setVisibility(View.VISIBLE);
                myResultIcon.setImageResource(resultIcon(true));
                otherResultIcon.setImageResource(resultIcon(false));
            } else {
                otherResultIcon.setVisibility(View.VISIBLE);
                myResultIcon.setImageResource(resultIcon(false));
                otherResultIcon.setImageResource(resultIcon(true));
            }
        }
        if (resultDismissTask == null) {
            resultDismissTask = new AutoDismissPKResultTask();
        }
        handler.postDelayed(resultDismissTask, PK_RESULT_DISMISS_MS);
    }

    /**
     * Tri-state: null selects the draw image, true win, false lose.
     */
    private int resultIcon(Boolean win) {
        return (win == null) ? R.drawable.ic_live_pk_draw :
                (win ? R.drawable.ic_live_pk_win : R.drawable.ic_live_pk_lose);
    }

    /**
     * Guarded on othersRoot because these three views are bound together with it in show2.
     */
    private void hideOthersGroups() {
        if (othersRoot != null) {
            pkGroup.setVisibility(View.GONE);
            resultGroup.setVisibility(View.GONE);
            otherNicknameText.setVisibility(View.GONE);
        }
    }

    /**
     * meStickerLarge is bound with the other sticker views, so checking it covers all three.
     */
    private void hideStickers() {
        if (meStickerLarge != null) {
            meSticker.setVisibility(View.GONE);
            meStickerLarge.setVisibility(View.GONE);
            punishProgressRoot.setVisibility(View.GONE);
        }
    }

    /**
     * Tears down in order: not running, match animation cancelled, pull player stopped, timers and
     * all handler posts cleared, broadcast dialog closed. Then end.playUrl goes to
     * player.restoreStream and the status listener is told before both roots are hidden.
     */
    public void onPKEnd(final OnPKEnd end) {
        if (!active) {
            return;
        }
        setRunning(false);
        animHelper.cancel();
        stopPlayer();
        stopTimers();
        dismissBroadcastDialog();
        // For end.type 2, an anchor sees end.msg only when endMid is not their own uid.
        if (end.type == 2) {
            if (anchor && !end.endMid.equals(myUid)) {
                AppUtils.showToast(end.msg);
            }
        }
        hideOthersGroups();
        pushPlayUrl(end.playUrl);
        notifyListenerEnd();
        if (othersRoot != null) {
            othersRoot.setVisibility(View.GONE);
        }
        if (previewRoot != null) {
            previewRoot.setVisibility(View.GONE);
        }
    }

    private void dismissBroadcastDialog() {
        if (broadcastDialog != null && broadcastDialog.isShowing()) {
            broadcastDialog.dismiss();
        }
    }

    /**
     * pkGroup is null until show2 has bound the score views, and updateScore needs them.
     */
    public void onPKGift(final OnPKGift gift) {
        if (!active) {
            return;
        }
        if (pkGroup != null) {
            updateScore(gift.myScore, gift.otherScore);
        }
    }

    public void onPKFail(final OnPKFail fail) {
        if (!active) {
            return;
        }
        AppUtils.showToast(fail.msg);
    }

    /**
     * Closes any invitation dialog still showing, then shows close.msg.
     */
    public void onPKClose(final OnPKClose close) {
        if (!active) {
            return;
        }
        if (invitePKDialog != null && invitePKDialog.isShowing()) {
            invitePKDialog.dismiss();
        }
        if (resultDismissTask != null) {
            handler.removeCallbacks(invitePKDismissTask);
        }
        AppUtils.showToast(close.msg);
    }

    /**
     * Only the anchor pulls publish.playUrl directly; viewers get the mix stream through
     * StreamPlayer in startPKFlow.
     */
    public void onPKPublish(final OnPKPublish publish) {
        if (!active) {
            return;
        }
        // 拿到PK拼接流
        if (anchor) {
            playPullStream(publish.playUrl);
        }
    }

    /**
     * Receives the object used for every outgoing request; until this runs, presenter is null.
     */
    @Override
    public void onResult(PkContract.View2 presenter) {
        this.presenter = presenter;
    }

    /**
     * Lifecycle and owner are delegated to the hosting activity.
     */
    @Override
    public android.arch.lifecycle.Lifecycle getLifecycle() {
        return this.activity.getLifecycle();
    }

    @Override
    public android.arch.lifecycle.LifecycleOwner getLifecycleOwner() {
        return this.activity;
    }

    /**
     * Null scores count as 0, the score group is forced visible, and both labels and the bar are
     * redrawn. With myScore 30 and otherScore null, the labels get 30 and 0 and the bar is set to
     * (30, 0).
     */
    private void updateScore(final Long myScore, final Long otherScore) {
        Long meScore = myScore;
        Long youScore = otherScore;
        if (meScore == null) {
            meScore = 0L;
        }
        if (youScore == null) {
            youScore = 0L;
        }
        if (pkGroup.getVisibility() != View.VISIBLE) {
            pkGroup.setVisibility(View.VISIBLE);
        }
        meScoreText.setText(FeizaoApp.appContext.getString(R.string.progress_me, meScore));
        otherScoreText.setText(FeizaoApp.appContext.getString(R.string.progress_other, youScore));
        pkProgressBar.setProgress(meScore, youScore);
    }

    /**
     * Lets the host raise the start notification itself, since a restored PK (auto false) skips
     * it.
     */
    public void notifyPKStart() {
        if (pkStatusListener != null) {
            pkStatusListener.onPKStart(startMsg);
        }
    }

    /**
     * No-op until setPlayer has supplied a StreamPlayer.
     */
    public void playOtherStream(String url) {
        if (player != null) {
            player.playMixStream(otherPullView, url, startMsg);
        }
    }

    /**
     * Used for the mix stream in startPKFlow and playOtherStream and for restoreStream in onPKEnd.
     */
    public void setPlayer(StreamPlayer player) {
        this.player = player;
    }

    public void setStatusListener(PKStatusListener listener) {
        pkStatusListener = listener;
    }

    /**
     * Exposed so the host can push its own stream into this view; showStickerBitmap also measures
     * it.
     */
    public TXCloudVideoView getMyPushView() {
        return myPushView;
    }

    /**
     * 点击了结束PK按钮
     */
    public void onEndPKClicked() {
        final String pkId = getPkId();
        if (canEndDirectly) {
            presenter.inviteAnchor(pkId);
        } else {
            new ConfirmDialog.Builder(activity)
                            .setMessage((AppUtils.getString(R.string.end_pk_hint)))
                            .setConfirmText(AppUtils.getString(R.string.end_pk))
                            .setConfirmListener(view -> presenter.inviteAnchor(pkId))
                            .build().show();
        }
    }

    public void setPkId(String pkId) {
        this.pkId = pkId;
    }

    private String getPkId() {
        return this.pkId;
    }

    public void setAnchor(boolean anchor) {
        this.anchor = anchor;
    }

    public void setCanEndDirectly(boolean yes) {
        canEndDirectly = yes;
    }

    /** 重置为未开启PK时的状态 */
    public void reset() {
        hideOthersGroups();
        hideStickers();
        dismissBroadcastDialog();
        stopTimers();
        if (animRoot != null) {
            animRoot.setVisibility(View.GONE);
        }
        if (previewRoot != null) {
            previewRoot.setVisibility(View.GONE);
        }
        if (othersRoot != null) {
            othersRoot.setVisibility(View.GONE);
        }
        setRunning(false);
        setActive(false);
        stopPlayer();
        punishActive = false;
    }

    private void setActive(boolean active) {
        this.active = active;
    }

    /**
     * The countdown and topic texts are touched only when their timer exists, which implies show2
     * has bound them. Afterwards no dismiss task of any kind remains posted, and the clear-punish
     * hint is closed.
     */
    private void stopTimers() {
        if (punishCountDownTimer != null) {
            pkTopicText.setVisibility(View.GONE);
            punishCountDownTimer.cancel();
        }
        if (startCountDownTimer != null) {
            countDownText.setVisibility(View.GONE);
            startCountDownTimer.cancel();
        }
        handler.removeCallbacks(invitePKDismissTask);
        handler.removeCallbacks(resultDismissTask);
        handler.removeCallbacksAndMessages(null);
        dismissClearPunishHint();
    }

    public void onResume() {
    }

    public void onPause() {
    }

    private void notifyListenerEnd() {
        if (pkStatusListener != null) pkStatusListener.onPKEnd();
    }

    /**
     * Without a StreamPlayer the end URL is not used.
     */
    private void pushPlayUrl(String url) {
        if (player != null) {
            player.restoreStream(url);
        }
    }

    /**
     * Stops only a player that is playing, detaching its listener before pausing and stopping;
     * otherPullView.onDestroy runs whether or not a player exists.
     */
    public void stopPlayer() {
        if (livePlayer != null && livePlayer.isPlaying()) {
            livePlayer.setPlayListener(null);
            livePlayer.pause();
            livePlayer.stopPlay(true);
        }
        if (otherPullView != null) {
            otherPullView.onDestroy();
        }
    }

    /**
     * Entry point that enables event handling: stores the account id, durations and start message,
     * then syncs the UI with the given state. running says whether a PK is in progress;
     * forceRefresh decides whether the punishment state is reloaded from config.
     */
    public void applyConfig(boolean running, String myUid, LivePKConfig config, boolean forceRefresh) {
        setActive(true);
        // 设置当前账户
        this.myUid = myUid;
        // 记录各环节的时间
        this.countDownSeconds = config.countDownTime;
        this.pkDealSeconds = config.pkDealTime;
        this.pkSeconds = config.pkTime;
        this.punishSeconds = config.punishTime;
        this.startMsg = config.startMsg;
        applyRunningState(running, config, forceRefresh);
    }

    private void setRunning(boolean running) {
        this.running = running;
    }

    public boolean isRunning() {
        return running;
    }

    /**
     * 根据当前状态同步ui
     */
    private void applyRunningState(boolean running, LivePKConfig config, boolean forceRefresh) {
        setRunning(running);
        applyLoserPunish(config, forceRefresh);
        // 根据是否在pk，决定对应的ui显示
        if (!this.running) {
            // 没在PK
            stopPlayer();
            stopTimers();
            dismissBroadcastDialog();
            hideOthersGroups();
            if (othersRoot != null) {
                othersRoot.setVisibility(View.GONE);
            }
            if (previewRoot != null) {
                previewRoot.setVisibility(View.GONE);
            }
        } else {
            setPkId(config.pkId);
            otherRid = config.otherRid;
            if (config.currentCountDown != null && config.currentCountDown > 0) {
                // 还在开始倒计时
                OnPKStart start = new OnPKStart();
                start.headPic = config.headPic;
                start.otherPic = config.otherPic;
                start.pkId = config.pkId;
                start.topic = config.topic;
                start.otherRid = config.otherRid;
                start.otherNickname = config.otherNickname;
                startPKFlow(start, false, config.currentCountDown);
            } else {
                setCanEndDirectly(false);
                show2();
                // 加载头像
                loadAvatars(config.headPic, config.otherPic);
                countDownText.setVisibility(View.GONE);
                // 显示对方昵称
                showOtherNickname(config.otherNickname);
                // 更新进度条
                if (config.currentScore != null) {
                    OnPKGift gift = new OnPKGift();
                    gift.myScore = config.currentScore.myScore;
                    gift.otherScore = config.currentScore.otherScore;
                    // Routed through onPKGift so the same guards apply; active is already true
                    // from applyConfig.
                    onPKGift(gift);
                }
                // pk时间
                if (config.currentPkTime != null && config.currentPkTime > 0) {
                    startTopicCountDown(config.currentPkTime, R.string.pk_topic);
                } else if (config.currentPunishTime != null && config.currentPunishTime > 0) {
                    // 惩罚
                    OnPKResult result = new OnPKResult();
                    result.winner = config.winner;
                    result.punish = config.punish;
                    showResult(result, config.currentPunishTime);
                }
            }
        }
    }

    /**
     * Binds the sticker views first if no earlier call has.
     */
    public void hidePunishProgress() {
        if (punishProgressRoot == null) {
            bindStickerViews();
        }
        punishProgressRoot.setVisibility(View.GONE);
    }

    /**
     * Starts a fresh punishment: count set to 0, addClearCount(0) shows the progress at 0 of
     * clearTotal, and the image loads large when b is true.
     */
    public void startPunishClear(String picUrl, boolean b) {
        punishActive = true;
        punishCount = 0;
        addClearCount(0);  // 显示进度条
        loadPunishImage(picUrl, b);  // 显示惩罚图片
    }

    /**
     * Runs after the match animation; only for an anchor with an active punishment, it reloads the
     * last punishment image in the small form. Exceptions from binding or loading are caught and
     * dropped.
     */
    private void showPunishAnim() {
        if (!punishActive || !anchor) {
            return;
        }
        try {
            if (meSticker == null) {
                bindStickerViews();
            }
            meStickerLarge.setVisibility(View.GONE);
            loadPunishImage(pendingPunishUrl, false);
        } catch (Exception e) {
        }
    }

    /** 重新加载惩罚图片（大图） */
    public void retryPunishImage() {
        if (!punishActive || !anchor) {
            return;
        }
        try {
            if (meStickerLarge == null) {
                bindStickerViews();
            }
            loadPunishImage(pendingPunishUrl, true);
        } catch (Exception e) {
        }
    }

    /**
     * Does nothing unless this is an anchor with a PKViewListener and a non-empty URL. Screen size
     * is read once and cached.
     */
    private void loadPunishImage(String url, boolean large) {
        if (!anchor || punishListener == null) {
            return;
        }
        if (TextUtils.isEmpty(url)) {
            return;
        }
        pendingPunishUrl = url;
        if (screenSize == null) {
            screenSize = Utils.getScreenWH(AppUtils.getContext());
        }
        final int screenWidth = screenSize[0];
        final int screenHeight = screenSize[1];
        ImageLoader.getInstance().loadDrawable(activity, url, new ImageTarget() {

            @Override
            public void onLoadStarted(Drawable placeholder) {
            }

            @Override
            public void onLoadFailed(Exception e, Drawable errorDrawable) {
            }

            @Override
            public void onResourceReady(Drawable resource) {
                // The cast needs the loader to deliver a BitmapDrawable; any other Drawable type
                // throws here.
                Bitmap bitmap = ((BitmapDrawable) resource).getBitmap();
                int width = bitmap.getWidth();
                int height = bitmap.getHeight();
                // Computed only while stickerOffsetX is 0: X is the centring left margin as a
                // fraction of screen width, Y the same fraction on height times 0.2, scale the
                // width fraction. A 1080x1920 screen and 540x540 bitmap give X 270/1080 = 0.25, Y
                // (690/1920)*0.2 ≈ 0.072, scale 0.5. A bitmap as wide as the screen gives X 0, so
                // it is recomputed on the next load.
                if (stickerOffsetX == 0) {
                    stickerOffsetX = ((0.5F * screenWidth) - 0.5F * width) / screenWidth;
                    stickerOffsetY = (((0.5F * screenHeight) - 0.5F * height) / screenHeight) * 0.2F;
                    stickerScale = width * 1.0F / screenWidth;
                }
                if (large) {
                    showLargeSticker(bitmap);
                } else {
                    showStickerBitmap(bitmap);
                }
                // The listener gets the computed Y offset, but fixed 0.33 and 0.34 for the offsetX
                // and scale arguments.
                punishListener.onStickerPositioned(0.33F, stickerOffsetY, 0.34F, bitmap);
            }

            @Override
            public void onLoadCleared(Drawable placeholder) {
            }
        });
    }

    /**
     * Each gift received during an active punishment adds bean.num toward clearing it; no gift
     * type is checked here.
     */
    public void onSendGift(final OnSendGifBean bean) {
        if (punishActive) {
            addClearCount(bean.num);  // 刷新进度
        }
    }

    /**
     * Ends the punishment whatever the current count is.
     */
    public void onPKPunish(OnPKPunish punishBean) {
        punishActive = false;
        hidePunish();
    }

    /**
     * Binds the sticker views if needed and hides all three; for an anchor it tells the listener
     * so the host can remove its overlay.
     */
    public void hidePunish() {
        if (punishProgressRoot == null) {
            bindStickerViews();
        }
        punishProgressRoot.setVisibility(View.GONE);
        meSticker.setVisibility(View.GONE);
        meStickerLarge.setVisibility(View.GONE);
        if (anchor) {
            Logger.d((Object) "准备清除水印了");
            if (punishListener != null) {
                punishListener.onPunishCleared();
            }
        }
    }

    /**
     * Acts only when forceReset is true. clearTotal then comes from config. No loserPunish hides
     * the stickers. Otherwise the count resumes from punish.gift, the progress is shown and the
     * image loads small during a PK (config.isPk) and large otherwise.
     */
    private void applyLoserPunish(LivePKConfig config, boolean forceReset) {
        boolean largeImage = true;
        if (forceReset) {
            PKLoserPunish punish = config.loserPunish;
            clearTotal = config.clearCount;
            punishActive = false;
            if (punish == null) {
                hideStickers();
            } else {
                punishActive = true;
                punishCount = punish.gift;
                if (punishProgressRoot == null) {
                    bindStickerViews();
                }
                showPunishProgress();
                loadPunishImage(punish.punishPic, config.isPk ? false : largeImage);
            }
        }
    }

    /**
     * Reaching clearTotal hides the progress and resets the count to 0, otherwise the progress is
     * redrawn. With clearTotal 50 and 45 counted, a gift of 10 makes 55, so it hides and resets.
     * punishActive and the sticker stay as they are; onPKPunish ends those.
     */
    private synchronized void addClearCount(int count) {
        Logger.d((Object) ("当前赠送的橡皮擦个数：" + count));
        if (punishProgressRoot == null) {
            bindStickerViews();
        }
        punishCount += count;
        if (punishCount >= clearTotal) {
            // 隐藏进度条
            punishProgressRoot.setVisibility(View.GONE);
            punishCount = 0;
        } else {
            showPunishProgress();
        }
    }

    /**
     * The bar's maximum is clearTotal, so the fill is punishCount out of clearTotal.
     */
    private void showPunishProgress() {
        punishProgressRoot.setVisibility(View.VISIBLE);
        String fmt = AppUtils.getFormattedString(R.string.punish_progress);
        punishProgressText.setText(fmt);
        punishProgressBar.setMaxProgress(clearTotal);
        punishProgressBar.setProgress(punishCount);
    }

    /**
     * Only the first small sticker measures myPushView; the listener removes itself on the next
     * layout and sets the top margin to 9% of the view height, so a height of 1920 gives
     * (int)172.8 = 172. Later calls keep that margin.
     */
    private void showStickerBitmap(Bitmap bitmap) {
        meStickerLarge.setVisibility(View.GONE);
        meSticker.setVisibility(View.VISIBLE);
        meSticker.setImageBitmap(bitmap);
        if (stickerTopBase == 0) {  // 记录基准值
            // 自己水印的基准top margin，自己设备高度的百分十为基准距离
            myPushView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    myPushView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                    stickerTopBase = myPushView.getHeight();
                    float topMarginF = stickerTopBase * 0.1F * 0.9F;
                    setStickerMargin((int) topMarginF);
                }
            });
        }
    }

    /**
     * meSticker has to sit in a RelativeLayout, or the cast throws.
     */
    private void setStickerMargin(int marginTop) {
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) meSticker.getLayoutParams();
        lp.topMargin = marginTop;
        meSticker.setLayoutParams(lp);
    }

    private void showLargeSticker(Bitmap bitmap) {
        meSticker.setVisibility(View.GONE);
        meStickerLarge.setVisibility(View.VISIBLE);
        meStickerLarge.setImageBitmap(bitmap);
    }

    /**
     * 显示橡皮擦操作提示
     *
     * @param anchor 浮动到哪个view之上
     */
    public void showClearPunishHint(View anchor) {
        if (anchor == null || !UserInfoConfig.getInstance().isShowPKPunishHint) {
            return;
        }
        UserInfoConfig.getInstance().updateIsShowPKPunishHint(false);
        if (clearPunishPopup != null) {
            clearPunishPopup.dismiss();
        }
        clearPunishPopup = new PopupWindow();
        clearPunishPopup.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        clearPunishPopup.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        View rootView = View.inflate(AppUtils.getContext(), R.layout.dialog_clear_pk_punish, null);
        TextView tvClearPunishHint = (TextView) rootView.findViewById(R.id.tv_clear_punish_hint);
        if (this.anchor) {
            tvClearPunishHint.setText(R.string.clear_pk_punish_anchor);
        } else {
            tvClearPunishHint.setText(R.string.clear_pk_punish_user);
        }
        clearPunishPopup.setContentView(rootView);
        int xWidth = -(int) ((AppUtils.dpToPx(127) - AppUtils.getDimension(R.dimen.live_bottom_icon_width)) * 0.5F);
        int yHeight = -(int) (AppUtils.dpToPx(48) + AppUtils.getDimension(R.dimen.live_bottom_icon_height));
        clearPunishPopup.showAsDropDown(anchor, xWidth, yHeight);
        if (clearPunishDismissTask == null) {
            clearPunishDismissTask = new AutoDismissClearPunishTask();
        }
        handler.postDelayed(clearPunishDismissTask, 5000);
    }

    /** 强制取消（进行其他操作时） */
    public void dismissClearPunishHint() {
        if (clearPunishPopup != null && clearPunishPopup.isShowing()) {
            handler.removeCallbacks(clearPunishDismissTask);
            clearPunishPopup.dismiss();
        }
    }

    /**
     * Posted for pkDealSeconds by showInviteDialog; removed when the dialog is dismissed.
     */
    public class AutoDismissInvitePKDialogTask implements Runnable {

        @Override
        public void run() {
            if (invitePKDialog != null && invitePKDialog.isShowing()) {
                invitePKDialog.dismiss();
            }
        }
    }

    /**
     * Posted for 15 s by showBroadcastDialog; closes only the most recent dialog.
     */
    public class AutoDismissBroadcastPKDialogTask implements Runnable {

        @Override
        public void run() {
            if (broadcastDialog != null && broadcastDialog.isShowing()) {
                broadcastDialog.dismiss();
            }
        }
    }

    /**
     * Posted by updateResultIcons 10 s after a result; show2 has bound resultGroup before that.
     */
    public class AutoDismissPKResultTask implements Runnable {

        @Override
        public void run() {
            resultGroup.setVisibility(View.GONE);
        }
    }

    /**
     * Same teardown as the start of onPKEnd, but views, running and active stay as they are.
     */
    public void stopAll() {
        stopPlayer();
        stopTimers();
        dismissBroadcastDialog();
    }

    public RatioLayout getPreviewLayout() {
        return previewRatioLayout;
    }

    /**
     * Implemented by the host to draw the punishment image: onStickerPositioned gets screen
     * fractions and the bitmap, and onPunishCleared fires from hidePunish for anchors.
     */
    public interface PKViewListener {

        void onStickerPositioned(float offsetX, float offsetY, float scale, Bitmap bitmap);

        void onPunishCleared();
    }

    /**
     * Sets punishListener, not PKStatusListener, which comes from setStatusListener; without it
     * loadPunishImage does nothing.
     */
    public void setPKStatusListener(PKViewListener listener) {
        this.punishListener = listener;
    }
}
