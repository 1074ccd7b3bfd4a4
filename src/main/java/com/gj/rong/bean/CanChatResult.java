package com.gj.rong.bean;

import com.google.gson.annotations.SerializedName;

/**
 * 私聊权限
 */
public class CanChatResult {
    /**
     * 是否可以私聊
     */
    @SerializedName("canChat")
    public boolean canChat;
    /**
     * 无需再次查询即可发送消息
     */
    @SerializedName("extraFlagTwo")
    public boolean extraFlagTwo;
}
