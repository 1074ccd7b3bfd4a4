package com.lormedex.feizao.live.model;

/**
 * The data of the live-room socket's onSetAdmin command.
 */
public class OnSetAdminBean {
}
