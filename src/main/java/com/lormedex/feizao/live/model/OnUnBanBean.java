package com.lormedex.feizao.live.model;

/**
 * The data of the live-room socket's onUnBan command.
 */
public class OnUnBanBean {
    public String operatorUid;
    public String operatorNickName;
    public String unBanUid;
    public String unBanNickName;
}
