package com.lormedex.feizao.live.model;

/**
 * The data of the live-room socket's onLogout command.
 */
public class OnLogoutBean {
}
