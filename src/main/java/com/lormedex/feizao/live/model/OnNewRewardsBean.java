package com.lormedex.feizao.live.model;

/**
 * The data of the live-room socket's onNewRewards command.
 */
public class OnNewRewardsBean {
}
