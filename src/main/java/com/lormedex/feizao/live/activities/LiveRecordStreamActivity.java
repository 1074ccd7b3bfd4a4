/*
 * Streams the device screen as a live broadcast through the Tencent TXLivePusher SDK and shows how
 * long the stream has run. readIntentExtras reads clarity, orientation and room data, requests a
 * push address from liveRoomApi and then builds the pusher. When the address arrives, startPushing
 * starts the push and screen capture. SDK callbacks in onPushEvent are repacked as message 390 for
 * handleMessage2, which starts a one-second Timer whose ticks come back as message 391 to advance
 * the on-screen clock. The lifecycle methods show a floating window while pushing in the
 * background, hide it on return, and on destroy cancel the timer and stop the pusher.
 */
package com.lormedex.feizao.live.activities;

import android.annotation.SuppressLint;
import android.arch.lifecycle.Lifecycle;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.AudioManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.lormedex.feizao.FeizaoApp;
import com.lormedex.feizao.R;
import com.lormedex.feizao.common.Utils;
import com.lormedex.feizao.common.Analytics.StatLogger;
import com.lormedex.feizao.library.util.DateUtil;
import com.lormedex.feizao.library.util.LogUtil;
import com.lormedex.feizao.live.ui.LiveMenuPopWindow;
import com.lormedex.feizao.ui.ConfirmDialog;
import com.lormedex.feizao.ui.window.FloatWindow;
import com.sytadex.lib.network.ApiObserver;
import com.sytadex.lib.network.MiniApiObserver;
import com.tencent.rtmp.ITXLivePushListener;
import com.tencent.rtmp.TXLiveBase;
import com.tencent.rtmp.TXLivePushConfig;
import com.tencent.rtmp.TXLivePusher;
import com.uber.autodispose.AutoDispose;
import com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider;
import com.umeng.analytics.MobclickAgent;

import java.io.IOException;
import java.io.InputStream;
import java.util.Date;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import cn.lormedex.feizao.ui.dialog.LiveManagerDialog;
import tv.zenlemex.core.util.AppUtils;

@SuppressLint("NewApi")
public class LiveRecordStreamActivity extends LiveRecordBaseActivity
        implements ITXLivePushListener {

    private static final int REQUEST_READY = 1;

    /*
     * 推流管理界面
     */
    private LiveMenuPopWindow menuPopWindow;
    private Animation rotateInAnim, rotateOutAnim;
    private FloatWindow floatWindow;

    public static int currentOrientation;
    public static Intent launchIntent;

    private TXLivePusher pusher;
    private TXLivePushConfig pushConfig;
    private String pushUrl;

    public static final String ACTION_RESTART = "ACTION_RESTART";
    private static final int MSG_ERROR = -1;

    private LiveManagerDialog managerDialog;
    private Timer timer;
    private final int mode = 0;
    private final static int PUSH_MODE = 1, STATE_CONNECTED = 1;
    private TextView timeText;
    private ImageView backgroundView;
    /**
     * True until the first onRecordingToggle; that first call turns recording off and every later
     * call turns it on.
     */
    private boolean firstStop = true;
    /**
     * Set when event 1002 arrives and cleared by resetPush; while false, event 1003 triggers a new
     * push-address request.
     */
    private boolean streaming = false;
    private int pendingState = 0;
    /**
     * Clock value shown as the live duration; set in readIntentExtras and advanced by
     * TIMER_INTERVAL_MS on each message 391.
     */
    private long recordStartTime;
    /**
     * Cleared in the first onStop, so later onResume calls know the activity is coming back from
     * the background.
     */
    private boolean firstResume = true;

    /**
     * Last SDK event code taken from message 390; the timer task reads it to skip ticks after
     * event -1307.
     */
    private int pushStatus;
    /**
     * Chooses the resolution branch in configurePusher (1, 2 or 3); replaced by the intent extra
     * whenever extras exist.
     */
    public int clarityType = 2;
    private static final int TIMER_INTERVAL_MS = 1000;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_live_record;
    }

    @Override
    protected void initAnimations() {
        super.initAnimations();
        floatWindow = new FloatWindow();
        rotateInAnim = AnimationUtils.loadAnimation(activity, R.anim.rotate_0_180_anim);
        rotateOutAnim = AnimationUtils.loadAnimation(activity, R.anim.rotate_180_0_anim);
    }

    @Override
    public void initViews() {
        super.initViews();
        timeText = (TextView) findViewById(R.id.live_status_time);
        backgroundView = (ImageView) findViewById(R.id.live_record_backgroud_bg);
        backgroundView.setVisibility(View.VISIBLE);
        timeText.setVisibility(View.VISIBLE);
    }

    @Override
    protected void setVolumeControl() {
        super.setVolumeControl();
        //让音量键控制music音量
        setVolumeControlStream(AudioManager.STREAM_MUSIC);
    }

    @Override
    protected void readIntentExtras(Bundle savedInstanceState) {
        // Extras are read before the base call, but screenOrientation is assigned after it, so the
        // bundle's orientation wins over anything the base class sets. With no extras the
        // orientation stays 1, the portrait branch in showMenu. With extras but no
        // screen_oriention key, Bundle.getInt yields 0, which selects landscape.
        Bundle bundle = getIntent().getExtras();
        int screenOriention = 1;
        if (bundle != null) {
            clarityType = bundle.getInt("clarity_type");
            screenOriention = bundle.getInt("screen_oriention");
            roomParams = (Map) bundle.getSerializable("anchor_rid");
            roomInfo = bundle.getParcelable("room_info");
        }
        super.readIntentExtras(savedInstanceState);
        this.screenOrientation = screenOriention;

        // 横屏
        if (screenOrientation == 0) {
            setScreenOrientation(0);
            backgroundView.setBackgroundResource(R.drawable.ic_bg_record_land);
        }
        // The address request is asynchronous and configurePusher runs right after it is sent; the
        // response later goes through onUrlReceived to startPushing, which uses the pusher built
        // below.
        fetchPushUrl();
        // The deprecated Date constructor counts the year from 1900 and months from zero, so the
        // date part plays no role. The time of day starts at local midnight, so the formatted time
        // works as an elapsed counter from zero; after 65 ticks it reads one minute five seconds
        // past midnight.
        recordStartTime = new Date(2000, 1, 1, 0, 0, 0).getTime();
        configurePusher();
    }

    /**
     * 初始化推流参数
     */
    private void configurePusher() {

        pusher = new TXLivePusher(this);
        pushConfig = new TXLivePushConfig();

        pusher.setVideoQuality(clarityType, true, false);

        // Landscape (screenOrientation 0) picks resolution codes 3, 4, 5 and portrait picks 0, 1,
        // 2 for clarity 1, 2, 3; for example clarity 2 in portrait sets 1. Any other clarity value
        // keeps the config's default resolution, and only clarity 3 sets an explicit bitrate of
        // 2200.
        switch (clarityType) {
            case 1:
                //360p
                if (screenOrientation == 0) {
                    pushConfig.setVideoResolution(3);
                } else {
                    pushConfig.setVideoResolution(0);
                }
                break;

            case 2:
                //540p
                if (screenOrientation == 0) {
                    pushConfig.setVideoResolution(4);
                } else {
                    pushConfig.setVideoResolution(1);
                }
                break;

            case 3:
                //720p
                if (screenOrientation == 0) {
                    pushConfig.setVideoResolution(5);
                } else {
                    pushConfig.setVideoResolution(2);
                }
                pushConfig.setVideoBitrate(2200);
                break;
        }

        pushConfig.setVideoFPS(20);
        pushConfig.setPauseImg(3000, 10);

        // loadPauseBitmap decodes this at the resource's own density in RGB_565 before it is
        // handed to the config.
        Bitmap bitmap = loadPauseBitmap(getResources(), R.drawable.pause_publish);
        pushConfig.setPauseImg(bitmap);
        pushConfig.setPauseFlag(3);

        pushConfig.setBeautyFilter(5, 8, 1);

        // Hardware mode 2 is used on API 18 and above, mode 0 below it.
        boolean isSurpportHardware = isHardwareSupported();
        //是否使用硬编
        if (!isSurpportHardware) {
            pushConfig.setHardwareAcceleration(0);
        } else {
            pushConfig.setHardwareAcceleration(2);
        }

        pushConfig.setAutoAdjustBitrate(true);
        pushConfig.setAutoAdjustStrategy(2);
        //关闭就近选路
        pushConfig.enableNearestIP(false);

        pusher.setConfig(pushConfig);
        //开始监听回调（推流状态、错误码）
        pusher.setPushListener(this);


        String version = TXLiveBase.getSDKVersionStr();
        LogUtil.logDebug2(tag, String.format("rtmp sdk version:%s ", version));
    }

    /**
     * 获取推流链接
     */
    private void fetchPushUrl() {
        // The subscription is disposed on ON_DESTROY, so a response arriving after destruction is
        // not delivered. onNext casts the result to String and passes it through onUrlReceived to
        // startPushing.
        liveRoomApi.getPushAddress(roomParams.get("rid"))
                .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY)))
                .subscribe(new ApiObserver() {

                    @Override
                    public void onNext(Object o) {
                        onUrlReceived((String) o);
                    }

                    public void onUrlReceived(String url) {
                        startPushing(url);
                    }
                });
    }

    @Override
    public void onResume() {
        super.onResume();
        // 从后台返回时隐藏悬浮窗
        if (!firstResume) {
            if (FloatWindow.getInstance() != null) {
                floatWindow.hide(activity);
            }
        }
        // Any exception from resumePusher is caught and only reported with a toast, so a failed
        // resume does not end the activity.
        try {
            pusher.resumePusher();
        } catch (Exception e) {
            AppUtils.showToast("");
        }
    }

    @Override
    public void onPause() {
        super.onPause();

    }

    @Override
    public void onStop() {
        super.onStop();
        // 推流中切到后台时显示悬浮窗
        if (pusher != null && pusher.isPushing()) {
            floatWindow.show(activity);
        }
        firstResume = false;
    }

    @Override
    public void onDestroy() {
        // Order matters: the floating window is hidden before its reference is dropped, the timer
        // is cancelled so no more 391 ticks are posted, and stopPushing detaches the listener
        // before stopping so no SDK callback reaches the destroyed activity.
        AppUtils.showToastRes(R.string.live_record_cancel);
        floatWindow.hide(activity);
        floatWindow = null;
        streamController.sendEvent("videoUnpublish");
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        stopPushing(false);
        super.onDestroy();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.live_btn_menu) {
            showMenu(v);
        } else {
            super.onClick(v);
        }
    }

    private void showMenu(View v) {
        // The popup and its listener are built once and reused, and both menu items share one
        // ToolbarClickListener.
        if (menuPopWindow == null) {
            menuPopWindow = new LiveMenuPopWindow(activity, R.layout.pop_record_bottom_list_layou);
            ToolbarClickListener clickListener = new ToolbarClickListener();
            menuPopWindow.bindClick(R.id.live_bottom_item_manager, clickListener);
            menuPopWindow.bindClick(R.id.live_bottom_item_share, clickListener);
        }

        if (!menuPopWindow.isShowing()) {
            int position[] = new int[2];
            v.getLocationOnScreen(position);
            // In portrait (1) the popup goes above the button, in landscape to its left, offset by
            // twice the button size plus 20dp. For example, a 60px-tall button at y=1500 with
            // 20dp=60px gives y=1500-120-60=1320.
            if (screenOrientation == 1) {
                menuPopWindow.showAtLocation(v, Gravity.NO_GRAVITY, position[0],
                        position[1] - v.getHeight() * 2 - Utils.dpToPx(20.0F));
            } else {
                menuPopWindow.showAtLocation(v, Gravity.NO_GRAVITY, position[0] - v.getWidth() * 2 - Utils.dpToPx(20.0F),
                        position[1]);
            }
        }
        menuPopWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
            }
        });
    }

    private class ToolbarClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                // 设置管理员
                case R.id.live_bottom_item_manager:
                    // A new dialog is built on every tap, for the anchorId held by the base
                    // activity.
                    managerDialog = new LiveManagerDialog(activity, anchorId);
                    managerDialog.show();
                    break;

                case R.id.live_bottom_item_share:
                    // Sharing from this menu only records an analytics event.
                    MobclickAgent.onEvent(FeizaoApp.appContext, "shareByBroadcaster");
                    break;
            }
        }
    }

    @Override
    protected void handleMessage2(Message message) {
        super.handleMessage2(message);
        switch (message.what) {
            // An error message dismisses the loading indicator and toasts the message object's
            // text when one is attached.
            case MSG_ERROR:
                dismissLoading();
                if (message.obj != null) {
                    AppUtils.showToast(String.valueOf(message.obj));
                }
                break;
            // 推流事件
            case 390:
                // Carries one SDK push event from onPushEvent; the status text is replaced only
                // when that event mapped to a non-empty string.
                Bundle bundle = message.getData();
                pushStatus = bundle.getInt("msgStatus");
                if (!TextUtils.isEmpty(bundle.getString("msgContent"))) {
                    timeText.setText(bundle.getString("msgContent"));
                }
                // The timer starts on the first event 1002 only; the null check keeps later 1002
                // events from starting a second timer. The display is reset to the start value
                // before the first tick.
                if (pushStatus == 1002 && timer == null) {
                    StatLogger.getInstance().logPlainEvent("liveSuccessful");
                    timeText.setText(DateUtil.TIME_FORMAT.format(new Date(recordStartTime)));
                    timer = new Timer();
                    timer.schedule(new TimerTask() {
                        @Override
                        public void run() {
                            // 网络断开后不再计时
                            if (pushStatus != -1307) {
                                // The TimerTask runs on the Timer's own thread, so it posts
                                // message 391 for the handler instead of touching the view itself.
                                sendEmptyMessage(391);
                            }
                        }
                    }, TIMER_INTERVAL_MS, TIMER_INTERVAL_MS);
                }
                break;
            // 刷新直播时长
            case 391:
                // Each tick adds 1000 ms, so the shown time moves forward one second per message.
                recordStartTime += TIMER_INTERVAL_MS;
                timeText.setText(DateUtil.TIME_FORMAT.format(new Date(recordStartTime)));
                break;
        }
    }

    @Override
    public void onPrepare() {
        super.onPrepare();
    }

    /**
     * 开始推流
     *
     * @param url
     */
    private void startPushing(String url) {
        // Exceptions from starting the push or the screen capture are printed and swallowed,
        // leaving no push running and no error shown to the user.
        try {
            pushUrl = url;
            pusher.startPusher(pushUrl);
            pusher.startScreenCapture();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 停止推流
     *
     * @param fromError 是否由错误引起的
     */
    private void stopPushing(boolean fromError) {
        // With fromError, both a toast and a live notice show the same live_error text.
        if (fromError) {
            AppUtils.showToastRes(R.string.live_error);
            liveNotifier.showNotice(activity.getResources().
                    getString(R.string.live_error));
        }
        // The listener is removed before stopPusher so that events raised while stopping do not
        // re-enter onPushEvent, which itself calls this method on event -1307.
        pusher.stopScreenCapture();
        // 停止接收回调
        pusher.setPushListener(null);
        pusher.stopPusher();
    }

    @Override
    protected void onReady() {
        super.onReady();
    }

    @Override
    public void onStopRecord() {
        super.onStopRecord();
        resetPush();
    }

    @Override
    public void showError(String error) {
        // The dialog's confirm button finishes the activity, but resetPush runs as soon as the
        // dialog is shown, not when the user confirms.
        new ConfirmDialog.Builder(activity)
                .setMessage(error)
                .setCancelable(false)
                .setCanceledOnTouchOutside(true)
                .setConfirmListener(v -> finish())
                .build()
                .show();
        resetPush();
    }

    @Override
    public void onRecordingToggle() {
        super.onRecordingToggle();
        if (firstStop) {
            firstStop = false;
            streamController.setRecording(false);
        } else {
            streamController.setRecording(true);
        }
    }

    @Override
    protected String getChannelType() {
        return "2";
    }

    /**
     * 设置管理员、取消管理员
     */
    @Override
    protected void setManager(String rid, String mid) {
        // rid values 7 and 3 revoke the admin role for mid, and any other value grants it; each
        // request's subscription ends at ON_DESTROY.
        if ("7".equals(rid) || "3".equals(rid)) {
            MobclickAgent.onEvent(FeizaoApp.appContext, "cancelManagerByBroadcaster");
            liveRoomApi.unsetAdmin(mid).as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY))).subscribe(new MiniApiObserver());
        } else {
            MobclickAgent.onEvent(FeizaoApp.appContext, "managerByBroadcaster");
            liveRoomApi.setAdmin(mid).as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY))).subscribe(new MiniApiObserver());
        }
    }

    private void resetPush() {
        // Shared by onStopRecord and showError: clears streaming, tells the stream controller the
        // video is unpublished, then lets the base class stop the live.
        streaming = false;
        streamController.sendEvent("videoUnpublish");
        stopLive();
    }

    @Override
    protected void initPresenter() {
    }


    @Override
    public void onPlatformShare(String platform, String shareTitle, String shareDesc, String shareUrl) {
        super.onPlatformShare(platform, shareTitle, shareDesc, shareUrl);
    }

    @Override
    public void onPlatformCancel(String platform, String shareTitle, String shareDesc, String shareUrl) {
        super.onPlatformCancel(platform, shareTitle, shareDesc, shareUrl);
    }

    protected static boolean isHardwareSupported() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2;
    }

    protected Bitmap loadPauseBitmap(Resources res, int id) {
        // The raw resource is opened only so the TypedValue receives the drawable's density; the
        // stream is closed at once and close errors are ignored.
        TypedValue value = new TypedValue();
        InputStream is = res.openRawResource(id, value);
        try {
            is.close();
        } catch (IOException ignored) {
        }
        BitmapFactory.Options opts = new BitmapFactory.Options();
        // Targeting the resource's own density avoids scaling to the screen density, and RGB_565
        // stores 2 bytes per pixel instead of the 4 of ARGB_8888, with no alpha.
        opts.inTargetDensity = value.density;
        opts.inPreferredConfig = Bitmap.Config.RGB_565;
        return BitmapFactory.decodeResource(res, id, opts);
    }

    @Override
    public void onPushEvent(int event, Bundle param) {
        // Every event, handled or not, is forwarded to the handler as message 390 with its code;
        // events not listed below leave the text null, which the handler ignores.
        String msg = param.getString("");
        LogUtil.logDebug2(tag, "onPushEvent msg " + msg + " event:" + event);
        String str = null;
        switch (event) {
            // Ends the push as an error, which shows the error toast and notice.
            case -1307:
                str = getString(R.string.string_state_ready);
                stopPushing(true);
                break;
            case 1002:
                streaming = true;
                str = getString(R.string.string_state_streaming);
                break;
            // Requests a fresh push address only before streaming has begun and while the activity
            // is not destroyed, so a stream that has started is not restarted here.
            case 1003:
                // 需要重推
                if (!streaming) {
                    if (!destroyed) {
                        fetchPushUrl();
                    }
                }
                break;
            case 1101:
                AppUtils.showToastRes(R.string.live_push_warning_net_busy);
                break;
            case 2002:
                str = getString(R.string.string_state_connecting);
                break;
        }

        Message rtm_msg = Message.obtain();
        rtm_msg.what = 390;
        Bundle msgBundle = new Bundle();
        msgBundle.putString("msgContent", str);
        msgBundle.putInt("msgStatus", event);
        rtm_msg.setData(msgBundle);
        sendMessage(rtm_msg);
    }

    @Override
    public void onNetStatus(Bundle status) {
        // Only logs the SDK's periodic statistics; no state is changed.
        String str = "Current status, CPU:" + status.getString("CPU_USAGE") +
                ", RES:" + status.getInt("VIDEO_WIDTH") + "*" + status.getInt("VIDEO_HEIGHT") + ""
                + status.getInt("NET_SPEED") + ""
                + status.getInt("VIDEO_FPS") + ""
                + status.getInt("AUDIO_BITRATE") + ""
                + status.getInt("VIDEO_BITRATE") + "";
        Log.d(tag, str);
    }
}
