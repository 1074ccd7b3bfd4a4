package com.lormedex.feizao.danmu.DanmuBase;

/**
 * 弹幕管理：直播间持有的弹幕管理对象（房间里只声明，不调用其成员）
 */
public class DanmakuManager {
}
