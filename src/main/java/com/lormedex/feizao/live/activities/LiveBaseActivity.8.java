/*
 * Base screen logic for a live room: it plays the staged banner shown when a viewer enters, limits
 * how often one user's mount is shown, reopens the room's sockets and data after the network
 * returns, and turns taps on chat or the entry banner into a personal card dialog. The entry
 * banner is a chain of reused animations. Each stage's end listener starts the next, and the last
 * stage undoes the effect counter that the first step raised. The closing, flowerSocketConnected
 * and network-lost/ready flags are shared with reconnect and decide which connections it reopens.
 */
package com.lormedex.feizao.live.activities;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.annotation.SuppressLint;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.net.ConnectivityManager;
import android.os.Build;
import android.os.SystemClock;
import android.support.v4.util.ArrayMap;
import android.text.Html;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import com.lormedex.feizao.FeizaoApp;
import com.lormedex.feizao.R;
import com.lormedex.feizao.base.BaseFragmentActivity;
import com.lormedex.feizao.common.AppConstants;
import com.lormedex.feizao.common.Utils;
import com.gj.basemodule.utils.LevelIconHelper;
import com.lormedex.feizao.library.util.LogUtil;
import com.lormedex.feizao.live.fragment.LiveChatFragment;
import com.lormedex.feizao.live.model.LiveRoomInfoBean;
import com.lormedex.feizao.live.model.OnPlayAnimationBean;
import com.lormedex.feizao.live.presenter.LiveRoomPresenter;
import com.lormedex.feizao.live.presenter.contract.FansMedalCallback;
import com.lormedex.feizao.live.ui.CameraPreviewRelativeView;
import com.lormedex.feizao.live.ui.GiftPanelView;
import com.lormedex.feizao.live.ui.LiveFansMedalLayout;
import com.lormedex.feizao.receiver.ConnectionChangeReceiver;
import com.lormedex.feizao.ui.TypeTextView;
import com.lormedex.feizao.websocket.LiveSocketClient;
import com.lormedex.feizao.websocket.live.LiveMessageListener;
import com.gj.basemodule.common.AppConfig;
import com.gj.basemodule.image.ImageLoader;
import com.gj.effect.EffectLoader;
import com.gj.effect.GJEffectView;
import com.gj.effect.layer.EffectLayer;
import com.gj.effect.layer.LottieLayer;
import com.gj.effect.layer.SvgaLayer;
import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.sytadex.lib.network.ApiHelper;
import com.sytadex.lib.network.RxLoadTask;
import com.umeng.analytics.MobclickAgent;
import java.util.List;
import java.util.Map;
import org.json.JSONObject;
import tv.zenlemex.core.util.AppUtils;

/**
 * 直播间界面基类
 */
@SuppressLint("Registered")
public class LiveBaseActivity extends BaseFragmentActivity implements View.OnClickListener,
        FansMedalCallback, CameraPreviewRelativeView.CameraPreviewCallback, LiveFansMedalLayout.FansEmblemCallback, LiveMessageListener {
    public static final int REQUEST_CODE_LIVE = 0x201;
    /**
     * Maps a user id to the last time that user's mount was shown, in whole seconds since boot. It
     * is created on first use in isMountDisplayedRecently.
     */
    private ArrayMap<String, Long> mountTimeMap;
    protected List<String> adminIds;//消息socket
    protected LiveSocketClient backupSocket;//鲜花socket

    /**
     * 主播等级升级特效
     */
    private TypeTextView levelUpLine1, levelUpLine2, levelUpLine3;//鲜花socket是否连接

    public static class Holder {}

    /**
     * Reads the clicked view's tag as a JSONObject and passes it to handleJsonTag. A tag of
     * another type throws a ClassCastException, which is caught and printed.
     */
    private class JsonTagClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            try {
                JSONObject jsonObject = (JSONObject) v.getTag();
                handleJsonTag(jsonObject);
            } catch (Exception e) {
                ThrowableExtension.printStackTrace(e);
            }
        }
    }


    private class ChatTouchListener implements LiveChatFragment.TouchCallback {

        @Override
        public boolean onChatTouch(View v, MotionEvent event) {
            // Acts only when the finger lifts. Panels are hidden once per gesture, not on every
            // move event.
            if (event.getAction() == MotionEvent.ACTION_UP) {
                hideChatPanels();
                // The input panel is also hidden, but only on Android 9 (API 28) and above.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                    setInputPanelVisible(false);
                }
            }
            // Returns false, so the touch is reported as not consumed.
            return false;
        }
    }

    /**直播间公共动画效果*/
    private GJEffectView entryEffectView;

    /**
     * 不同等级进入动画所需的组件
     */
    private View entryBackground;//用户信息
    private TextView guardEntryTextView;//守护进场提示
    protected FrameLayout chatContainer;

    /**
     * 主播升级动画所需要的组件
     */
    private RelativeLayout levelUpLayout;

    /**
     * Set true by onMsgSocketConnected. While it is true, reconnect skips reconnecting the message
     * socket.
     */
    private boolean closing;
    protected ChatMessageListener chatListener;

    /**
     * Runs the entry banner in stages. The container slides in, then the level icon fades in, then
     * the text types out, then after 500 ms the effect icon plays its animation. One second after
     * that the container hides, the counter drops back and message 4384 is sent. The three
     * animations are kept in fields and their listeners are replaced on each call, so a new call
     * also changes what an unfinished earlier banner does next.
     */
    private void showUserEntry(Map<String, String> map) {
        // Incremented here and decremented only in the final delayed task. The count stays raised
        // until the whole chain finishes.
        mPlayingEffectCount ++;
        final String uid = map.get("uid");
        final String nickName = map.get("nickName");
        final String extra = map.get("");
        final String level = map.get("level");
        final String isGuard = map.get("isGuard");
        final String guardTimeType = map.get("guardTimeType");
        // A user counts as mounted when mountId parses to a positive integer. A missing or
        // non-numeric id is read as 0, so the user is not mounted.
        final boolean mounted = Utils.getInteger(map.get("mountId"), 0) > 0;
        final String mountName = map.get("mountName");
        final String mountAction = map.get("mountAction");
        if (levelAnimation == null) {
            // A 200 ms fade from fully transparent to opaque, created once and reused for the
            // level icon.
            levelAnimation = new AlphaAnimation(0,1);
            levelAnimation.setDuration(200);
        }
        levelAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                SpannableStringBuilder htmlText0;
                // Mounted users get "nickname mountAction mountName" followed by the entry text,
                // with the mount name in yellow. Other users get only the nickname and the entry
                // text in white.
                if (mounted) {
                    String itemString = mountName;
                    SpannableString itemText = new SpannableString(itemString);
                    //用黄色标签标签中的内容
                    ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(0xfffff000);
                    itemText.setSpan(foregroundColorSpan, 0, itemText.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

                    htmlText0 = SpannableStringBuilder.valueOf(nickName)
                            .append(" ")
                            .append(mountAction)
                            .append(itemText)
                            .append(activity.getResources().getString(R.string.live_user_entry_text));
                } else {
                    String itemString = activity.getResources().getString(R.string.live_user_entry_text);
                    SpannableString itemText = new SpannableString(itemString);
                    ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(Color.parseColor("#FFFFFF"));
                    itemText.setSpan(foregroundColorSpan, 0, itemText.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    htmlText0 = SpannableStringBuilder.valueOf(nickName).append(" ").append(itemText);
                }
                // Typing the text starts the typing listener set below. Its onFinish step starts
                // the effect-icon stage.
                entryText.startTyping(htmlText0);
                entryText.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        if (carAnimation == null) {
            carAnimation = AnimationUtils.loadAnimation(activity, R.anim.anim_live_user_effect_trans);
        }
        carAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                effectIcon.setVisibility(View.INVISIBLE);
                postDelayedTask(new Runnable() {
                    @Override
                    public void run() {
                        // Runs one second after the effect icon's animation ends. It hides the
                        // banner and only then lowers the playing-effect count.
                        chatContainer.setVisibility(View.INVISIBLE);
                        mPlayingEffectCount --;
                        sendEmptyMessage(4384);
                    }
                }, 1000);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        if (entryInAnimation == null) {
            entryInAnimation = AnimationUtils.loadAnimation(activity, R.anim.anim_live_user_entry_trans);
        }
        entryInAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Boolean.valueOf is true only for "true", ignoring case, so a null or other
                // isGuard value counts as not a guard. The guard notice appears only for guards
                // without a mount.
                if (Boolean.valueOf(isGuard) && !mounted) {
                    guardEntryTextView.setVisibility(View.VISIBLE);
                }
                entryLevelView.setVisibility(View.VISIBLE);
                entryLevelView.startAnimation(levelAnimation);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        // Style priority is mount first, then guard, then level. Example: a guard at level 20 with
        // mountId 3 gets the car style. A level-16 user with no mount and no guard gets the
        // low-level style. Level 17 and above gets the high-level style.
        if (mounted) {
            entryText.setTextColor(0xFFFFFFFF);
            entryBackground.setBackgroundResource(R.drawable.bg_car_user_entry);
            effectIcon.setImageResource(R.drawable.effect_user_entry_car);
        } else if (Boolean.valueOf(isGuard)) {
            entryText.setTextColor(0xFFFFFFFF);
            // A guardTimeType of "1" selects the yearly guard background. Any other value,
            // including null, selects the monthly one.
            if ("1".equals(guardTimeType)) {
                entryBackground.setBackgroundResource(R.drawable.bg_guard_user_entry_year);
            } else {
                entryBackground.setBackgroundResource(R.drawable.bg_guard_user_entry_month);
            }
            effectIcon.setImageResource(R.drawable.effect_user_entry_guard);
        } else if (Utils.getInteger(level, 0) < 17) {
            entryText.setTextColor(0xFFFDEAD5);
            entryBackground.setBackgroundResource(R.drawable.bg_user_entry_low);
        } else {
            entryText.setTextColor(0xFFB0F1FF);
            entryBackground.setBackgroundResource(R.drawable.bg_user_entry_high);
            effectIcon.setImageResource(R.drawable.effect_user_entry_level);
        }

        // Every part of the banner is reset to hidden or empty before the slide-in starts. Each
        // stage's listener then reveals its own part.
        effectIcon.setVisibility(View.INVISIBLE);
        //设置等级图标
        ImageLoader.getInstance().loadImage(activity, entryLevelView, LevelIconHelper.resolveLevelIconUri("userlevel_", level));
        entryLevelView.setVisibility(View.INVISIBLE);
        guardEntryTextView.setVisibility(View.GONE);
        entryText.setVisibility(View.INVISIBLE);
        entryText.setText("");

        chatContainer.startAnimation(entryInAnimation);
        chatContainer.setVisibility(View.VISIBLE);
        chatContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MobclickAgent.onEvent(FeizaoApp.appContext, "clickHeadInSpecialEffectOfEnterBroadcast");
                // A tap on the banner opens the user's card with the nickname as content and level
                // "-1". The listener then replaces that level with the user's room role.
                chatListener.onChatMessage(nickName, uid, extra, "-1");
            }
        });
        entryText.setOnTypeViewListener(new TypeTextView.TypeViewListener() {
            @Override
            public void onStart() {

            }

            @Override
            public void onFinish() {
                postDelayedTask(new Runnable() {
                    @Override
                    public void run() {
                        effectIcon.setVisibility(View.VISIBLE);
                        effectIcon.startAnimation(carAnimation);
                    }
                }, 500);
            }
        });
    }

    /*
     *做断网重连的时候的事件
     */
    protected void reconnect() {
        // With no room info yet, the room info is loaded instead of reconnecting sockets.
        if (roomInfo == null) {
            presenter.loadRoomInfo(roomParams.get(""), anchorPrivate);
        } else {
            if (!closing) {
                // The message socket is reconnected only while closing is false.
                socketClient.connect(buildMsgUrl());
            }
            // The flower socket is reopened only if it was not connected.
            if (!flowerSocketConnected) {
                backupSocket.connect(buildFlowerUrl());
            }
            // Room data is reloaded only after an actual network loss, and not when the
            // anchor_private room parameter is flagged.
            if (mNetworkLost && !Utils.getBooleanFlag(roomParams.get("anchor_private"))) {
                presenter.loadRoomData(roomInfo.id, anchorPrivate);
            }
        }
        // The gift panel's package is loaded again if it is still missing. The network flags are
        // then reset in every branch.
        if (giftPanel.packageBean == null) {
            giftPanel.loadUserPackage();
        }
        mNetworkLost = false;
        mNetworkReady = true;
    }

    /**
     * Returns true when the user's mount was recorded within mountDisplayFreq seconds. In that
     * case the record is left unchanged. Otherwise it stores the current time and returns false.
     * Example: recorded at 100 with a freq of 60, a check at 150 returns true; a check at 170
     * returns false and stores 170.
     */
    private boolean isMountDisplayedRecently(String uid) {
        if (mountTimeMap == null) {
            mountTimeMap = new ArrayMap<>();
        }
        Long record = mountTimeMap.get(uid);
        // elapsedRealtime counts from boot and keeps counting during sleep. Changes to the wall
        // clock do not affect the window.
        long currentTimeMillis = SystemClock.elapsedRealtime() / 1000;
        if (record == null) {
            mountTimeMap.put(uid, currentTimeMillis);
        } else if (currentTimeMillis - record <= AppConfig.getInstance().mountDisplayFreq) {
            return true;
        } else {
            mountTimeMap.put(uid, currentTimeMillis);
        }
        return false;
    }

    public void onMsgSocketConnected() {
        closing = true;
    }

    class ChatMessageListener implements LiveChatFragment.ChatCallback {

        @Override
        public void onChatMessage(String content, String uid, String extra, String level) {
            try {
                String role;
                // Role codes: "2" for the room's moderator, "3" for an admin, "1" for anyone else.
                // If roomInfo, its moderator or adminIds is null, the exception is caught and
                // printed below, and no dialog is shown.
                if (uid.equals(roomInfo.moderator.id)) {
                    role = "2";
                } else if (adminIds.contains(uid)) {
                    role = "3";
                } else {
                    role = "1";
                }
                String extraLevel = level;
                // Only level "6" or "7" is passed through unchanged. An empty level or any other
                // value, such as "-1" from the entry banner, is replaced by the role code.
                if (TextUtils.isEmpty(extraLevel) || (!extraLevel.equals("6") && !extraLevel.equals("7"))) {
                    extraLevel = role;
                }
                if (TextUtils.isEmpty(content)) {
                    showPersonalCardDialog(null, extraLevel, uid, extra);
                } else {
                    // The content is parsed as HTML and reduced to plain text. An empty content
                    // passes null instead.
                    showPersonalCardDialog(Html.fromHtml(content).toString(), extraLevel, uid, extra);
                }
            } catch (Exception e) {
                ThrowableExtension.printStackTrace(e);
            }

        }

        @Override
        public void onChatCommand(String url) {
            // Opens the command's URL in a half-screen web dialog. The value 4 is passed through
            // as given.
            showHalfWebViewDialog(url, 4);
        }
    }

    protected int connectStatus;


    private class BarrageToggleListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            // Each toggle resets the barrage mode to "0" and hides the broadcast icon, whatever
            // the toggle's new state.
            barrageInput.setMode("0");
            broadcastIcon.setVisibility(View.GONE);
            if (barrageToggle.isChecked()) {
                // With barrage on, the hint is the room's own barrage text when the extra info
                // says it has one. Otherwise it is the default barrage hint. With barrage off, the
                // normal chat hint is used.
                if (roomExtraInfo != null && roomExtraInfo.hasBarrage) {
                    chatInput.setHint(roomExtraInfo.barrageTxt);
                } else {
                    chatInput.setHint(R.string.live_input_danmu_tip);
                }
            } else {
                chatInput.setHint(R.string.live_chat_hint);
            }
        }
    }

}
