/*
 * NetworkRequest for a paged query: rid and rankType strings, an int type, and int page and limit,
 * each serialized under its annotated key.
 */
package com.lormedex.feizao.user.request.model;

import com.google.gson.annotations.SerializedName;

import tv.zenlemex.core.network.request.NetworkRequest;

public class RoomRankRequest extends NetworkRequest {
    @SerializedName("rid")
    public String rid;
    @SerializedName("type")
    public int type;
    @SerializedName("rankType")
    public String rankType;
    @SerializedName("page")
    public int page;
    @SerializedName("limit")
    public int limit;
}
