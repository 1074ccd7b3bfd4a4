package com.lormedex.feizao.live.model.http.request;

import com.google.gson.annotations.SerializedName;

import tv.zenlemex.core.network.request.NetworkRequest;

/**
 * Opens (opType 1) or closes (2) the mic of the seats in position, a comma list or -1 for all; the room's id travels in the url.
 */
public class SetAnchorMicRequest extends NetworkRequest {
    @SerializedName("opType")
    public int opType;
    @SerializedName("position")
    public String position;
}
