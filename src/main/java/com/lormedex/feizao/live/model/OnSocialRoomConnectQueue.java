package com.lormedex.feizao.live.model;

/**
 * The data of the live-room socket's onSRConQueue command.
 */
public class OnSocialRoomConnectQueue {
}
