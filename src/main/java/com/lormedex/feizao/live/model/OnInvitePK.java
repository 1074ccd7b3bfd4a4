package com.lormedex.feizao.live.model;

/**
 * 对方邀请你PK
 */

public class OnInvitePK {
    /**
     * Filled by Gson. Keys that are not sent leave fields null or 0.
     */
    public String headPic;//对发的头像
    public String nickname;//对方的名字
    public int pkTime;
    public int downTime;//自动拒绝倒计时（s）
    public String uid;//uid
    public String pkId;//pk id
}
