package com.lormedex.feizao.live.model.http.request;

import com.google.gson.annotations.SerializedName;

import tv.zenlemex.core.network.request.NetworkRequest;

/**
 * An anchor's id, for the anchor's guards and gifts.
 */
public class LiveRoomRequest extends NetworkRequest {
    @SerializedName("mid")
    public String mid;
}
