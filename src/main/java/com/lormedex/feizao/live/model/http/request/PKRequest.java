package com.lormedex.feizao.live.model.http.request;

import com.google.gson.annotations.SerializedName;

import tv.zenlemex.core.network.request.NetworkRequest;

/**
 * A PK request: the room, the anchor invited and for how long, or the PK answered.
 */
public class PKRequest extends NetworkRequest {
    @SerializedName("rid")
    public String rid;
    @SerializedName("mid")
    public String mid;
    @SerializedName("id")
    public String id;
    @SerializedName("time")
    public int time;
    @SerializedName("pkId")
    public String pkId;
    @SerializedName("type")
    public int type;
}
