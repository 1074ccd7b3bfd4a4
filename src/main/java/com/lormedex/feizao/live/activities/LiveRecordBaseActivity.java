/*
 * Abstract base for anchor rooms that push a screen recording. initData runs the subclass hooks in
 * a fixed order: animations, volume, intent extras, base setup and presenter. Room info is loaded
 * only when the extras did not supply it. Leaving runs onStopRecord before closing. The
 * StreamController and LiveNotifier inner classes expose the outer room's socket, living flag and
 * chat to collaborators.
 */
package com.lormedex.feizao.live.activities;

import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.View;

import com.lormedex.feizao.R;
import com.lormedex.feizao.live.api.LiveRoomApi;

/**
 * 录屏推流的主播直播间：读入开播参数后以主播身份进入房间，推流事件经房间连接告诉服务器
 */
public abstract class LiveRecordBaseActivity extends LiveBaseActivity {

    protected final StreamController streamController = new StreamController();
    protected final LiveNotifier liveNotifier = new LiveNotifier();
    protected boolean destroyed;

    @Override
    protected void initData(Bundle savedInstanceState) {
        // 开播参数里就要取推流地址
        liveRoomApi = LiveRoomApi.getInstance();
        initAnimations();
        setVolumeControl();
        // Extras are read before super.initData and initPresenter, so roomId and a passed-in
        // roomInfo are already set by then.
        readIntentExtras(savedInstanceState);
        super.initData(savedInstanceState);
        // The presenter exists only after this call, and the fallback room-info load below depends
        // on it.
        initPresenter();
        if (roomInfo == null) {
            presenter.loadRoomInfo(roomId, false);
        }
    }

    /**
     * 主播的菜单按钮
     */
    @Override
    public void initViews() {
        super.initViews();
        View menuButton = findViewById(R.id.live_btn_menu);
        menuButton.setVisibility(View.VISIBLE);
        menuButton.setOnClickListener(this);
    }

    protected void initAnimations() {
    }

    protected void setVolumeControl() {
    }

    /**
     * 子类读入开播参数：房间、房间信息、清晰度、录屏方向
     */
    protected void readIntentExtras(Bundle savedInstanceState) {
    }

    protected abstract void initPresenter();

    /**
     * 录屏方向：0 横屏，1 竖屏
     */
    protected void setScreenOrientation(int orientation) {
        screenOrientation = orientation;
        // Any value other than 0 gives portrait.
        setRequestedOrientation(orientation == 0 ? ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
                : ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.live_btn_exit) {
            showExitDialog();
        } else {
            super.onClick(view);
        }
    }

    protected void dismissLoading() {
        // The loading dialog may never have been created, so null is checked before dismissing.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    public void onPrepare() {
    }

    protected void onReady() {
    }

    public void onStopRecord() {
    }

    public abstract void showError(String error);

    public void onRecordingToggle() {
    }

    protected abstract String getChannelType();

    /**
     * 设置或取消管理员
     */
    protected abstract void setManager(String rid, String mid);

    /**
     * 结束直播：离开房间的连接
     */
    protected void stopLive() {
        // The base only clears room state; subclasses add whatever stopping the recording needs.
        clearRoomState();
    }

    public void onPlatformShare(String platform, String shareTitle, String shareDesc, String shareUrl) {
    }

    public void onPlatformCancel(String platform, String shareTitle, String shareDesc, String shareUrl) {
    }

    /**
     * 离开直播间即停止录屏直播（房间的连接随后关闭）
     */
    @Override
    public void finish() {
        // The subclass hook runs while the activity is still open, before super.finish.
        onStopRecord();
        super.finish();
    }

    @Override
    public void onDestroy() {
        // Set before super.onDestroy, so subclass callbacks that arrive late can check it and
        // return early.
        destroyed = true;
        super.onDestroy();
    }

    /**
     * 推流的状态：录屏是否在进行，推流事件（如 videoUnpublish，直播结束）经房间连接告诉服务器
     */
    protected class StreamController {
        public void sendEvent(String event) {
            socketClient.sendEvent(event);
        }

        public void setRecording(boolean recording) {
            // Writes the outer activity's isLiving flag.
            isLiving = recording;
        }
    }

    /**
     * 给主播的提示，显示在房间的聊天里
     */
    protected class LiveNotifier {
        public void showNotice(String notice) {
            // Goes through chatFragment's tip line, which is drawn in the system colour.
            chatFragment.addTipMessage(notice);
        }
    }
}
