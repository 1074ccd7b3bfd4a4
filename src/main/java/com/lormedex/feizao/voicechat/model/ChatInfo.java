/*
 * Plain field holder for one chat's id, push address, user details, seek code and type.
 */
package com.lormedex.feizao.voicechat.model;

public class ChatInfo {
    public String chatId;
    public String pushUrl;
    public String uid;
    public int uSeek;
    public String nickname;
    public String headPic;
    public int type;
}
