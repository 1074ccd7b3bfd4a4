package com.lormedex.feizao.live.model;

/**
 * What a treasure box opened in a room gave.
 */
public class LiveOpenBoxBean {
    /**
     * 1：成功开启
     */
    public int result;
    public String msg;
}
