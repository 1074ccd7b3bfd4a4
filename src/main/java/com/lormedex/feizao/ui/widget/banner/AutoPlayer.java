/*
 * Advances a pager on a fixed timer on the main thread, through an AutoPlayCallback that supplies
 * the page count and current page and performs each move. start reads the page count once, jumps
 * to the first page and posts a Handler task that reschedules itself; each tick moves one page
 * forward, or back to page 0 after the last page. pause and resume cancel and repost that task and
 * set a flag that the tick also checks, while stop ends the rescheduling.
 */
package com.lormedex.feizao.ui.widget.banner;

import android.os.Handler;
import android.os.Looper;

public class AutoPlayer {
    private int pageCount;
    private boolean playing;
    private AutoPlayTask timerTask;
    private int intervalMs = 4000;// 默认为4000毫秒
    private boolean paused;// 是否被暂停自动轮播
    private AutoPlayCallback callback;

    public AutoPlayer(AutoPlayCallback callback) {
        this.callback = callback;
    }

    public void start(int firstPage) {
        if (!playing) {
            pageCount = callback.getPageCount();
            // A single page has nothing to rotate to, so no timer is started and playing stays
            // false.
            if (pageCount > 1) {
                playing = true;
                goToPage(firstPage);
                timerTask = new AutoPlayTask(Looper.getMainLooper());
                timerTask.schedule();
            }
        }
    }

    /**
     * 让轮播条前进一页
     */
    private void advance() {
        // pageCount is the value read in start, so a later change in the callback's count is not
        // seen until the next start.
        if (callback.getCurrentPage() == pageCount - 1) {
            goToPage(0);
        } else {
            scrollToNext();
        }
    }

    public void setInterval(int mills){
        this.intervalMs = mills;
    }

    public void stop() {
        if (playing) {
            if (timerTask != null) {
                timerTask.cancel();
            }
            playing = false;
        }
    }

    public void pause() {
        if (timerTask != null) {
            timerTask.cancel();
        }
        this.paused = true;
    }

    public void resume() {
        if (timerTask != null) {
            timerTask.schedule();
        }
        this.paused = false;
    }

    /**
     * 跳到指定项
     */
    private void goToPage(int pos) {
        callback.goToPage(pos);
    }

    private void scrollToNext() {
        callback.scrollToNext();
    }

    private class AutoPlayTask extends Handler implements Runnable {
        public AutoPlayTask(Looper looper) {
            super(looper);
        }

        public void schedule() {
            // Removing any pending post first keeps at most one copy of this task queued, so
            // repeated resume calls do not speed up the rotation.
            cancel();
            postDelayed(this, intervalMs);
        }

        public void cancel() {
            removeCallbacks(this);
        }

        @Override
        public void run() {
            if (!paused) {
                advance();
            }
            // Once stop has cleared playing, the chain of posts ends here, even if this tick was
            // already running.
            if (playing) {
                postDelayed(this, intervalMs);
            }
        }
    }

}
