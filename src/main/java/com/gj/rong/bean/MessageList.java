/*
 * Gson model of system messages. It holds one sender, whose uid, nickname and headPic map to
 * userId, nickname and avatar, and a list of items with content, free-form extra and a time in
 * seconds.
 */
package com.gj.rong.bean;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * 系统/官方消息：发送者和消息列表
 */
public class MessageList {
    @SerializedName("sender")
    public Sender sender;
    @SerializedName("messages")
    public List<Item> messages;

    public static class Sender {
        @SerializedName("uid")
        public String userId;
        @SerializedName("nickname")
        public String nickname;
        @SerializedName("headPic")
        public String avatar;
    }

    public static class Item {
        @SerializedName("content")
        public String content;
        /**
         * 消息的附加数据（formatType、url等），原样转成JSON放入消息extra
         */
        @SerializedName("extra")
        public Object extra;
        /**
         * 秒
         */
        @SerializedName("time")
        public long time;
    }
}
