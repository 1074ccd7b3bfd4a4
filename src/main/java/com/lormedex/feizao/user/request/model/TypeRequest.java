/*
 * NetworkRequest with one int field that Gson serializes under the key type.
 */
package com.lormedex.feizao.user.request.model;

import com.google.gson.annotations.SerializedName;

import tv.zenlemex.core.network.request.NetworkRequest;

public class TypeRequest extends NetworkRequest {
    @SerializedName("type")
    public int type;
}
