package com.lormedex.feizao.live.model;

/**
 * One line of a room's rank.
 */
public class LiveRoomRankBean {
}
