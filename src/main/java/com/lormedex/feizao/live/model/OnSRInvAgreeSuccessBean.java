package com.lormedex.feizao.live.model;

/**
 * The data of the live-room socket's onSRInvAgreeSuss command.
 */
public class OnSRInvAgreeSuccessBean {
}
