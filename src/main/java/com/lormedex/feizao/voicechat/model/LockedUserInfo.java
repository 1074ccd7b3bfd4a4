/*
 * Plain holder for a user's id, avatar, nickname and attention flag.
 */
package com.lormedex.feizao.voicechat.model;

public class LockedUserInfo {
    public String uid;
    public String headPic;
    public String nickname;
    public boolean attention;
}
