/*
 * Request body for completing voice chat profile data. Gson sends sex and birthday under the keys
 * set by SerializedName.
 */
package com.lormedex.feizao.voicechat.model.http.request;

import com.google.gson.annotations.SerializedName;

import tv.zenlemex.core.network.request.NetworkRequest;

public class CompleteVoiceChatInfoRequest extends NetworkRequest {
    /**
     * 0女 1男 2人妖
     */
    @SerializedName("sex")
    public String sex;

    @SerializedName("birthday")
    public String birthday;
}
