package com.lormedex.feizao.voicechat.model.http.request;

import com.google.gson.annotations.SerializedName;

import tv.zenlemex.core.network.request.NetworkRequest;

/**
 * 外呼参与请求
 */
public class VoiceCallDealRequest extends NetworkRequest {
    /**
     * 0 拒绝 1接受
     */
    @SerializedName("type")
    public String type;
    /**
     * chatId
     */
    @SerializedName("chatId")
    public String chatId;
}
