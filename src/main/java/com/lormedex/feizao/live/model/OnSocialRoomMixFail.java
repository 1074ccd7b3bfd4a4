package com.lormedex.feizao.live.model;

/**
 * The data of the live-room socket's onSRMixFail command.
 */
public class OnSocialRoomMixFail {
}
