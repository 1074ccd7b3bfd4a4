/*
 * Gson fills canChat from the server's canChat field.
 */
package com.lormedex.feizao.social.model;

import com.google.gson.annotations.SerializedName;

/**
 * 能否和对方私信
 */
public class ChatResult {
    @SerializedName("canChat")
    public boolean canChat;
}
