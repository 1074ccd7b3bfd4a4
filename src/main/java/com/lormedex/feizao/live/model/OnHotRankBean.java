package com.lormedex.feizao.live.model;

/**
 * The data of the live-room socket's onNewHotRank command.
 */
public class OnHotRankBean {
}
