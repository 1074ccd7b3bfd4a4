/*
 * Runs a countdown in seconds on a main-looper Handler. start reports the full count at once, then
 * tick runs every second, lowering the count and calling onTick until the count reaches zero,
 * where it calls onFinish instead. For a 3-second timer the calls are onTick(3), onTick(2),
 * onTick(1), then onFinish about three seconds after start.
 */
package com.lormedex.feizao.android.util;

import android.os.Handler;
import android.os.Looper;

/**
 * 以秒为单位的倒计时，回调在主线程执行
 */
public abstract class CountDownTimer {

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final int totalSeconds;
    private int secondsRemaining;
    private boolean cancelled;

    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            // Once cancel has set this flag, a tick that still runs returns early, so neither
            // callback fires after cancelling.
            if (cancelled) {
                return;
            }
            secondsRemaining--;
            if (secondsRemaining <= 0) {
                onFinish();
            } else {
                onTick(secondsRemaining);
                handler.postDelayed(this, 1000);
            }
        }
    };

    public CountDownTimer(int totalSeconds) {
        this.totalSeconds = totalSeconds;
    }

    public void start() {
        cancelled = false;
        secondsRemaining = totalSeconds;
        // Removing any pending tick first lets start be called again without two tick chains
        // running at once.
        handler.removeCallbacks(tick);
        onTick(secondsRemaining);
        handler.postDelayed(tick, 1000);
    }

    public void cancel() {
        cancelled = true;
        handler.removeCallbacks(tick);
    }

    public abstract void onTick(int secondsRemaining);

    public abstract void onFinish();
}
