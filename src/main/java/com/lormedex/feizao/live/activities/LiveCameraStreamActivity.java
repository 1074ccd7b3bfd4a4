/*
 * Runs the anchor's camera broadcast. It reads the camera and quality extras, builds a
 * TXLivePusher and starts the camera preview at once. Once room info loads, it fetches a push
 * address and starts pushing to it, and it also loads the PK setup. PK punishment stickers are
 * added to the pushed picture as a watermark and removed again by re-applying the shared
 * pushConfig. Leaving sends the unpublish event before the push stops, and destruction stops the
 * push and the camera preview.
 */
package com.lormedex.feizao.live.activities;

import android.arch.lifecycle.Lifecycle;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;

import com.lormedex.feizao.R;
import com.lormedex.feizao.common.AppConstants;
import com.lormedex.feizao.config.UserInfoConfig;
import com.lormedex.feizao.library.util.LogUtil;
import com.lormedex.feizao.live.api.LiveRoomApi;
import com.lormedex.feizao.live.pk.LivePKView;
import com.lormedex.feizao.live.ui.LiveFilterPopWindow;
import com.lormedex.feizao.live.ui.LiveMenuPopWindow;
import com.sytadex.lib.network.ApiObserver;
import com.sytadex.lib.network.MiniApiObserver;
import com.tencent.rtmp.ITXLivePushListener;
import com.tencent.rtmp.TXLivePushConfig;
import com.tencent.rtmp.TXLivePusher;
import com.tencent.rtmp.ui.TXCloudVideoView;
import com.uber.autodispose.AutoDispose;
import com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider;

import java.util.Map;

import cn.lormedex.feizao.ui.dialog.LiveManagerDialog;

import tv.zenlemex.core.util.AppUtils;

/**
 * 主播开播的直播间（摄像头推流）：预览摄像头，取得推流地址后推流；以主播身份进入房间的聊天室，
 * 观众的聊天和礼物在这里显示；退出即结束直播
 */
public class LiveCameraStreamActivity extends LiveBaseActivity implements ITXLivePushListener {

    /**
     * Intent keys read in beforeInit. Without the extras, the front camera and clarity type 2 are
     * used.
     */
    public static final String EXTRA_FRONT_CAMERA = "front_camera";
    public static final String EXTRA_CLARITY_TYPE = "clarity_type";

    private TXCloudVideoView videoView;
    private TXLivePusher pusher;
    /**
     * Kept as a field because each watermark change edits this same config and hands it back to
     * the pusher through setConfig.
     */
    private TXLivePushConfig pushConfig;
    private boolean frontCamera;
    private int clarityType;
    private LiveMenuPopWindow menuPopWindow;
    private LiveFilterPopWindow filterPopWindow;

    @Override
    protected void beforeInit() {
        roomParams = (Map<String, String>) getIntent().getSerializableExtra(EXTRA_ANCHOR_RID);
        frontCamera = getIntent().getBooleanExtra(EXTRA_FRONT_CAMERA, true);
        clarityType = getIntent().getIntExtra(EXTRA_CLARITY_TYPE, 2);
        super.beforeInit();
        pkView.setAnchor(true);
        // PK输了的惩罚贴纸作为水印加在推流画面上，惩罚清除后去掉
        pkView.setPKStatusListener(new LivePKView.PKViewListener() {
            @Override
            public void onStickerPositioned(float offsetX, float offsetY, float scale, Bitmap bitmap) {
                // Changes to the config apply only once it is passed to setConfig again.
                pushConfig.setWatermark(bitmap, offsetX, offsetY, scale);
                pusher.setConfig(pushConfig);
            }

            @Override
            public void onPunishCleared() {
                // A null bitmap with zero offsets and scale removes the watermark.
                pushConfig.setWatermark(null, 0, 0, 0);
                pusher.setConfig(pushConfig);
            }
        });
        videoView = findViewById(R.id.live_video_view);
        configurePusher();
        View menuButton = findViewById(R.id.live_btn_menu);
        menuButton.setVisibility(View.VISIBLE);
        menuButton.setOnClickListener(this);
    }

    /**
     * 初始化推流参数并打开摄像头预览
     */
    private void configurePusher() {
        pusher = new TXLivePusher(this);
        pushConfig = new TXLivePushConfig();
        pushConfig.setFrontCamera(frontCamera);
        pusher.setConfig(pushConfig);
        // clarityType comes straight from the intent and is passed to the SDK unchanged.
        pusher.setVideoQuality(clarityType, true, false);
        pusher.setPushListener(this);
        // The preview runs before any push address exists; the push later started in fetchPushUrl
        // sends from this same pusher.
        pusher.startCameraPreview(videoView);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        presenter.loadRoomInfo(roomParams.get("rid"), false);
    }

    @Override
    public void onRoomInfoLoaded() {
        super.onRoomInfoLoaded();
        // The isPushing check keeps a repeated room-info load from starting a second push over the
        // running one.
        if (roomInfo != null && !pusher.isPushing()) {
            fetchPushUrl();
        }
        // 主播的PK设置和进行中的PK
        if (roomInfo != null) {
            presenter.loadPKConfig(roomInfo.id);
        }
    }

    /**
     * 获取推流链接
     */
    private void fetchPushUrl() {
        // The subscription is disposed at ON_DESTROY, so an address that arrives late does not
        // start pushing after the pusher has been stopped.
        liveRoomApi.getPushAddress(roomInfo.id)
                .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY)))
                .subscribe(new ApiObserver<String>() {
                    @Override
                    public void onNext(String url) {
                        pusher.startPusher(url);
                    }
                });
    }

    @Override
    public void onPushEvent(int event, Bundle param) {
        LogUtil.logDebug(tag, "onPushEvent event:" + event);
        // 网络断开，推流失败
        if (event == -1307) {
            AppUtils.showToastRes(R.string.live_error);
            // Only the push stops here; the camera preview keeps running until onDestroy.
            stopPushing();
        }
    }

    @Override
    public void onNetStatus(Bundle status) {
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.live_btn_exit) {
            showExitDialog();
        } else if (view.getId() == R.id.live_btn_menu) {
            showMenu(view);
        } else {
            super.onClick(view);
        }
    }

    /**
     * 主播菜单：美颜、管理员、翻转镜头、分享和PK（可邀请的在线主播列表）
     */
    private void showMenu(View view) {
        // The menu and its listener are built on first use and reused afterwards; toggle shows or
        // hides the same window.
        if (menuPopWindow == null) {
            menuPopWindow = new LiveMenuPopWindow(this);
            menuPopWindow.setMenuClickListener(item -> {
                if (item.getId() == R.id.tv_menu_pk) {
                    menuPopWindow.dismiss();
                    PkAnchorListActivity.start(this, roomInfo.id);
                } else if (item.getId() == R.id.tv_menu_manage) {
                    // 管理员列表
                    menuPopWindow.dismiss();
                    new LiveManagerDialog(this, roomInfo.moderator.id).show();
                } else if (item.getId() == R.id.tv_menu_beauty) {
                    menuPopWindow.dismiss();
                    showFilterPopWindow(view);
                } else if (item.getId() == R.id.tv_menu_reversal) {
                    menuPopWindow.dismiss();
                    pusher.switchCamera();
                } else if (item.getId() == R.id.tv_menu_share) {
                    menuPopWindow.dismiss();
                    shareLiveRoom(true, false);
                }
            });
        }
        menuPopWindow.toggle(view);
    }

    /**
     * 美颜和滤镜：选择的美颜、美白和滤镜交给推流器
     */
    private void showFilterPopWindow(View view) {
        if (filterPopWindow == null) {
            filterPopWindow = new LiveFilterPopWindow(this);
            filterPopWindow.setListener(new LiveFilterPopWindow.PopWindowFilterListener() {
                @Override
                public void onBeautyChanged(int type, int level) {
                    if (type == LiveFilterPopWindow.TYPE_WHITE) {
                        UserInfoConfig.getInstance().updateWhiteLevel(level);
                    } else if (type == LiveFilterPopWindow.TYPE_BEAUTY) {
                        UserInfoConfig.getInstance().updateBeautyLevel(level);
                    }
                    // Both levels are read back from UserInfoConfig, so moving one slider keeps
                    // the other's saved value in the filter call.
                    pusher.setBeautyFilter(0, UserInfoConfig.getInstance().txBeautyLevel, UserInfoConfig.getInstance().txWhiteLevel, 0);
                }

                @Override
                public void onFilterSelected(Bitmap filter) {
                    pusher.setFilter(filter);
                }

                @Override
                public void onEffectSelected(String effect) {
                }
            });
        }
        filterPopWindow.showAtLocation(view, Gravity.BOTTOM, 0, 0);
    }

    /**
     * 主播的房间：用户名片上可管理（踢人、禁言）和设置管理员
     */
    @Override
    protected String getPageSource() {
        return "2";
    }

    /**
     * 名片上设置管理员、取消管理员（role 3、7 是管理员）
     */
    @Override
    protected void onRoomInfoUpdated(String role, String userId) {
        if ("7".equals(role) || "3".equals(role)) {
            // The two branches toggle: a user who already holds one of these roles loses admin,
            // and anyone else is made admin. MiniApiObserver handles the result.
            LiveRoomApi.getInstance().unsetAdmin(userId).as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY))).subscribe(new MiniApiObserver());
        } else {
            LiveRoomApi.getInstance().setAdmin(userId).as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY))).subscribe(new MiniApiObserver());
        }
    }

    /**
     * 结束直播：通知房间停止推流，再关闭房间
     */
    @Override
    public void finish() {
        // The unpublish event goes out over the room connection before the push is stopped and the
        // activity closes.
        socketClient.sendEvent(AppConstants.VIDEO_UNPUBLISH);
        stopPushing();
        super.finish();
    }

    @Override
    public void onDestroy() {
        // Called here as well as in finish, because the system can destroy the activity without
        // finish being called.
        stopPushing();
        pusher.stopCameraPreview(true);
        super.onDestroy();
    }

    /**
     * The listener is detached first so that no further push events, such as the error handled
     * above, reach this activity while it is stopping.
     */
    private void stopPushing() {
        pusher.setPushListener(null);
        pusher.stopPusher();
    }
}
