/*
 * Plain holder pairing a chat id with its push address.
 */
package com.lormedex.feizao.voicechat.model;

public class InviteChatInfo {
    public String chatId;
    public String pushUrl;
}
