/*
 * Sends the authorization choice as auth. Left unset, it stays 0, which means no.
 */
package com.lormedex.feizao.social.model.http.request;

import com.google.gson.annotations.SerializedName;

import tv.zenlemex.core.network.request.NetworkRequest;

/**
 * 是否授权展示给感兴趣的人：1 是，0 否
 */
public class SocialAuthorRequest extends NetworkRequest {
    @SerializedName("auth")
    public int auth;
}
