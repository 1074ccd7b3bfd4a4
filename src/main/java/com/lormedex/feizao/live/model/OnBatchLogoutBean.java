package com.lormedex.feizao.live.model;

/**
 * The data of the live-room socket's onBatchLogout command.
 */
public class OnBatchLogoutBean extends OnLoginBean {
    public boolean ban;
}
