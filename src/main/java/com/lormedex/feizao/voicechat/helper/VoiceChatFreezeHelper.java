/*
 * Pauses chat matching and later resumes it through the push socket. cancelFreeze() drops any
 * pending resume and, when showChat is on, sends a stop-match message. scheduleRestart() queues a
 * begin-match message roomCd seconds later. The Handler is created when the singleton is built, so
 * it is tied to the looper of the thread that first calls getInstance().
 */
package com.lormedex.feizao.voicechat.helper;

import android.os.Handler;

import com.lormedex.feizao.websocket.service.GPushManager;
import com.lormedex.feizao.websocket.service.WsMessageBuilder;
import com.gj.basemodule.common.AppConfig;

public class VoiceChatFreezeHelper {
    
    private Handler handler = new Handler();
    private ReStartMatchTask restartMatchTask;
    
    public static VoiceChatFreezeHelper getInstance() {
        return VoiceChatFreezeHelperHolder.INSTANCE;
    }
    
    /**
     * 取消静默定时器
     */
    public void cancelFreeze() {
        if (restartMatchTask != null) {
            handler.removeCallbacks(restartMatchTask);
        }
        // Stop-match is sent whether or not a restart was pending.
        if (AppConfig.getInstance().showChat) {
            sendFreezeMessage();
        }
    }
    
    public void scheduleRestart() {
        if (!AppConfig.getInstance().showChat) {
            return;
        }
        int roomCd = AppConfig.getInstance().roomCd;
        if (restartMatchTask == null) {
            restartMatchTask = new ReStartMatchTask();
        }
        // roomCd is in seconds; for example, 30 gives a delay of 30000 ms. Each call posts the
        // same task once more, and cancelFreeze() removes every pending copy.
        handler.postDelayed(restartMatchTask, roomCd * 1000);
    }
    
    private void sendFreezeMessage() {
        // 暂停匹配
        String message = WsMessageBuilder.buildStopMatch();
        // When the builder returns null, nothing is sent.
        if (message != null) {
            GPushManager.getInstance().sendMessage(message);
        }
    }
    
    private void sendRestartMatchMessage() {
        String message = WsMessageBuilder.buildBeginMatch();
        if (message != null) {
            GPushManager.getInstance().sendMessage(message);
        }
    }
    
    private class ReStartMatchTask implements Runnable {
        
        @Override
        public void run() {
            sendRestartMatchMessage();
        }
    }
    
    private VoiceChatFreezeHelper() {}

    public static final class VoiceChatFreezeHelperHolder {
        private static final VoiceChatFreezeHelper INSTANCE = new VoiceChatFreezeHelper();
    }
}
