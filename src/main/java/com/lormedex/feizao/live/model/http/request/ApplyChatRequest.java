package com.lormedex.feizao.live.model.http.request;

import com.google.gson.annotations.SerializedName;

import tv.zenlemex.core.network.request.NetworkRequest;

/**
 * Asks to join a social room's mic; the room's id travels in the url.
 */
public class ApplyChatRequest extends NetworkRequest {
    @SerializedName("socialType")
    public int socialType;
}
