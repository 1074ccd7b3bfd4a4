/*
 * Carries the box id with the anchor (mid) and the room (rid) it was opened in, each under its own
 * JSON key.
 */
package com.lormedex.feizao.live.model.http.request;

import com.google.gson.annotations.SerializedName;

import tv.zenlemex.core.network.request.NetworkRequest;

/**
 * A treasure box opened in a room.
 */
public class LiveBoxRequest extends NetworkRequest {
    @SerializedName("boxId")
    public String boxId;
    @SerializedName("mid")
    public String mid;
    @SerializedName("rid")
    public String rid;
}
