/*
 * NetworkRequest with one string field that Gson serializes under the key vcode.
 */
package com.lormedex.feizao.user.request.model;

import com.google.gson.annotations.SerializedName;

import tv.zenlemex.core.network.request.NetworkRequest;

public class VcodeRequest extends NetworkRequest {
    @SerializedName("vcode")
    public String vcode;
}
