package com.lormedex.feizao.live.model;

/**
 * The data of the live-room socket's onSystemMsg command.
 */
public class OnSystemMessageBean {
}
