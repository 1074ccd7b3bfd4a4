package com.lormedex.feizao.live.model;

/**
 * The data of the live-room socket's onPKPublish command.
 */
public class OnPKPublish {
    public String playUrl;
}
