package com.lormedex.feizao.live.model;

/**
 * The data of the live-room socket's onSRInvAgreeFail command.
 */
public class OnSRInvAgreeFailBean {
}
