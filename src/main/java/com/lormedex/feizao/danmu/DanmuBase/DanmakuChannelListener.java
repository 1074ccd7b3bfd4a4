/*
 * Lets a danmaku channel report item additions, activity barrage events, and the moment an item is
 * done so the next can be shown.
 */
package com.lormedex.feizao.danmu.DanmuBase;

/**
 * 弹幕渠道事件回调
 */
public interface DanmakuChannelListener {

    void onItemAdded(DanmakuData danmakuData);

    void onDanmakuEvent(ActBulletBarrageBean actBean);

    /**
     * 当item结束时 如一条弹幕完全滑出消失
     */
    void onItemFinished();

}
