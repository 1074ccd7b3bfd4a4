package com.lormedex.feizao.live.model;

/**
 * The data of the live-room socket's onBan command.
 */
public class OnBanBean {
}
