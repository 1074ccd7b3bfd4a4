package com.lormedex.feizao.live.model;

/**
 * The data of the live-room socket's onUnsetAdmin command.
 */
public class OnUnSetAdminBean {
    public String operatorUid;
    public String operatorNickName;
    public String unSetAdminUid;
    public String unsetAdminNickName;
}
