package com.lormedex.feizao.live.model;

import java.util.List;

/**
 * A page of an anchor's fans rank.
 */
public class LiveFansRankBean {
    /** my place among the anchor's fans, 0 without the anchor's medal */
    public int myRank;
    /** how many fans hold the anchor's medal */
    public int totalFans;
    public List<LiveRoomRankBean> list;
}
