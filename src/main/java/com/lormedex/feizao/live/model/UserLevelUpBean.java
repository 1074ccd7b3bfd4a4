package com.lormedex.feizao.live.model;

/**
 * The data of the live-room socket's onUserLevelUp command.
 */
public class UserLevelUpBean {
    public String uid;
    public int level;
}
