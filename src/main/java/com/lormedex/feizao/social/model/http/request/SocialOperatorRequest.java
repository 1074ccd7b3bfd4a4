/*
 * Names, by toUid, the other user that a social action is aimed at.
 */
package com.lormedex.feizao.social.model.http.request;

import com.google.gson.annotations.SerializedName;

import tv.zenlemex.core.network.request.NetworkRequest;

/**
 * 社交操作的对象用户
 */
public class SocialOperatorRequest extends NetworkRequest {
    @SerializedName("toUid")
    public String toUid;
}
