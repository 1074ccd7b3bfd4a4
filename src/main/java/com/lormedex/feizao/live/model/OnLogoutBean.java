package com.lormedex.feizao.live.model;

/**
 * The data of the live-room socket's onLogout command: the user, as in onLogin, and whether the
 * user is banned from chatting.
 */
public class OnLogoutBean extends OnLoginBean {
    public boolean ban;
}
