package com.lormedex.feizao.live.model;

/**
 * PK 礼物广播
 */
public class OnPKGift {
    public String myMid;//自己的mid
    public String otherMid;//对方的mid
    /**
     * Boxed Long, so null when a score is absent. Unboxing null throws.
     */
    public Long myScore;
    public Long otherScore;
}
