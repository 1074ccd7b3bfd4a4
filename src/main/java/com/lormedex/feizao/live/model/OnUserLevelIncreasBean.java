package com.lormedex.feizao.live.model;

/**
 * The data of the live-room socket's onUserLevelIncrease command.
 */
public class OnUserLevelIncreasBean {
    public int level;
}
