package com.lormedex.feizao.live.model;

/**
 * The data of the live-room socket's onBeFans command.
 */
public class OnBeFansBean {
}
