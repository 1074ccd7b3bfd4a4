package com.lormedex.feizao.live.model;

/**
 * The data of the live-room socket's onPKFail command.
 */
public class OnPKFail {
    public String msg;
}
