package com.lormedex.feizao.live.model.http.request;

import com.google.gson.annotations.SerializedName;

import tv.zenlemex.core.network.request.NetworkRequest;

/**
 * A live room's id, for the room's info, extras, activities, gifts and config.
 */
public class RoomInfoRequest extends NetworkRequest {
    @SerializedName("rid")
    public String rid;
}
