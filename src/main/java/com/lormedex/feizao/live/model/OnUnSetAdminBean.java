package com.lormedex.feizao.live.model;

/**
 * The data of the live-room socket's onUnsetAdmin command.
 */
public class OnUnSetAdminBean {
}
