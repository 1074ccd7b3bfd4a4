package cn.lormedex.feizao.common.helper;

/**
 * 直播间管理对象（直播间只声明，不调用其成员）
 */
public class LiveRoomManager {
}
