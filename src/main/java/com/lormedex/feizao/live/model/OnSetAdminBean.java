package com.lormedex.feizao.live.model;

/**
 * The data of the live-room socket's onSetAdmin command.
 */
public class OnSetAdminBean {
    public String operatorUid;
    public String operatorNickName;
    public String setAdminUid;
    public String setAdminNickName;
}
