package com.lormedex.feizao.live.model;

/**
 * The data of the live-room socket's onModeratorLevelIncrease command.
 */
public class OnModeratorLevelIncreaseBean {
}
