package com.lormedex.feizao.live.model;

/**
 * The data of the live-room socket's onSRPlayedTim command.
 */
public class OnSocialRoomPlayedTime {
}
