/*
 * Adds a messages field of type LiveRoomInfoMessageBean to the fields BaseRoomConfig provides.
 */
package com.lormedex.feizao.live.model;

/**
 * 直播间配置信息bean描述类
 *
 */
public class LiveRoomConfig extends BaseRoomConfig {

    public LiveRoomInfoMessageBean messages;

}
