package com.lormedex.feizao.live.model;

/**
 * The data of the live-room socket's onTiModerator command.
 */
public class OnTiModeratorBean {
    public String msg;
}
