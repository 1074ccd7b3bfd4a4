package com.lormedex.feizao.live.model.http.request;

import com.google.gson.annotations.SerializedName;

import tv.zenlemex.core.network.request.NetworkRequest;

/**
 * The room swiped away from, the way ("up" or "down") and, swiping up, the anchors watched
 * already (comma-separated).
 */
public class SlideLiveRoomRequest extends NetworkRequest {
    @SerializedName("rid")
    public String rid;
    @SerializedName("direction")
    public String direction;
    @SerializedName("passMids")
    private String passMids;

    public void setPassMids(String passMids) {
        this.passMids = passMids;
    }
}
