package com.lormedex.feizao.live.model;

/**
 * What a treasure box opened in a room gave.
 */
public class LiveOpenBoxBean {
}
