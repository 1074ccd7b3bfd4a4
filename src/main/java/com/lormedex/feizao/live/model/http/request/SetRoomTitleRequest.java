/*
 * Request body with the room id and its new title, location and topic ids.
 */
package com.lormedex.feizao.live.model.http.request;

import com.google.gson.annotations.SerializedName;

import tv.zenlemex.core.network.request.NetworkRequest;

/**
 * A room's title, location and topics.
 */
public class SetRoomTitleRequest extends NetworkRequest {
    @SerializedName("rid")
    public String rid;
    @SerializedName("title")
    public String title;
    @SerializedName("location")
    public String location;
    /**
     * The topic ids travel as one string, not a list.
     */
    @SerializedName("tagIds")
    public String tagIds;
}
