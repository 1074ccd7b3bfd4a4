package com.lormedex.feizao.live.presenter;

/**
 * 直播间的契约（直播间只引入，不调用其成员）
 */
public class LiveRoomContract {
}
