package com.lormedex.feizao.live.model;

/**
 * The data of the live-room socket's onSROfflineClo command.
 */
public class OnSocialRoomOfflineClose {
    public String msg;
    public String rid;
}
