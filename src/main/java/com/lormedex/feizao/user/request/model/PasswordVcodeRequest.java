/*
 * NetworkRequest pairing a vcode string with a password string, each serialized by Gson under its
 * field name.
 */
package com.lormedex.feizao.user.request.model;

import com.google.gson.annotations.SerializedName;

import tv.zenlemex.core.network.request.NetworkRequest;

public class PasswordVcodeRequest extends NetworkRequest {
    @SerializedName("vcode")
    public String vcode;
    @SerializedName("password")
    public String password;
}
