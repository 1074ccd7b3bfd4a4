/*
 * NetworkRequest pairing a uid string with an int show, both serialized by Gson under those keys.
 */
package com.lormedex.feizao.user.request.model;

import com.google.gson.annotations.SerializedName;

import tv.zenlemex.core.network.request.NetworkRequest;

public class ShowRequest extends NetworkRequest {
    @SerializedName("uid")
    public String uid;
    @SerializedName("show")
    public int show;
}
