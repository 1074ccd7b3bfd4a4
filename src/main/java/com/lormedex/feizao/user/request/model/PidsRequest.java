/*
 * NetworkRequest holding pids as a single string, serialized by Gson under the key pids.
 */
package com.lormedex.feizao.user.request.model;

import com.google.gson.annotations.SerializedName;

import tv.zenlemex.core.network.request.NetworkRequest;

public class PidsRequest extends NetworkRequest {
    @SerializedName("pids")
    public String pids;
}
