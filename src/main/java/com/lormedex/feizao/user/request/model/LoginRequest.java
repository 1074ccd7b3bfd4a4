/*
 * NetworkRequest with username and password strings and a remember boolean, which Gson writes as
 * true or false under the key remember.
 */
package com.lormedex.feizao.user.request.model;

import com.google.gson.annotations.SerializedName;

import tv.zenlemex.core.network.request.NetworkRequest;

public class LoginRequest extends NetworkRequest {
    @SerializedName("username")
    public String username;
    @SerializedName("remember")
    public boolean remember;
    @SerializedName("password")
    public String password;

}
