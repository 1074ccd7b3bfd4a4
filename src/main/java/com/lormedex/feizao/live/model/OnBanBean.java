package com.lormedex.feizao.live.model;

/**
 * The data of the live-room socket's onBan command.
 */
public class OnBanBean {
    public String operatorUid;
    public String operatorNickName;
    public String banUid;
    public String banNickName;
    public String expires;
}
