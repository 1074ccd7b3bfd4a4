package com.lormedex.feizao.live.model;

/**
 * A page of an anchor's fans rank.
 */
public class LiveFansRankBean {
}
