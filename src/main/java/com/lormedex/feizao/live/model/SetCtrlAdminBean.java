package com.lormedex.feizao.live.model;

/**
 * The data of the live-room socket's setCtrlAdmin command.
 */
public class SetCtrlAdminBean {
}
