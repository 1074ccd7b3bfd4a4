package com.lormedex.feizao.live.ui;

/**
 * 直播间功能面板（直播间只声明，不调用其成员）
 */
public class LiveFunctionPanel {
}
