package com.lormedex.feizao.live.model;

/**
 * The data of the live-room socket's onSRInvRefuse command.
 */
public class OnSRInvRefuseBean {
}
