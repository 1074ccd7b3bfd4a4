package com.lormedex.feizao.live.helper;

/**
 * 直播间的辅助对象（直播间只声明，不调用其成员）
 */
public class LiveRoomHelper {
}
