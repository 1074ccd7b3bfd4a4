package com.lormedex.feizao.live.model.http.request;

import com.google.gson.annotations.SerializedName;

import tv.zenlemex.core.network.request.NetworkRequest;

/**
 * The size of the screen a room is watched on.
 */
public class ReportLiveScreenRequest extends NetworkRequest {
    @SerializedName("rid")
    public String rid;
    @SerializedName("screenWidth")
    public int screenWidth;
    @SerializedName("screenHeight")
    public int screenHeight;
}
