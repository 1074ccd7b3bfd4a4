/*
 * Network request whose single Gson-named field, attentionUids, carries user ids as one string.
 */
package com.lormedex.feizao.common.api.request;

import com.google.gson.annotations.SerializedName;

import tv.zenlemex.core.network.request.NetworkRequest;

public class AttentionRequest extends NetworkRequest {

    /**
     * 用户ID
     */
    @SerializedName("attentionUids")
    public String attentionUids;
}
