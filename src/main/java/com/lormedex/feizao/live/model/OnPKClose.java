package com.lormedex.feizao.live.model;

/**
 * The data of the live-room socket's onPKClose command.
 */
public class OnPKClose {
    public String msg;
}
