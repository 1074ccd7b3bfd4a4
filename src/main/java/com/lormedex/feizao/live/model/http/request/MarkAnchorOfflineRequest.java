package com.lormedex.feizao.live.model.http.request;

import com.google.gson.annotations.SerializedName;

/**
 * A co-host of a social room that went offline.
 */
public class MarkAnchorOfflineRequest extends RoomInfoRequest {
    @SerializedName("mid")
    public String mid;
}
