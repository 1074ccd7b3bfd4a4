/*
 * FIFO queue of boxes whose leftTime countdowns are corrected lazily against one shared
 * LiveBoxTimeCounter. enqueue starts the counter if it is idle and stamps each box's addTime.
 * peekRefreshed deducts elapsed time from the head box only and re-stamps it. poll and remove stop
 * the counter when the queue becomes empty. peek returns the head with no correction.
 */
package com.lormedex.feizao.live.ui.livebox;

import com.lormedex.feizao.library.util.LogUtil;
import com.lormedex.feizao.live.model.LiveBoxBean;

import java.util.LinkedList;
import java.util.List;
import java.util.NoSuchElementException;

class LiveBoxQueue {
    private LinkedList<LiveBoxBean> boxQueue;
    /**
     * Shared clock for every queued box; all addTime values are read from it.
     */
    private LiveBoxTimeCounter timeCounter;

    LiveBoxQueue() {
        timeCounter = new LiveBoxTimeCounter();
        boxQueue = new LinkedList<>();
    }

    void enqueue(LiveBoxBean liveBoxBean) {
        if (!timeCounter.isRunning()) {
            timeCounter.start();
        }
        // The stamp lets peekRefreshed deduct the time this box has spent waiting.
        liveBoxBean.addTime = timeCounter.currentTime();
        LogUtil.logInfo("BOX", "宝箱 " + liveBoxBean.boxId + " 入队时的剩余时间：" + liveBoxBean.leftTime);
        boxQueue.offer(liveBoxBean);
    }

    void enqueueAll(List<LiveBoxBean> boxBeanList) {
        int count = boxBeanList.size();
        for (int i = 0; i < count; i++) {
            enqueue(boxBeanList.get(i));
        }
    }

    /**
     * Only the head is corrected. Boxes behind it keep their enqueue stamp, so their whole wait is
     * deducted once they reach the head.
     */
    LiveBoxBean peekRefreshed() {
        LiveBoxBean liveBoxBean = null;
        try {
            liveBoxBean = boxQueue.element();
        } catch (NoSuchElementException ignored) {
        }

        if (liveBoxBean == null) {
            return null;
        }

        // 扣除自上次记录以来经过的时间，修正剩余倒计时
        long currentTime = timeCounter.currentTime();
        // Example: addTime 1000, current 4000, leftTime 2000 gives consume 3000, so leftTime
        // clamps to 0 and addTime becomes 4000, and a second call deducts only newer time.
        long consumeTime = currentTime - liveBoxBean.addTime;
        liveBoxBean.addTime = currentTime;
        liveBoxBean.leftTime -= consumeTime;
        if (liveBoxBean.leftTime < 0) {
            liveBoxBean.leftTime = 0;
        }

        LogUtil.logDebug("BOX", "当前宝箱 : " + liveBoxBean.boxId + " 的倒计时剩余时间修复为：" + liveBoxBean.leftTime);
        return liveBoxBean;
    }

    /**
     * Returns the head with its countdown untouched, or null when the queue is empty.
     */
    LiveBoxBean peek() {
        LiveBoxBean liveBoxBean = null;
        try {
            liveBoxBean = boxQueue.element();
        } catch (NoSuchElementException ignored) {
        }
        return liveBoxBean;
    }

    LiveBoxBean poll() {
        LiveBoxBean liveBoxBean = boxQueue.poll();
        // The counter stops once the queue empties, and the next enqueue restarts it.
        if (size() == 0) {
            timeCounter.stop();
        }
        return liveBoxBean;
    }

    boolean remove(LiveBoxBean liveBoxBean) {
        boolean res = boxQueue.remove(liveBoxBean);
        if (size() == 0) {
            timeCounter.stop();
        }
        return res;
    }

    int size() {
        return boxQueue.size();
    }

    /**
     * Matching uses LinkedList.remove, which compares with equals; boxes not in the queue are only
     * logged.
     */
    void removeAll(List<LiveBoxBean> validBoxBeanList) {
        int count = validBoxBeanList.size();
        for (int i = 0; i < count; i++) {
            LiveBoxBean liveBoxBean = validBoxBeanList.get(i);
            if (!remove(liveBoxBean)) {
                LogUtil.logInfo("BOX", "该宝箱:" + liveBoxBean.boxId + "不在队列中....");
            }else{
                LogUtil.logDebug("BOX", "移除宝箱：" + liveBoxBean.boxId);
            }
        }
    }

    void clear() {
        boxQueue.clear();
    }

    /**
     * Returns the internal list itself, so changes made through it alter the queue.
     */
    List<LiveBoxBean> getBoxes() {
        return boxQueue;
    }
}
