/*
 * NetworkRequest with password, nickname and referrer strings plus an int sex, each serialized by
 * Gson under the key in its annotation.
 */
package com.lormedex.feizao.user.request.model;

import com.google.gson.annotations.SerializedName;

import tv.zenlemex.core.network.request.NetworkRequest;

public class RegisterRequest extends NetworkRequest {
    @SerializedName("password")
    public String password;
    @SerializedName("nickname")
    public String nickname;
    @SerializedName("referrer")
    public String referrer;
    @SerializedName("sex")
    public int sex;
}
