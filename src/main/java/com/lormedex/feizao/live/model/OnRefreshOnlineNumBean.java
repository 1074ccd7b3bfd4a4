package com.lormedex.feizao.live.model;

/**
 * The data of the live-room socket's onRefreshOnlineNum command.
 */
public class OnRefreshOnlineNumBean {
}
