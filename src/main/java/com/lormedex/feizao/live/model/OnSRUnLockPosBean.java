package com.lormedex.feizao.live.model;

/**
 * The data of the live-room socket's onSRUnlockPos command.
 */
public class OnSRUnLockPosBean {
}
