/*
 * Plain holder for one chat history entry: who, when, fee, duration, unlock flag and status. The
 * STATE constants name the three status values.
 */
package com.lormedex.feizao.voicechat.model;

public class VoiceChatRecord {
    public String addTime;
    public boolean unlock;
    public String uid;
    public String headPic;
    public String chatId;
    public String nickname;
    public int sex; // 1 女 2 男 3 人妖 4 双性恋
    public String fee;
    public long chatTime;
    // 状态码 0 拒绝接听 1 正常连接成功 2 连接失败
    public int status;

    public static final int STATE_REFUSE = 0;
    public static final int STATE_CONNECT_SUCCESS = 1;
    public static final int STATE_CONNECT_FAILED = 2;
}
