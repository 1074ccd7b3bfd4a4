/*
 * Measures elapsed time on the SystemClock.elapsedRealtime clock from the last start. currentTime
 * returns 0 while stopped, and calling start again resets the origin.
 */
package com.lormedex.feizao.live.ui.livebox;

import android.os.SystemClock;

/**
 * 宝箱队列共用的计时：start 后 currentTime 为经过的毫秒数。
 */
class LiveBoxTimeCounter {
    private long startTime;
    private boolean running;

    boolean isRunning() {
        return running;
    }

    void start() {
        startTime = SystemClock.elapsedRealtime();
        running = true;
    }

    void stop() {
        running = false;
    }

    long currentTime() {
        return running ? SystemClock.elapsedRealtime() - startTime : 0;
    }
}
