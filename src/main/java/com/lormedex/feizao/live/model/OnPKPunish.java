package com.lormedex.feizao.live.model;

/**
 * The data of the live-room socket's onPkPunish command.
 */
public class OnPKPunish {
    public int type;
    public String punishBoom;
    public String msg;
}
