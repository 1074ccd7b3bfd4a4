package com.lormedex.feizao.live.model;

/**
 * The data of the live-room socket's unsetCtrlAdmin command.
 */
public class UnSetCtrlAdminBean {
}
