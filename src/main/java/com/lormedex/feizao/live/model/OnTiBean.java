package com.lormedex.feizao.live.model;

/**
 * The data of the live-room socket's onTi command.
 */
public class OnTiBean {
    public String operatorUid;
    public String operatorNickName;
    public String tiUid;
    public String tiNickName;
}
