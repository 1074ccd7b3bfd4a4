package com.lormedex.feizao.live.model;

/**
 * The data of the live-room socket's onSRLockPos command.
 */
public class OnSRLockPosBean {
}
