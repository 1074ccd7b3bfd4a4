package com.lormedex.feizao.live.model;

/**
 * The data of the live-room socket's onSRScore command.
 */
public class OnSRScoreBean {
}
