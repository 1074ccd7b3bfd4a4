package com.lormedex.feizao.live.model;

/**
 * The data of the live-room socket's onSRConHandling command.
 */
public class OnSocialRoomConnectHandling {
}
