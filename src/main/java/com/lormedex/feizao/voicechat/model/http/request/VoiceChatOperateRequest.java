package com.lormedex.feizao.voicechat.model.http.request;

import com.google.gson.annotations.SerializedName;

import tv.zenlemex.core.network.request.NetworkRequest;

/**
 * voiceChat 相关接口的基础请求信息
 */
public class VoiceChatOperateRequest extends NetworkRequest {

    /**
     * type 1随机 2推荐
     */
    @SerializedName("type")
    public int type;

}
