package com.lormedex.feizao.live.model;

/**
 * The data of the live-room socket's onUserShare command.
 */
public class OnUserShareBean extends OnLoginBean {
}
