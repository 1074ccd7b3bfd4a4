package com.lormedex.feizao.live.model.http.request;

import com.google.gson.annotations.SerializedName;

import tv.zenlemex.core.network.request.NetworkRequest;

/**
 * Takes a voice room's admin role from a user; the room's id travels in the url.
 */
public class UnsetControlRequest extends NetworkRequest {
    @SerializedName("toUid")
    public String toUid;
}
