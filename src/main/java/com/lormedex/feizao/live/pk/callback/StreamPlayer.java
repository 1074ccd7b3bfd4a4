/*
 * Two calls: play a mixed stream into a view, then restore a given url.
 */
package com.lormedex.feizao.live.pk.callback;

import com.tencent.rtmp.ui.TXCloudVideoView;

/**
 * PK时播放对方的流：开始时混流播放，结束后恢复自己的流
 */
public interface StreamPlayer {

    void playMixStream(TXCloudVideoView view, String url, String msg);

    void restoreStream(String url);
}
