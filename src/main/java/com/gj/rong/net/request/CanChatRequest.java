package com.gj.rong.net.request;

import com.google.gson.annotations.SerializedName;

import tv.zenlemex.core.network.request.NetworkRequest;

/**
 * 能否私聊请求
 */
public class CanChatRequest extends NetworkRequest {
    /**
     * 对方uid，为空时只查询当前用户的私聊权限
     */
    @SerializedName("uid")
    public String uid;
}
