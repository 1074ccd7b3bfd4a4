/*
 * Gift broadcast payload with a message text and a card count, plus a code string for insufficient
 * balance.
 */
package com.lormedex.feizao.live.model;

/**
 * 礼物广播
 */
public class OnBroadcastMessageBean {
    /**
     * 余额不足
     */
    public static final String NO_ENOUGH_BALANCE = "101";

    public String msg;
    public int cardNum;
}
