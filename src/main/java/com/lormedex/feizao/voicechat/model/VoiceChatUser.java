/*
 * Plain holder for a voice chat user's profile, price and money fields.
 */
package com.lormedex.feizao.voicechat.model;

public class VoiceChatUser {
    public String uid;
    public String nickname;
    public int gender;
    public String price;
    public String money;
    public String headPic;
    public String age;
    public String signature;
    public String xz;
}
