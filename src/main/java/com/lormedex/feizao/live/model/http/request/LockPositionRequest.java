package com.lormedex.feizao.live.model.http.request;

import com.google.gson.annotations.SerializedName;

import tv.zenlemex.core.network.request.NetworkRequest;

/**
 * A voice room's seat; the room's id travels in the url.
 */
public class LockPositionRequest extends NetworkRequest {
    @SerializedName("position")
    public int position;
}
