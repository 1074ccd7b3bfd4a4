/*
 * NetworkRequest with params and key strings, each serialized by Gson under its own field name.
 */
package com.lormedex.feizao.user.request.model;

import com.google.gson.annotations.SerializedName;

import tv.zenlemex.core.network.request.NetworkRequest;

public class SignRequest extends NetworkRequest {
    @SerializedName("params")
    public String params;
    @SerializedName("key")
    public String key;
}
