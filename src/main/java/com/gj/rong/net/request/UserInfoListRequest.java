package com.gj.rong.net.request;

import com.google.gson.annotations.SerializedName;

import tv.zenlemex.core.network.request.NetworkRequest;

/**
 * 私信用户信息列表请求
 */
public class UserInfoListRequest extends NetworkRequest {
    /**
     * 以逗号分隔的用户uid
     */
    @SerializedName("uids")
    public String uids;
}
