package com.lormedex.feizao.live.model;

/**
 * The data of the live-room socket's onBatchLogin command.
 */
public class OnBatchLoginBean extends OnLoginBean {
    public boolean ban;
}
