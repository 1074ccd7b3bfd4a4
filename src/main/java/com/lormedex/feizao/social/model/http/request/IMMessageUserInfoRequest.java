/*
 * Sends, as one string, the uids of the conversation partners whose profiles are wanted.
 */
package com.lormedex.feizao.social.model.http.request;

import com.google.gson.annotations.SerializedName;

import tv.zenlemex.core.network.request.NetworkRequest;

/**
 * 私信会话里用户的资料，uids 以逗号分隔
 */
public class IMMessageUserInfoRequest extends NetworkRequest {
    @SerializedName("uids")
    public String uids;
}
