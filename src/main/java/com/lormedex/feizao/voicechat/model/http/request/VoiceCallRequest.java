package com.lormedex.feizao.voicechat.model.http.request;

import com.google.gson.annotations.SerializedName;

import tv.zenlemex.core.network.request.NetworkRequest;

/**
 * 外呼请求
 */
public class VoiceCallRequest extends NetworkRequest {
    /**
     * 目标用户uid
     */
    @SerializedName("toUid")
    public String toUid;
}
