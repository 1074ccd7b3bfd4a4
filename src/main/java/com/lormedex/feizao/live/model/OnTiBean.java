package com.lormedex.feizao.live.model;

/**
 * The data of the live-room socket's onTi command.
 */
public class OnTiBean {
}
