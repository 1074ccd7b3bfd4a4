package com.lormedex.feizao.live.model;

/**
 * The user's broadcast cards (/room/broadcast).
 */
public class LiveBroadcastCard {
    public int price;
    public int cardNum;
}
