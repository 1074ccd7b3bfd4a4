/*
 * NetworkRequest with accessToken, uid and expiredIn strings, each serialized by Gson under the
 * key in its annotation.
 */
package com.lormedex.feizao.user.request.model;

import com.google.gson.annotations.SerializedName;

import tv.zenlemex.core.network.request.NetworkRequest;

public class TokenRequest extends NetworkRequest {

    @SerializedName("accessToken")
    public String accessToken;
    @SerializedName("uid")
    public String uid;
    @SerializedName("expiredIn")
    public String expiredIn;
}
