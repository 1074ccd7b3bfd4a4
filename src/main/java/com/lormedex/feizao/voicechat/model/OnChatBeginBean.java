/*
 * Plain holder for a starting chat: its id, payer and both user ids, push and pull addresses,
 * room, attention flag and a type named by the constants below.
 */
package com.lormedex.feizao.voicechat.model;

public class OnChatBeginBean {
    public String chatId;
    public String payUid;
    public String uid;
    public String toUid;
    public String pushUrl;
    public String pullUrl;
    public int type;    // 1位随机者 3位带入外部房间
    public String roomId; // 离开后带入房间
    public boolean attention;

    public static final int TYPE_RANDOM = 1;
    public static final int TYPE_RANDOM2 = 2;
    public static final int TYPE_P2P = 3;   // 外部带入
}
