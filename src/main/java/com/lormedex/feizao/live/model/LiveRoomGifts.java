package com.lormedex.feizao.live.model;

/**
 * A room's gift list (/roomV5/getGifts).
 */
public class LiveRoomGifts {
}
