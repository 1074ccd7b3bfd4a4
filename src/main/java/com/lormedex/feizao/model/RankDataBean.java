package com.lormedex.feizao.model;

import com.google.gson.annotations.SerializedName;

/**
 * 排行榜页的各个榜单
 */
public class RankDataBean {

    /** 主播收入榜 */
    @SerializedName("moderatorIncomeRank")
    public RankBean moderatorIncomeRank;
    /** 用户消费榜 */
    @SerializedName("userConsumeRank")
    public RankBean userConsumeRank;
    /** 人气榜 */
    @SerializedName("hotRank")
    public RankBean hotRank;
    /** PK 榜 */
    @SerializedName("pk")
    public RankBean pk;
    /** 等级榜 */
    @SerializedName("levelRank")
    public RankBean levelRank;
}
