package com.lormedex.feizao.live.model.http.request;

import com.google.gson.annotations.SerializedName;

import tv.zenlemex.core.network.request.NetworkRequest;

/**
 * Makes a user an admin of a voice room; the room's id travels in the url.
 */
public class SetControlRequest extends NetworkRequest {
    @SerializedName("toUid")
    public String toUid;
}
