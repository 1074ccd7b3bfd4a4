/*
 * Prepares a single-anchor, screen-recording or multi-anchor social live broadcast. Intent extras
 * pick the mode, and the mode decides which controls show, which permissions are asked for and
 * which screen opens next. A Tencent pusher gives only a camera preview here, and it is torn down
 * before the live room screen opens. The Start button checks the permission flags set by the
 * permission callbacks and push events, calls the room API, then starts a share. All share
 * outcomes lead to goToLiveRoom. Room and share config arrive through the network-change receiver
 * registered in onResume.
 */
package com.lormedex.feizao.live.activities;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.arch.lifecycle.Lifecycle;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.media.AudioManager;
import android.net.ConnectivityManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextUtils;
import android.util.Log;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;
import com.lormedex.feizao.FeizaoApp;
import com.lormedex.feizao.R;
import com.lormedex.feizao.activities.UrlActivity;
import com.lormedex.feizao.android.util.NavigationUtils;
import com.lormedex.feizao.base.BaseFragmentActivity;
import com.lormedex.feizao.common.ApiConfig;
import com.lormedex.feizao.common.Analytics.StatLogger;
import com.lormedex.feizao.common.ManifestUtils;
import com.lormedex.feizao.common.PermissionUtils;
import com.lormedex.feizao.common.UrlConfig;
import com.lormedex.feizao.common.Utils;
import com.lormedex.feizao.common.share.ShareCallback;
import com.lormedex.feizao.common.share.ShareEntity;
import com.lormedex.feizao.common.share.SocialShareApi;
import com.lormedex.feizao.config.UserInfoConfig;
import com.lormedex.feizao.fansmedal.activity.SetFansMedalActivity;
import com.lormedex.feizao.library.util.LogUtil;
import com.lormedex.feizao.live.activity.SocialLiveAnchorsActivity;
import com.lormedex.feizao.live.activity.SocialLiveAudioAnchorsActivity;
import com.lormedex.feizao.live.api.LiveRoomApi;
import com.lormedex.feizao.live.api.SocialRoomApi;
import com.lormedex.feizao.live.model.LiveRoomConfig;
import com.lormedex.feizao.live.model.SocialLiveConfig;
import com.lormedex.feizao.live.ui.adapter.LiveFilterAdapter;
import com.lormedex.feizao.receiver.ConnectionChangeReceiver;
import com.lormedex.feizao.social.dialog.SocialLiveRulesDialog;
import com.lormedex.feizao.ui.ConfirmDialog;
import com.gj.basemodule.common.AppConfig;
import com.gj.basemodule.image.ImageLoader;
import com.sytadex.lib.network.ApiObserver;
import com.tencent.rtmp.ITXLivePushListener;
import com.tencent.rtmp.TXLiveBase;
import com.tencent.rtmp.TXLivePushConfig;
import com.tencent.rtmp.TXLivePusher;
import com.tencent.rtmp.ui.TXCloudVideoView;
import com.uber.autodispose.AutoDispose;
import com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider;
import com.umeng.analytics.MobclickAgent;
import com.yanzhenjie.permission.AndPermission;
import com.yanzhenjie.permission.runtime.Permission;
import com.yanzhenjie.permission.runtime.option.RuntimeOption;
import com.zego.videotalk.ZegoAppDelegate;
import com.zego.videotalk.ZegoAppHelper;

import java.io.IOException;
import java.io.InputStream;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import tv.zenlemex.core.network.response.NetworkResponse;
import tv.zenlemex.core.util.AppUtils;

/**
 * 直播准备界面
 */
public class ReadyToLiveActivity extends BaseFragmentActivity implements View.OnClickListener, ITXLivePushListener {
    /**
     * Request code compared in onActivityResult; a chosen topic comes back as the "topic" string
     * extra and is inserted into the title at the cursor.
     */
    public static final int REQUEST_TOPIC = 0x64;
    /**
     * Sent when the location toggle opens the system location settings; onActivityResult then
     * checks again whether location is on.
     */
    public static final int REQUEST_LOCATION_SETTINGS = 0x3;// 打开系统定位设置请求码
    /**
     * Screen-recording mode: no camera preview, the orientation picker shows, and goToLiveRoom
     * opens the record live room.
     */
    private boolean isRecord = false;
    private static final String EXTRA_RID = "extra_rid";
    private static final String EXTRA_IS_RECORD = "extra_is_record";
    private static final String EXTRA_IS_MULTI_LIVE = "extra_is_multi_live";
    /**
     * Level values passed to setVideoQuality; the clarity listener and initClarity also use a
     * third level, 3, which has no constant.
     */
    private static final int CLARITY_STANDARD = 1;// 标清
    private static final int CLARITY_HIGH = 2;// 高清
    private TXLivePushConfig pushConfig;
    /**
     * Null whenever no preview is running; every use is guarded by a null check, and destroyPusher
     * sets it back to null.
     */
    private TXLivePusher livePusher;

    //基础控件
    private TXCloudVideoView previewView;
    private ImageView backButton;
    private ImageView cameraChangeButton;
    private EditText topicEdit;
    private ToggleButton locationToggle;
    private TextView cityText;
    private ImageView previewBackground;
    private TextView protocolText;

    //录制手机
    private RelativeLayout screenOrientationGroup;
    private ViewGroup locationGroup;

    private RadioGroup screenLayoutGroup;
    private RadioGroup clarityGroup;
    private RadioGroup shareGroup;

    private Button liveButton;// 开始直播按钮

    private ConnectionChangeReceiver networkReceiver;

    //fansBadge
    private TextView fansBadgeText;

    //address location
    private AMapLocationClient locationClient;
    /**
     * Filled by the location callback and sent as "latitude,longitude" by onLiveButtonClick; they
     * stay 0.0 until a fix succeeds.
     */
    private double longitude;
    private double latitude;

    private LiveRoomApi liveRoomRepository;
    private SocialShareApi shareHelper;
    /**
     * Room id from the intent, sent in every config, begin-live and title request and passed on to
     * the live room screen.
     */
    private String roomId;

    private EditText noticeEdit;
    private ImageButton hintButton;
    private boolean isMultiLive;
    private RadioGroup liveTypeGroup;
    private ImageView audioBackground;

    /**
     * Only the screen-layout radio listener changes this, and only goToLiveRoom reads it, for the
     * record room.
     */
    public int screenOrientation = 1;// 录制屏幕方向, 0:横屏, 1:竖屏
    public boolean isFrontCamera = true;// 是否前置摄像头
    public int clarityType = CLARITY_HIGH;// 直播清晰度

    /**
     * Passed as the last argument of the pusher's setBeautyFilter call in startPusher.
     */
    private int beautyFilterStyle = 1;

    /**
     * Both flags start true, so Start is blocked until startPusher or push event 1003 clears them;
     * the no-permission dialogs and push error events set them again.
     */
    private boolean cameraPermissionDenied = true;
    private boolean audioPermissionDenied = true;

    /**
     * Copied from the social config and passed to both social anchor screens.
     */
    private boolean isPaoPao;

    /**
     * Entry point: the three values travel as extras and are read back in onCreate.
     */
    public static void start(Context context, String rid, boolean isRecord, boolean isMultiLive) {
        Intent intent = new Intent(context, ReadyToLiveActivity.class);
        intent.putExtra(EXTRA_RID, rid);
        intent.putExtra(EXTRA_IS_RECORD, isRecord);
        intent.putExtra(EXTRA_IS_MULTI_LIVE, isMultiLive);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_ready_to_live;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The extras are read before super.onCreate, so isRecord, roomId and isMultiLive already
        // hold their values when anything called from super.onCreate runs.
        Intent intent = getIntent();
        isRecord = intent.getBooleanExtra(EXTRA_IS_RECORD, false);
        roomId = intent.getStringExtra(EXTRA_RID);
        isMultiLive = intent.getBooleanExtra(EXTRA_IS_MULTI_LIVE, false);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void beforeInit() {
        //输入法相关控制
        inputMethodManager = (InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE);
        // inputMethodManager is assigned above, and onTouchEvent uses it to hide the keyboard.
        backButton = (ImageView) findViewById(R.id.playing_btn_back);
        cameraChangeButton = (ImageView) findViewById(R.id.playing_btn_camera_change);
        topicEdit = (EditText) findViewById(R.id.live_topic_title);
        locationToggle = (ToggleButton) findViewById(R.id.playing_btn_location_change);
        cityText = (TextView) findViewById(R.id.playing_tv_location_city);
        previewBackground = (ImageView) findViewById(R.id.preview_back_bg);
        audioBackground = (ImageView) findViewById(R.id.preview_audio_bg);

        protocolText = (TextView) findViewById(R.id.live_agree_protocal);
        screenOrientationGroup = (RelativeLayout) findViewById(R.id.live_screen_oriention);
        locationGroup = (ViewGroup) findViewById(R.id.group_location);
        screenLayoutGroup = (RadioGroup) findViewById(R.id.live_screen_layout);
        clarityGroup = (RadioGroup) findViewById(R.id.live_clarity_layout);
        shareGroup = (RadioGroup) findViewById(R.id.fragment_share_rg);
        previewView = (TXCloudVideoView) findViewById(R.id.video_view);

        logoEditButton = (Button) findViewById(R.id.live_logo_edit);
        fansBadgeText = (TextView) findViewById(R.id.tv_fans_badge);

        noticeEdit = (EditText) findViewById(R.id.et_notice);
        hintButton = (ImageButton) findViewById(R.id.ibtn_social_live_hint);
        liveTypeGroup = (RadioGroup) findViewById(R.id.rdgp_live_type);
        //application_id 大于 17 时隐藏微博分享
        if (ManifestUtils.getMetaDataInt("application_id") > 17) {
            findViewById(R.id.fragment_share_rb_weibo).setVisibility(View.GONE);
        }
    }

    @Override
    public void initViews() {
        //音量键控制媒体音量
        setVolumeControlStream(AudioManager.STREAM_MUSIC);

        //初始化按钮的样式切换
        initLiveButton();
        //设置清晰度
        initClarity();
        // Returns true only for hardware Enter key events, which consumes them so no newline is
        // entered; IME actions arrive with a null event and pass through.
        topicEdit.setOnEditorActionListener((v, actionId, event) -> event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER);//禁用回车换行
    }

    @Override
    protected void initListeners() {
        liveButton.setOnClickListener(this);
        backButton.setOnClickListener(this);
        cameraChangeButton.setOnClickListener(this);
        logoEditButton.setOnClickListener(this);
        protocolText.setOnClickListener(this);
        fansBadgeText.setOnClickListener(this);
        hintButton.setOnClickListener(this);
        //初始化地理开关的监听
        locationToggle.setOnCheckedChangeListener((bt, checked) -> {
            if (checked) {
                MobclickAgent.onEvent(FeizaoApp.appContext, "clickOpenLocation");
                if (!Utils.isOPenLocation(activity)) {
                    NavigationUtils.openLocationSettings(activity, REQUEST_LOCATION_SETTINGS);
                } else {
                    requestLocationPermission();
                }
            } else {
                MobclickAgent.onEvent(FeizaoApp.appContext, "clickCloseLocation");
                cityText.setText("");
                if (locationClient != null) {
                    locationClient.stopLocation();
                }
            }

        });
        //清晰度配置
        clarityGroup.setOnCheckedChangeListener((radioGroup, i) -> {
            // Uses the checked id, not the listener argument. Standard maps to 1, high to 2, and
            // any other button to 3. The level goes to a running pusher at once and is saved so
            // initClarity restores it next time.
            int checkid = radioGroup.getCheckedRadioButtonId();
            if (checkid == R.id.live_clarity_standart) {
                clarityType = 1;
                if (null != livePusher) {
                    livePusher.setVideoQuality(CLARITY_STANDARD, false, false);// 标清
                }
            } else if (checkid == R.id.live_clarity_hight) {
                clarityType = 2;
                if (null != livePusher) {
                    livePusher.setVideoQuality(CLARITY_HIGH, false, false);// 高清
                }
            } else {
                clarityType = 3;
                if (null != livePusher) {
                    livePusher.setVideoQuality(3, false, false);// 超清
                }
            }
            AppConfig.getInstance().updateClarityType(clarityType);
        });

        // Portrait button gives 1; any other checked button gives landscape, 0.
        screenLayoutGroup.setOnCheckedChangeListener((radioGroup, i) -> {
            int checkid = radioGroup.getCheckedRadioButtonId();
            if (checkid == R.id.live_screen_portrait) {
                screenOrientation = 1;
            } else {
                screenOrientation = 0;
            }

        });

        topicEdit.requestFocus();

        // The live-type radio group only matters in multi-anchor mode, so the listener is attached
        // only there.
        if (isMultiLive) {
            liveTypeGroup.setOnCheckedChangeListener((view, checkId) -> {
                // checkedLiveType starts at 0, so the first check, whether made by the user or by
                // handleConfig, always goes through. Checking the same type again does not rebuild
                // the pusher; a real switch stores socialType (1 video, 2 audio) and requests the
                // matching permissions.
                if (checkId != checkedLiveType) {
                    checkedLiveType = checkId;
                    if (checkId == R.id.rdbtn_video_live) {
                        socialType = 1;
                        checkPermissionsAndStart();
                        cameraChangeButton.setVisibility(View.VISIBLE);
                        audioBackground.setVisibility(View.GONE);
                    } else {
                        socialType = 2;
                        checkPermissionsAndStart();
                        cameraChangeButton.setVisibility(View.GONE);
                        audioBackground.setVisibility(View.VISIBLE);
                    }
                }
            });
        }
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        liveRoomRepository = LiveRoomApi.getInstance();
        // requestLocationPermission does nothing in multi-anchor mode, so location is only fetched
        // for single-anchor and record broadcasts.
        requestLocationPermission();//检测定位权限
        if (isMultiLive) {
            noticeEdit.setVisibility(View.VISIBLE);
            fansBadgeText.setVisibility(View.GONE);
            clarityGroup.setVisibility(View.GONE);
            shareGroup.setVisibility(View.GONE);
            locationGroup.setVisibility(View.GONE);
            findViewById(R.id.ry_live_type).setVisibility(View.VISIBLE);
            liveTypeGroup.setVisibility(View.VISIBLE);
            findViewById(R.id.title_line1).setVisibility(View.VISIBLE);
        } else {
            hintButton.setVisibility(View.GONE);
            findViewById(R.id.ry_live_type).setVisibility(View.GONE);
            liveTypeGroup.setVisibility(View.GONE);
            findViewById(R.id.title_line1).setVisibility(View.GONE);
        }
        //处理录屏和直播的不同
        if (isRecord) {
            previewBackground.setVisibility(View.VISIBLE);
            ImageLoader.getInstance().loadImage(activity, previewBackground, Integer.valueOf(R.drawable.ic_bg_record_part));
            cameraChangeButton.setVisibility(View.GONE);
            screenOrientationGroup.setVisibility(View.VISIBLE);
            previewView.setVisibility(View.GONE);
        } else {
            previewBackground.setVisibility(View.GONE);
            cameraChangeButton.setVisibility(View.VISIBLE);
            screenOrientationGroup.setVisibility(View.GONE);
            previewView.setVisibility(View.VISIBLE);
            //创建流和预览采集
            if (!isMultiLive) {
                checkPermissionsAndStart();
            }
        }

    }

    /**
     * Set by the live-type listener or by the social config; handleConfig falls back to 2 when the
     * server sends 0 or less.
     */
    private int socialType; //1-视频 2-音频
    private SocialLiveRulesDialog socialRulesDialog;
    private ConfirmDialog noCameraAudioDialog;
    private ConfirmDialog noAudioDialog;

    /**
     * 检测摄像头和麦克风权限，通过后启动推流和预览采集
     */
    private void checkPermissionsAndStart() {
        // Releases any earlier preview first, so switching between video and audio always rebuilds
        // the pusher from scratch.
        destroyPusher();
        // Social audio asks for microphone and phone state only; every other case also asks for
        // the camera. The grant callback repeats the same split when it checks the granted list.
        RuntimeOption option = AndPermission.with(this).runtime();
        (isMultiLive && socialType == 2 ? option.permission(Manifest.permission.RECORD_AUDIO, Manifest.permission.READ_PHONE_STATE) :
                option.permission(Manifest.permission.RECORD_AUDIO, Manifest.permission.CAMERA,
                        Manifest.permission.READ_PHONE_STATE))
                .onGranted(grantedList -> {
                    // Even with every permission granted, isMicrophoneAvailable decides whether
                    // the preview starts; if not, the no-permission dialog appears and sets the
                    // flags back to denied.
                    if (isMultiLive) {
                        if (socialType == 2 && grantedList.contains(Manifest.permission.RECORD_AUDIO) && grantedList.contains(Manifest.permission.READ_PHONE_STATE)) {
                            // Passing true shows the social rules dialog only the first time,
                            // while the stored "shown" flag is still false.
                            if (PermissionUtils.isMicrophoneAvailable()) {
                                startPusher();
                                showSocialPlayRules(true);
                            } else {
                                showNoAudioPermissionDialog();
                            }
                        } else if (socialType == 1 && grantedList.contains(Manifest.permission.RECORD_AUDIO)
                                && grantedList.contains(Manifest.permission.CAMERA) && grantedList.contains(Manifest.permission.READ_PHONE_STATE)) {
                            if (PermissionUtils.isMicrophoneAvailable()) {
                                startPusher();
                                showSocialPlayRules(true);
                            } else {
                                showNoCameraAudioPermissionDialog();
                            }
                        }
                    } else {
                        // Single-anchor mode needs only the microphone and camera in the granted
                        // list before starting; phone state is not checked here.
                        if (grantedList.contains(Manifest.permission.RECORD_AUDIO) && grantedList.contains(Manifest.permission.CAMERA)) {
                            if (PermissionUtils.isMicrophoneAvailable()) {
                                startPusher();
                            } else {
                                showNoCameraAudioPermissionDialog();
                            }
                        }
                    }
                }).onDenied(deniedList -> {
            // Any denial in social audio mode shows the audio-only dialog; in every other mode it
            // shows the camera-and-audio dialog.
            if (isMultiLive && socialType != 1) {
                showNoAudioPermissionDialog();
            } else {
                showNoCameraAudioPermissionDialog();
            }
        }).rationale((context, permissions, executor) -> {
            // The rationale step resumes the request at once, without showing an explanation
            // first.
            executor.execute();
        }).start();

    }

    private void showSocialPlayRules(boolean isCheck) {
        // With isCheck true, the dialog is skipped once the host has already seen it; the hint
        // button passes false to show it every time.
        if (isCheck && UserInfoConfig.getInstance().isHostShowNewSocialPlayRules) {
            return;
        }
        UserInfoConfig.getInstance().updateIsHostShowSocialPlayRules(true);
        if (socialRulesDialog == null) {
            socialRulesDialog = new SocialLiveRulesDialog(this);
        }
        if (!socialRulesDialog.isShowing()) {
            socialRulesDialog.show();
        }
    }


    //修改退出的跳转动画
    @Override
    public void finish() {
        // The transition is set before super.finish so it applies to this exit.
        overridePendingTransition(R.anim.translate_enter, R.anim.translate_exit);
        super.finish();
    }

    @Override
    protected void onDestroy() {
        // Pending handler messages are dropped first, so handleMessage2 cannot touch the preview
        // after the screen is gone. The preview, location client and share helper are then
        // released.
        handler.removeCallbacksAndMessages(null);
        destroyPusher();
        stopLocation();
        if (shareHelper != null) {
            shareHelper.destroy();
        }
        super.onDestroy();
    }

    /**
     * 6.0以上需要动态申请权限
     */
    private void requestLocationPermission() {
        // Location is never requested in multi-anchor mode, where the location controls are
        // hidden.
        if (!isMultiLive) {
            AndPermission.with(this)
                    .runtime()
                    .permission(Permission.Group.LOCATION)
                    .onGranted(grantedList -> {
                        startLocation();//权限通过后开始定位
                    }).onDenied(deniedList -> {
                // A denial turns the toggle off; if it was on, the toggle listener also clears the
                // city and stops the client.
                locationToggle.setChecked(false);
                cityText.setText("");
            }).rationale((context, permissions, executor) -> {
                executor.execute();
            }).start();
        }

    }

    /**
     * 开始定位
     */
    private void startLocation() {
        // An existing client is reused with its listener and options. Only the first call builds
        // one and shows the loading text.
        if (locationClient != null) {
            locationClient.startLocation();
        } else {
            cityText.setText(R.string.location_loading);
            locationClient = new AMapLocationClient(FeizaoApp.appContext);
            locationClient.setLocationOption(createLocationOption());
            locationClient.setLocationListener(new AMapLocationListener() {
                @Override
                public void onLocationChanged(AMapLocation aMapLocation) {
                    // Error code 0 is a fix: the city or an empty string is shown and the
                    // coordinates are kept. Code 12 turns the toggle off. Any other code keeps the
                    // toggle on with the default city text, which onLiveButtonClick treats as no
                    // location.
                    if (aMapLocation.getErrorCode() == 0) {
                        locationToggle.setChecked(true);
                        if (!TextUtils.isEmpty(aMapLocation.getCity())) {
                            cityText.setText(aMapLocation.getCity());
                        } else {
                            cityText.setText("");
                        }
                        longitude = aMapLocation.getLongitude();
                        latitude = aMapLocation.getLatitude();
                    } else if (aMapLocation.getErrorCode() == 12) {
                        locationToggle.setChecked(false);
                        cityText.setText("");
                    } else {
                        locationToggle.setChecked(true);
                        cityText.setText(R.string.location_default);
                    }
                }
            });
            locationClient.startLocation();
        }

    }

    //初始化定位
    private AMapLocationClientOption createLocationOption() {
        AMapLocationClientOption option = new AMapLocationClientOption();
        // One-shot high-accuracy fix with address lookup, so getCity is filled. After one result
        // the client stops, and startLocation must call startLocation again for a new fix.
        option.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
        option.setOnceLocation(true);
        option.setOnceLocationLatest(false);
        option.setNeedAddress(true);
        option.setWifiActiveScan(false);
        // Network timeout for the location request, in milliseconds: 20000, or 20 seconds.
        option.setHttpTimeOut(20000);
        return option;
    }

    private void stopLocation() {
        if (locationClient != null) {
            // Destroys the client and drops the reference, so the next startLocation builds a
            // fresh one with a new listener.
            locationClient.onDestroy();
            locationClient = null;
        }
    }


    /* 停止预览和推流并释放推流器 */
    private void destroyPusher() {
        // Stops the preview and the pusher, then detaches this activity as listener, so no more
        // push events reach onPushEvent. Safe to call repeatedly because of the null check.
        if (livePusher != null) {
            LogUtil.logDebug(tag, "destroyPusher");
            livePusher.stopCameraPreview(true);
            livePusher.stopPusher();
            livePusher.setPushListener(null);
            livePusher = null;
        }
    }

    /**
     * 按钮点击事件
     *
     * @param view
     */
    @Override
    public void onClick(View view) {
        // A fast second tap is ignored, which also keeps Start from sending a second room request.
        if (Utils.isFastDoubleClick()) {
            return;
        }
        switch (view.getId()) {
            case R.id.playing_btn_camera_change:// 切换摄像头
                // Switching needs both flags clear, which happens only after startPusher or push
                // event 1003. isFrontCamera is flipped to match, because goToLiveRoom and the
                // social setup pass it on.
                if (!audioPermissionDenied && !cameraPermissionDenied) {
                    if (null != livePusher) {
                        isFrontCamera = !isFrontCamera;
                        livePusher.switchCamera();//切换摄像头
                    }
                } else {
                    showNoCameraAudioPermissionDialog();
                }
                break;
            case R.id.playing_btn_back:
                finish();//退出当前的直播界面
                break;
            case R.id.ibtn_social_live_hint:
                showSocialPlayRules(false);
                break;
            case R.id.tv_fans_badge:
                SetFansMedalActivity.start(this);
                break;
            case R.id.btn_live:
                onLiveButtonClick();
                break;
            case R.id.live_agree_protocal:
                UrlActivity.actionStart(this, UrlConfig.getUrl(UrlConfig.AGREEMENT));
                break;
            default:
                break;
        }
    }

    protected InputMethodManager inputMethodManager;

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Only ACTION_DOWN that reaches the activity, meaning no view consumed the touch, hides
        // the keyboard of the focused view.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {//点击空白区域将输入法进行关闭
            if (getCurrentFocus() != null && getCurrentFocus().getWindowToken() != null) {
                inputMethodManager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            }
        }
        return super.onTouchEvent(event);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Re-enables Start on every return to the screen, which undoes the disabled state set by
        // onLiveButtonClick.
        setLiveButtonState(true);
        // A new receiver is built and registered on each resume and unregistered in onPause, so
        // exactly one is active while the screen is visible.
        registerNetworkReceiver();
        // 恢复视频采集和推流
        if (livePusher != null && livePusher.isPushing()) {
            livePusher.resumePusher();
            livePusher.resumeBGM();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        unregisterNetworkReceiver();
        if (livePusher != null) {
            livePusher.pausePusher();
            livePusher.pauseBGM();
        }
    }

    /**
     * 开启网络监听
     */
    private void registerNetworkReceiver() {
        // Listens for CONNECTIVITY_ACTION; ConnectionChangeReceiver turns it into the three
        // callbacks below.
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        networkReceiver = new ConnectionChangeReceiver();
        // This is the only caller of onNetworkChanged, so room and social config are loaded only
        // through these callbacks, while the screen is resumed.
        networkReceiver.setNetworkListener(new ConnectionChangeReceiver.NetworkStateListener() {
            @Override
            public void onNetworkAvailable() {
                onNetworkChanged();
            }

            @Override
            public void onNetworkPoor() {
                //当前网络不给力
                AppUtils.showToastSafely("网络不给力", 1);
            }

            @Override
            public void onNetworkLost() {
                onNetworkChanged();
            }
        });
        registerReceiver(networkReceiver, intentFilter);
    }

    private void onNetworkChanged() {
        // Multi-anchor mode loads social config; the other modes load the ordinary room config.
        if (isMultiLive) {
            loadSocialLiveConfig();
        } else {
            loadLiveRoomConfig();
        }
    }

    private boolean isLoadingSocialConfig;
    private int checkedLiveType;

    private void loadSocialLiveConfig() {
        // The guard is set before the request and cleared only in onError. After one success,
        // later network changes do not load the social config again; after a failure the next
        // change retries.
        if (isLoadingSocialConfig) {
            return;
        }
        isLoadingSocialConfig = true;
        SocialRoomApi.getInstance().getBeforeLiveConfig(roomId, true)
                .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY)))
                .subscribe(new ApiObserver() {
                    @Override
                    public void onNext(Object response) {
                        handleConfig((SocialLiveConfig) response);
                    }

                    public void handleConfig(SocialLiveConfig liveConfig) {
                        // The close-connection and leave-room messages go to static fields on
                        // SocialLiveConfig, so other screens can read them later.
                        SocialLiveConfig.sCloseConnMsg = liveConfig.closeConnMsg;
                        SocialLiveConfig.sLeaveRoomMsg = liveConfig.leaveRoomMsg;
                        String roomNotice = liveConfig.roomNotice;
                        noticeEdit.setText(roomNotice);

                        SocialLiveConfig.Share share = liveConfig.share;
                        isPaoPao = liveConfig.isPaoPao;
                        // Server type 1 picks video; 0 or less falls back to audio, 2. Any other
                        // positive value is stored as is and checks the audio button.
                        if (liveConfig.socialType > 0) {
                            socialType = liveConfig.socialType;
                        } else {
                            socialType = 2;
                        }
                        int liveTypeId = socialType == 1 ? R.id.rdbtn_video_live : R.id.rdbtn_audio_live;
                        // Checking the radio fires the live-type listener, and that starts the
                        // permission request and preview for the chosen type.
                        liveTypeGroup.check(liveTypeId);
                        // Share details are copied into a LiveRoomConfig so that setShareConfig,
                        // which only takes room config, can build the share helper. When sharing
                        // is off, shareHelper stays null and createSocialLiveRoom opens the room
                        // directly.
                        if (share.isShowShare) {
                            shareGroup.setVisibility(View.VISIBLE);
                            //将socialConfig配置转换成RoomConfig配置
                            LiveRoomConfig roomConfig = new LiveRoomConfig();
                            roomConfig.shareTitle = share.shareTitle;
                            roomConfig.shareContent = share.shareContent;
                            roomConfig.shareUrl = share.shareUrl;
                            roomConfig.sharePic = share.sharePic;
                            roomConfig.shareMp = liveConfig.shareMp;
                            setShareConfig(roomConfig);
                        }

                        // The placeholder shows while the server background loads. On failure the
                        // listener sets the same default image and returns true, so Glide does
                        // nothing more with that target.
                        RequestOptions options = new RequestOptions().placeholder(R.drawable.bg_live_duoren_voice);
                        Glide.with((Activity) activity).load(liveConfig.bgImg).apply(options).listener(new RequestListener<Drawable>() {
                            @Override
                            public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                                audioBackground.setImageResource(R.drawable.bg_live_duoren_voice);
                                return true;
                            }

                            @Override
                            public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                                // Returning false lets Glide put the loaded image into
                                // audioBackground as normal.
                                return false;
                            }
                        }).into(audioBackground);
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        // Clearing the flag after super.onError lets a later network change
                        // request the social config again.
                        isLoadingSocialConfig = false;
                    }
                });
    }

    private void loadLiveRoomConfig() {
        // Unlike the social request there is no in-flight guard, so every network callback sends a
        // new request. AutoDispose drops the result once the activity reaches ON_DESTROY.
        liveRoomRepository.getRoomConfig(roomId, true)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY)))
                .subscribe(new ApiObserver() {
                    @Override
                    public void onNext(Object response) {
                        handleRoomConfig((LiveRoomConfig) response);
                    }

                    public void handleRoomConfig(LiveRoomConfig data) {
                        // Builds the share helper from room config and re-enables Start.
                        setShareConfig(data);
                        setLiveButtonState(true);
                    }
                });
    }

    private void unregisterNetworkReceiver() {
        if (networkReceiver != null) {
            // networkReceiver is not set back to null, but each onResume replaces it before
            // onPause unregisters it again.
            unregisterReceiver(networkReceiver);
        }
    }

    private void setShareConfig(LiveRoomConfig config) {
        ShareEntity entity = new ShareEntity();
        entity.title = config.shareTitle;
        entity.content = config.shareContent;
        entity.link = config.shareUrl;
        entity.imageUrl = config.sharePic;
        // Replaces any earlier helper, so the latest config always decides what a share contains.
        shareHelper = new SocialShareApi(this, entity, config.shareMp);
    }

    /**
     * 选择话题
     *
     * @param requestCode
     * @param resultCode
     * @param data
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results other than OK leave the title untouched. A valid cursor inserts the topic there;
        // a cursor at or past the end appends it. For example, "abc" with the cursor at 1 gives
        // "a" + topic + "bc".
        if (requestCode == REQUEST_TOPIC) {
            if (resultCode == RESULT_OK) {
                String topic = data.getStringExtra("topic");
                int selectionStart = topicEdit.getSelectionStart();
                Editable editable = topicEdit.getEditableText();
                if (selectionStart >= 0 && selectionStart < editable.length()) {
                    editable.insert(selectionStart, topic);
                } else {
                    editable.append(topic);
                }
            }
        } else if (requestCode == REQUEST_LOCATION_SETTINGS) {
            // Returning from settings re-checks the system location switch, not the result code;
            // only when location is now on is permission requested.
            if (Utils.isOPenLocation(activity)) {
                locationToggle.setChecked(true);
                cityText.setText(R.string.location_loading);
                requestLocationPermission();
            } else {
                locationToggle.setChecked(false);
            }
        }
        // Every result is also forwarded to the share helper, so share SDK callbacks that return
        // through onActivityResult still reach it.
        if (shareHelper != null) {
            shareHelper.onActivityResult(requestCode, resultCode, data);
        }
    }

    private void initClarity() {
        //1标清、2高清、3超清，其他值按高清处理
        clarityType = AppConfig.getInstance().clarity_type;
        // Saved level 1 checks standard and 3 checks super. Any other value, for example 0, is
        // stored as 2 and checks high.
        if (clarityType == 1) {
            clarityGroup.check(R.id.live_clarity_standart);
        } else if (clarityType == 3) {
            clarityGroup.check(R.id.live_clarity_super);
        } else {
            clarityType = 2;
            clarityGroup.check(R.id.live_clarity_hight);
        }
    }

    private Button logoEditButton;

    /**
     * 开始直播按钮：检查权限后创建直播间（录屏直播没有摄像头预览，不在这里检查）
     */
    private void onLiveButtonClick() {
        // Record mode has no camera, so only camera-preview single-anchor broadcasts check both
        // flags. Social video needs both flags, and social audio only the audio flag.
        if (!isMultiLive && !isRecord && (cameraPermissionDenied || audioPermissionDenied)) {
            showNoCameraAudioPermissionDialog();
            return;
        } else if (isMultiLive && socialType == 1 && (audioPermissionDenied || cameraPermissionDenied)) {
            showNoCameraAudioPermissionDialog();
            return;
        } else if (isMultiLive && socialType == 2 && audioPermissionDenied) {
            showNoAudioPermissionDialog();
            return;
        }
        String location = "";
        // Coordinates are sent only while the toggle is on and the city is not the default text
        // from a failed fix. For example, latitude 31.2 and longitude 121.5 give "31.2,121.5";
        // otherwise the location is "".
        if (locationToggle.isChecked() && !cityText.getText().toString().equals(getString(R.string.location_default))) {
            location = latitude + "," + longitude;
        }
        String topic = topicEdit.getText().toString().trim();
        if (isMultiLive) {
            // 接入社交直播间
            String notice = noticeEdit.getText().toString();
            // A social room cannot start with an empty notice; Start stays enabled so the host can
            // fill it in.
            if (TextUtils.isEmpty(notice)) {
                AppUtils.showToastRes(R.string.set_announcement_first);
            } else {
                // The camera side chosen here is passed to the Zego delegate and live room before
                // begin-live, so the social room opens with the same camera.
                ZegoAppDelegate.getInstance().setFrontCamera(isFrontCamera);
                ZegoAppHelper.getLiveRoom().setFrontCam(ZegoAppDelegate.getInstance().isFrontCamera());
                // Start is disabled while the request runs; onError or the next onResume enables
                // it again.
                setLiveButtonState(false);
                createSocialLiveRoom(topic, notice);
            }
        } else {
            setLiveButtonState(false);
            createLiveRoom(location, topic);
        }
    }

    private void createSocialLiveRoom(String title, String announcement) {
        // Sends the title, notice and chosen type (1 video, 2 audio).
        SocialRoomApi.getInstance().beginLive(roomId, title, announcement, socialType)
                .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY)))
                .subscribe(new ApiObserver() {
                    @Override
                    public void onNext(Object response) {
                        handleResponse((NetworkResponse) response);
                    }

                    public void handleResponse(NetworkResponse response) {
                        setLiveButtonState(false);
                        // With no share config the preview is released and the anchor screen for
                        // the type opens at once. Otherwise the selected platform is shared, and
                        // the share callbacks open the room.
                        if (shareHelper == null) {
                            destroyPusher(); //关闭推流
                            if (1 == socialType) {
                                SocialLiveAnchorsActivity.start(activity, roomId, 0, true, isPaoPao);
                            } else {
                                SocialLiveAudioAnchorsActivity.startAudio(activity, roomId, 0, true, isPaoPao);
                            }
                            finish();
                        } else {
                            shareToPlatform(shareGroup.getCheckedRadioButtonId());
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        // Only a failure re-enables Start; a success keeps it disabled, because
                        // the screen is about to be left.
                        setLiveButtonState(true);
                    }
                });
    }

    /**
     * 调用接口, 创建直播间
     */
    private void createLiveRoom(String location, String title) {
        StatLogger.getInstance().logPlainEvent("clickLiveButtonInPrepareLivingPage");
        // Sends the title and the location string from onLiveButtonClick.
        liveRoomRepository.setRoomTitle(roomId, title, location, null)
                .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY)))
                .subscribe(new ApiObserver() {
                    @Override
                    public void onNext(Object response) {
                        handleResponse((NetworkResponse) response);

                    }

                    // On success only the cached playing setting is cleared; opening the room is
                    // left to the share flow started below.
                    public void handleResponse(NetworkResponse response) {
                        //清除缓存的时间戳
                        AppConfig.getInstance().removePlayingSetting();
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        // A failed request re-enables Start.
                        setLiveButtonState(true);
                    }
                });
        // Runs as soon as the request is subscribed, not after its response, so the share and the
        // later goToLiveRoom go ahead alongside the request.
        shareToPlatform(shareGroup.getCheckedRadioButtonId());
    }

    private void shareToPlatform(int id) {
        // Without any config a helper is built from fixed text and the shared help link, with no
        // image and no shareMp.
        if (null == shareHelper) {
            ShareEntity shareEntity = new ShareEntity();
            shareEntity.title = ApiConfig.SHARE_TITLE;
            shareEntity.content = "土豪都在围观的美女直播，你还不来！";
            shareEntity.link = "http://www.share.example/help/app";
            shareEntity.imageUrl = "";
            shareHelper = new SocialShareApi(this, shareEntity, null);
        }
        // The checked radio id picks the platform. When nothing is checked the id is -1 and no
        // case matches, so no share callback fires and goToLiveRoom is not reached from here.
        switch (id) {
            case R.id.fragment_share_rb_weixin:
                StatLogger.getInstance().logEvent("ClickShareToWechatOfPreparationPage");
                shareHelper.appendEvent("AnchorWeChatShareBroadcast");
                shareHelper.weChatShare(shareListener);
                break;
            case R.id.fragment_share_rb_pengyouyuan:
                StatLogger.getInstance().logEvent("ClickShareToFriendsOfPreparationPage");
                shareHelper.appendEvent("AnchorFriendShareBroadcast");
                shareHelper.weChatCycleShare(shareListener);
                break;
            case R.id.fragment_share_rb_weibo:
                StatLogger.getInstance().logEvent("ClickShareToWeiboOfPreparationPage");
                shareHelper.appendEvent("AnchorWeiboShareBroadcast");
                shareHelper.sinaShare(shareListener);
                break;
            case R.id.fragment_share_rb_qq:
                StatLogger.getInstance().logEvent("ClickShareToQQOfPreparationPage");
                shareHelper.appendEvent("AnchorQqShareBroadcast");
                shareHelper.qqShare(shareListener);
                break;
            case R.id.fragment_share_rb_qqzone:
                StatLogger.getInstance().logEvent("ClickShareToQQzoneOfPreparationPage");
                shareHelper.appendEvent("AnchorSpaceShareBroadcast");
                shareHelper.qzoneShare(shareListener);
                break;
        }
    }

    /**
     * Shared by all five platforms. Success, error, cancel and complete each end in goToLiveRoom,
     * so the broadcast opens whatever the share outcome.
     */
    private ShareCallback shareListener = new ShareCallback() {

        @Override
        public void onStart(int type) {
            AppUtils.showToastRes(R.string.start_share);
        }

        @Override
        public void onSuccess(int type) {
            // The type codes follow the shareToPlatform cases: 1 WeChat, 2 Moments, 3 Weibo, 4 QQ,
            // 5 QQ Zone. Each logs its own success event.
            switch (type) {
                case 1:// 微信
                    StatLogger.getInstance().logEvent("ShareToWechatSuccessfulInPreparationPage");
                    break;
                case 2:// 朋友圈
                    StatLogger.getInstance().logEvent("ShareToFriendsSuccessfulInPreparationPage");
                    break;
                case 3:// 微博
                    StatLogger.getInstance().logEvent("ShareToWeiboSuccessfulInPreparationPage");
                    break;
                case 4:// QQ
                    StatLogger.getInstance().logEvent("ShareToQQSuccessfulInPreparationPage");
                    break;
                case 5:// QQ空间
                    StatLogger.getInstance().logEvent("ShareToQQzoneSuccessfulInPreparationPage");
                    break;
            }
            AppUtils.showToastRes(R.string.share_success);
            goToLiveRoom();
        }

        @Override
        public void onError(int type, @Nullable Throwable error) {
            AppUtils.showToastRes(R.string.share_error);
            goToLiveRoom();
        }

        @Override
        public void onCancel(int type) {
            AppUtils.showToastRes(R.string.cancel_share);
            goToLiveRoom();
        }

        @Override
        public void onComplete(int type) {
            goToLiveRoom();
        }
    };

    /**
     * 分享结束后跳转到直播界面
     */
    private void goToLiveRoom() {
        // The preview is released before the next screen opens, so the camera is free for it.
        destroyPusher(); //关闭推流
        // Only multi-anchor mode finishes this screen here; the record and camera room screens
        // open on top of it.
        if (isMultiLive) {
            finish();
            if (1 == socialType) {
                SocialLiveAnchorsActivity.start(activity, roomId, 0, true, isPaoPao);
            } else {
                SocialLiveAudioAnchorsActivity.startAudio(activity, roomId, 0, true, isPaoPao);
            }
        } else if (isRecord) {
            // The record room gets the saved clarity and the orientation from the layout radio;
            // the camera room gets the camera side and clarity instead.
            NavigationUtils.startRecordLiveRoom(activity, roomId, clarityType, screenOrientation);
        } else {
            NavigationUtils.startLiveRoom(activity, roomId, isFrontCamera, clarityType);
        }
    }

    /**
     * 接收消息
     */
    @Override
    protected void handleMessage2(Message msg) {
        // -2 and 2 are posted by onPushEvent to turn the preview black or clear it again. 740 and
        // 741 show toasts, and 741 requires msg.obj to be a String.
        switch (msg.what) {
            case -2://摄像头打开失败，黑屏
                previewView.setBackgroundResource(R.color.black);
                break;
            case 2:
                //清除黑屏
                previewView.setBackgroundResource(R.color.trans);
                break;
            case 740://上传封面图片成功
                AppUtils.showToast("上传封面成功");
                break;
            case 741:
                //接收错误信息并进行提示
                AppUtils.showToast((String) msg.obj);
                break;
        }
    }

    private void initLiveButton() {
        // Called from initViews, before any listener or state change uses the button.
        liveButton = (Button) findViewById(R.id.btn_live);
    }

    /**
     * 初始化推流器并开启预览
     */
    private void startPusher() {
        // Reaching here means the permissions were granted and the microphone is available, so
        // both flags are cleared and Start and the camera switch work.
        audioPermissionDenied = false;
        cameraPermissionDenied = false;
        LogUtil.logDebug(tag, "initLiveStream");
        livePusher = new TXLivePusher(this);
        pushConfig = new TXLivePushConfig();
        pushConfig.setFrontCamera(isFrontCamera);
        pushConfig.setBeautyFilter(5, 8, 1);
        // Level 2 is used on API 18 and above, and 0 below it, based on
        // isHardwareAccelerationSupported.
        if (!isHardwareAccelerationSupported()) {
            pushConfig.setHardwareAcceleration(0);
        } else {
            pushConfig.setHardwareAcceleration(2);
        }
        pushConfig.enableNearestIP(false);//关闭就近IP
        livePusher.setExposureCompensation(-0.1f);
        // The pusher starts at the saved clarityType; the clarity radio listener changes it when the
        // user picks another level.
        livePusher.setVideoQuality(clarityType, false, false);
        livePusher.setConfig(pushConfig);
        livePusher.setPushListener(this);

        // 美颜初始化设置
        livePusher.setBeautyFilter(0, UserInfoConfig.getInstance().txBeautyLevel, UserInfoConfig.getInstance().txWhiteLevel, beautyFilterStyle);
        // 滤镜初始化设置
        if (UserInfoConfig.getInstance().txFilter != 0) {
            // A saved filter index of 0 means no filter. Any other index selects a bitmap from
            // LiveFilterAdapter.FILTER_RES_IDS.
            Bitmap bmp = loadFilterBitmap(getResources(), LiveFilterAdapter.FILTER_RES_IDS[UserInfoConfig.getInstance().txFilter]);
            livePusher.setFilter(bmp);
        }

        // Only the camera preview is started here, into previewView; push events from it arrive in
        // onPushEvent.
        livePusher.startCameraPreview(previewView);
        String version = TXLiveBase.getSDKVersionStr();
        LogUtil.logDebug2(tag, String.format("rtmp sdk version:%s ", version));
    }


    protected Bitmap loadFilterBitmap(Resources res, int resId) {
        TypedValue value = new TypedValue();
        // The stream is opened only to fill value with the resource's density and is closed at
        // once; the bitmap is decoded separately below.
        InputStream is = res.openRawResource(resId, value);
        try {
            is.close();
        } catch (IOException e) {
            LogUtil.logDebug(tag, "close filter stream failed");
        }
        BitmapFactory.Options opt = new BitmapFactory.Options();
        // Setting the target density to the resource's own density stops BitmapFactory from
        // scaling the filter to the screen density.
        opt.inTargetDensity = value.density;
        Bitmap filterBitmap = BitmapFactory.decodeResource(res, resId, opt);
        return filterBitmap;
    }

    /**
     * 判断是否支持硬件编码
     */
    @SuppressLint("NewApi")
    private static boolean isHardwareAccelerationSupported() {
        // True on API 18 (JELLY_BEAN_MR2) and above.
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2;
    }

    private void showNoCameraAudioPermissionDialog() {
        // Showing this dialog also marks both permissions as denied, so Start and the camera
        // switch stay blocked until a later startPusher or push event 1003.
        cameraPermissionDenied = true;
        audioPermissionDenied = true;
        if (noCameraAudioDialog == null) {
            noCameraAudioDialog = new ConfirmDialog.Builder(this)
                    .setMessage(R.string.no_camera_audio_phone_state_permission_message)
                    .setCancelable(true).build();
        }
        // The dialog is built once and reused; it is shown only if it is not already on screen, so
        // repeated failures never stack dialogs.
        if (!noCameraAudioDialog.isShowing()) {
            noCameraAudioDialog.show();
        }
    }

    private void showNoAudioPermissionDialog() {
        audioPermissionDenied = true;
        if (noAudioDialog == null) {
            noAudioDialog = new ConfirmDialog.Builder(this)
                    .setMessage(R.string.no_audio_phone_state_permission_message)
                    .setCancelable(true).build();
        }

        if (!noAudioDialog.isShowing()) {
            noAudioDialog.show();
        }
    }

    /**
     * true shows the start text and enables the button; false shows the ready text and disables
     * it, which blocks a second room request.
     */
    private void setLiveButtonState(boolean ready) {
        if (ready) {
            liveButton.setText(R.string.live_start);
            liveButton.setEnabled(true);
        } else {
            liveButton.setText(R.string.live_ready);
            liveButton.setEnabled(false);
        }
    }

    /**
     * 推流事件监听
     *
     * @param type
     * @param prmBundle
     */
    @Override
    public void onPushEvent(int type, Bundle prmBundle) {
        String msg = prmBundle.getString("EVT_MSG");
        LogUtil.logDebug2(tag, "onPushEvent msg " + msg + " event:" + type);
        // -1301 marks the camera as denied and posts -2 to black out the preview. -1302 marks the
        // audio as denied and shows the audio dialog. 1003 clears both flags and posts 2 to clear
        // the black background. Other events are only logged.
        switch (type) {
            case -1301://打开摄像头失败
                Message message = Message.obtain();
                cameraPermissionDenied = true;
                message.what = -2;
                sendMessage(message);
                break;
            case -1302://打开麦克风失败
                audioPermissionDenied = true;
                showNoAudioPermissionDialog();
                break;
            case 1003:
                Message message2 = Message.obtain();
                audioPermissionDenied = false;
                cameraPermissionDenied = false;
                message2.what = 2;
                sendMessage(message2);
                break;
        }
    }

    @Override
    public void onNetStatus(Bundle status) {
        // Only logs CPU use, resolution, speed, frame rate and bitrates from the status bundle;
        // nothing here acts on them.
        Log.d(tag, "Current status, CPU:" + status.getString("CPU_USAGE") +
                ", RES:" + status.getInt("VIDEO_WIDTH") + "*" + status.getInt("VIDEO_HEIGHT") +
                ", SPD:" + status.getInt("NET_SPEED") + "Kbps" +
                ", FPS:" + status.getInt("VIDEO_FPS") +
                ", ARA:" + status.getInt("AUDIO_BITRATE") + "Kbps" +
                ", VRA:" + status.getInt("VIDEO_BITRATE") + "Kbps");
    }
}
