package com.lormedex.feizao.live.model;

/**
 * The data of the live-room socket's onSRInv command.
 */
public class OnSRInvBean {
}
