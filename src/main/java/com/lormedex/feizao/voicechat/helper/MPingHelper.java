/*
 * Sends a ping over the GPushManager socket in a repeating loop, through a single process-wide
 * instance. start() creates the Handler-based task on first use, converts the configured interval
 * from seconds to milliseconds, and restarts the loop. stop() removes any pending run. The Handler
 * is made with no looper argument, so the first start() must run on a thread that has a Looper.
 */
package com.lormedex.feizao.voicechat.helper;

import android.os.Handler;

import com.lormedex.feizao.FeizaoApp;
import com.lormedex.feizao.websocket.service.GPushManager;
import com.lormedex.feizao.websocket.service.WsMessageBuilder;

public class MPingHelper {
    
    private MPingTask pingTask;
    /**
     * This field is static and shared, and it is in milliseconds. start() overwrites it; for
     * example, chatPingInterval 5 gives 5000. run() reads it on every repost.
     */
    private static int pingInterval = 10000;
    
    public static MPingHelper getInstance() {
        return MPingHelperHolder.INSTANCE;
    }
    
    public void start() {
        if (pingTask == null) {
            pingTask = new MPingTask();
        }
        if (FeizaoApp.voiceChatConfig != null) {
            pingInterval = FeizaoApp.voiceChatConfig.chatPingInterval * 1000;
        }
        pingTask.start();
    }
    
    public void stop() {
        if (pingTask != null) {
            pingTask.stop();
        }
    }
    
    private class MPingTask extends Handler implements Runnable {
        
        @Override
        public void run() {
            GPushManager.getInstance().sendMessage(WsMessageBuilder.buildPing());
            // Each run queues the next one, so pings continue until stop() removes the callback.
            postDelayed(this, pingInterval);
        }
        
        public void start() {
            // The task is removed before it is posted, so repeated start() calls never leave two
            // loops running.
            stop();
            post(this);
        }
        
        public void stop() {
            removeCallbacks(this);
        }
    }

    private static final class MPingHelperHolder {
        private static final MPingHelper INSTANCE = new MPingHelper();
    }
}
