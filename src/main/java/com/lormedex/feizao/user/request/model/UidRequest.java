/*
 * NetworkRequest with one string field that Gson serializes under the key uid.
 */
package com.lormedex.feizao.user.request.model;

import com.google.gson.annotations.SerializedName;

import tv.zenlemex.core.network.request.NetworkRequest;

public class UidRequest extends NetworkRequest {
    @SerializedName("uid")
    public String uid;
}
