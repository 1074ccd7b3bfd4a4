package com.lormedex.feizao.live.model;

/**
 * A room's place on the hot list (/room/getHotRankInfo).
 */
public class LiveHotRank {
    public String rank;
}
