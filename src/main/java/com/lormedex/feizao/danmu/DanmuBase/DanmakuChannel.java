package com.lormedex.feizao.danmu.DanmuBase;

import android.view.View;

/**
 * A lane that barrages fly along (a view in the room's layout). It shows one item at a time until
 * the item has gone far enough for the next, and tells its DanmakuChannelListener when it has.
 */
public interface DanmakuChannel {

    void addDanmaku(DanmakuData danmakuData);

    void addActBullet(ActBulletBarrageBean bean);

    boolean isShowing();

    void clear();

    void setDanmakuActionInter(DanmakuChannelListener listener);

    void setOnClickListener(View.OnClickListener clickListener);
}
