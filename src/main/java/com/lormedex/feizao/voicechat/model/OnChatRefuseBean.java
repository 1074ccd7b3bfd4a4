package com.lormedex.feizao.voicechat.model;

/**
 * 拒绝连接bean
 */
public class OnChatRefuseBean {
    /**
     * Fields stay null or 0 until assigned; nothing here validates them.
     */
    public String chatId;
    public String msg;

    // 属性uSeek的值对应 1：女 2：男 3：人妖 4：双性恋
    public static final int SEEK_MAPPING = 1;//mapping的值对应 0：女 1：男 2：人妖 3：双性恋
    public int uSeek; // 经过mapping
}
