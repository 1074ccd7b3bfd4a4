package com.lormedex.feizao.live.model;

import com.lormedex.feizao.model.AnchorBean;

import java.util.List;

/**
 * A room's place on the hot list (/room/getHotRankInfo).
 */
public class LiveHotRank {

    /** 当前主播的名次 */
    public String nextRank;
    /** 距上一名还差的星光 */
    public String topOffset;
    /** 当前主播 */
    public AnchorBean moderatorInfo;
    /** 当前主播附近的名次 */
    public List<AnchorBean> nextRankList;
    /** 热度总榜 */
    public List<AnchorBean> hotRank;
    /** 本轮剩余秒数 */
    public Long timeLeft;
    /** 一轮的总秒数，倒计时到 0 后从它重新开始 */
    public long totalTime;
}
