/*
 * Base activity for voice chat screens that brings up the voice engine and receives its callbacks.
 * onCreate initializes the manager, starts the engine service and registers this activity as the
 * callback. It runs init only when a voice chat config exists and the engine is not yet
 * initialized. Subclasses call joinRoom to enter a channel and leaveAllChannels to exit. Most
 * lifecycle overrides only delegate to the superclass, and onEvent adjusts audio routing and mute
 * state for event type 2.
 */
package com.lormedex.feizao.voicechat.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;

import com.lormedex.feizao.FeizaoApp;
import com.lormedex.feizao.R;
import com.lormedex.feizao.base.BaseMvpActivity;
import com.lormedex.feizao.common.Analytics.StatLogger;
import com.lormedex.feizao.config.UserInfoConfig;
import com.lormedex.feizao.library.util.LogUtil;
import com.lormedex.feizao.library.util.StringUtils;
import com.youme.voiceengine.MemberChange;
import com.youme.voiceengine.VoiceEngineService;
import com.youme.voiceengine.YouMeCallBackInterface;
import com.youme.voiceengine.api;
import com.youme.voiceengine.mgr.YouMeManager;

import tv.zenlemex.core.util.AppUtils;

public class VoiceBaseActivity extends BaseMvpActivity implements YouMeCallBackInterface {
    private static final String TAG = "VoiceBaseActivity";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Runs before super.onCreate, ahead of the base class's own creation steps.
        YouMeManager.Init(AppUtils.getContext());
        super.onCreate(savedInstanceState);
        Intent intent = new Intent(this, VoiceEngineService.class);
        startService(intent);

        // The callback is registered before init, so events raised by init reach onEvent.
        api.SetCallback(this);
        LogUtil.logDebug2(TAG, "onCreate ---------- api.isInited()----------" + api.isInited());
        // Skipping init when the engine reports it is already initialized stops a reopened screen
        // from initializing again. Without a voiceChatConfig, nothing is initialized.
        if (FeizaoApp.voiceChatConfig != null && !api.isInited()) {
            LogUtil.logDebug2(TAG, "onCreate ---------- init----------");
            api.init("YOUR_YOUME_APP_KEY", StringUtils.decode(FeizaoApp.voiceChatConfig.yas), 0, "cn");
        }
        StatLogger.getInstance().logPlainEvent("YI_enterVoiceChatPage");
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void initViews() {
        super.initViews();
    }

    /**
     * Joins in single mode under the current user's id. A channel the engine already reports being
     * in is not joined again.
     */
    public void joinRoom(String roomId) {
        LogUtil.logDebug2(TAG, "joinRoom ---------- roomId :  " + roomId);
        if (!api.isInChannel(roomId)) {
            api.joinChannelSingleMode(UserInfoConfig.getInstance().id, roomId, 1, false);
        }
    }

    protected void leaveAllChannels() {
        // The callback is cleared before leaving, so events produced by the leave no longer reach
        // this activity.
        api.SetCallback(null);
        LogUtil.logDebug2(TAG, "handUpChat ---------- leaveChannelAll----------");
        api.leaveChannelAll();
    }

    @Override
    protected void initListeners() {
        super.initListeners();
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
    }

    @Override
    protected void initPresenter() {

    }

    @Override
    protected void initEvents() {

    }

    @Override
    protected int getLayoutId() {
        return R.layout.layout_voice_base;
    }

    @Override
    protected void handleMessage2(Message msg) {
        super.handleMessage2(msg);
    }

    @Override
    public void onEvent(int eventType, int iErrorCode, String channel, Object param) {
        LogUtil.logDebug2(TAG, "OnEvent:event " + eventType + ",error " + iErrorCode + ",channel " + channel + ",param_" + param.toString());
        switch (eventType) {
            // For event type 2, output is set with setOutputToSpeaker(false) and both speaker and
            // microphone are unmuted. Type 0 is only logged, and other types are ignored.
            case 2:
                api.setOutputToSpeaker(false);
                api.setSpeakerMute(false);
                api.setMicrophoneMute(false);
                break;
            case 0:
                LogUtil.logDebug2(TAG, "onEvent ---------- YOUME_EVENT_INIT_OK");
                break;
        }
    }

    @Override
    public void onRequestRestAPI(int i, int i1, String s, String s1) {

    }

    @Override
    public void onMemberChange(String s, MemberChange[] memberChanges, boolean b) {

    }

    @Override
    public void onBroadcast(int i, String s, String s1, String s2, String s3) {

    }
}
