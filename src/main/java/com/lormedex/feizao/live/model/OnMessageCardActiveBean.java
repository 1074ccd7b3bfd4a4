package com.lormedex.feizao.live.model;

/**
 * The data of the live-room socket's onMessageCardActive command.
 */
public class OnMessageCardActiveBean {
}
