package com.lormedex.feizao.live.model.http.request;

import com.google.gson.annotations.SerializedName;

import tv.zenlemex.core.network.request.NetworkRequest;

/**
 * Takes a co-host off a seat; the room's id travels in the url.
 */
public class TiAnchorRequest extends NetworkRequest {
    @SerializedName("mid")
    public String mid;
    @SerializedName("position")
    public int position;
}
