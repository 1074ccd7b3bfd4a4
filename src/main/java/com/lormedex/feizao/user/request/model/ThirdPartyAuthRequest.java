/*
 * NetworkRequest with five strings, accessToken, refreshToken, openId, unionid and expiredIn, the
 * last held as a string rather than a number and serialized as such.
 */
package com.lormedex.feizao.user.request.model;

import com.google.gson.annotations.SerializedName;

import tv.zenlemex.core.network.request.NetworkRequest;

public class ThirdPartyAuthRequest extends NetworkRequest {

    @SerializedName("accessToken")
    public String accessToken;
    @SerializedName("refreshToken")
    public String refreshToken;
    @SerializedName("openId")
    public String openId;
    @SerializedName("unionid")
    public String unionid;
    @SerializedName("expiredIn")
    public String expiredIn;
}
