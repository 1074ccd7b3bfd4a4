package com.lormedex.feizao.live.model;

/**
 * The data of the live-room socket's onSRULeave command.
 */
public class OnSocialRoomLeave {
}
