package com.lormedex.feizao.danmu.DanmuBase;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

/**
 * Hands barrages out to its channels: each one goes to the first channel that is free, the rest
 * wait in order until a channel tells that its item has gone far enough for the next.
 */
public class DanmakuHandler implements DanmakuChannelListener {

    private final List<DanmakuChannel> channels = new ArrayList<>();
    private final LinkedList<DanmakuData> waiting = new LinkedList<>();

    public void addChannel(DanmakuChannel channel) {
        channel.setDanmakuActionInter(this);
        channels.add(channel);
    }

    public void addDanmaku(DanmakuData danmakuData) {
        waiting.add(danmakuData);
        showWaiting();
    }

    public void addActBarrage(ActBulletBarrageBean bean) {
        for (DanmakuChannel channel : channels) {
            if (!channel.isShowing()) {
                channel.addActBullet(bean);
                return;
            }
        }
    }

    private void showWaiting() {
        for (DanmakuChannel channel : channels) {
            if (waiting.isEmpty()) {
                return;
            }
            if (!channel.isShowing()) {
                channel.addDanmaku(waiting.poll());
            }
        }
    }

    public void clear() {
        waiting.clear();
        for (DanmakuChannel channel : channels) {
            channel.clear();
        }
    }

    public void release() {
        clear();
        for (DanmakuChannel channel : channels) {
            channel.setDanmakuActionInter(null);
        }
        channels.clear();
    }

    @Override
    public void onItemAdded(DanmakuData danmakuData) {
    }

    @Override
    public void onDanmakuEvent(ActBulletBarrageBean actBean) {
    }

    @Override
    public void onItemFinished() {
        showWaiting();
    }
}
