package com.lormedex.feizao.live.model;

/**
 * The data of the live-room socket's onSRStart command.
 */
public class OnSRStartBean {
}
