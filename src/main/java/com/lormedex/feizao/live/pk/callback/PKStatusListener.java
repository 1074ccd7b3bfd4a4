/*
 * Two callbacks framing a PK; only onPKStart carries a message.
 */
package com.lormedex.feizao.live.pk.callback;

/**
 * PK开始/结束的回调（开播端据此切换推流）
 */
public interface PKStatusListener {

    void onPKStart(String msg);

    void onPKEnd();
}
