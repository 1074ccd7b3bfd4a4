package com.lormedex.feizao.live.model;

/**
 * The data of the live-room socket's onAccountChange command.
 */
public class OnAccountChange {
    public String uid;
    public String coin;
}
