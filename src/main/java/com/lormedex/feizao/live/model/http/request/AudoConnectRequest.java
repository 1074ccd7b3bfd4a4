package com.lormedex.feizao.live.model.http.request;

import com.google.gson.annotations.SerializedName;

import tv.zenlemex.core.network.request.NetworkRequest;

/**
 * Takes a free seat of a voice room; the room's id travels in the url.
 */
public class AudoConnectRequest extends NetworkRequest {
    @SerializedName("position")
    public int position;
}
