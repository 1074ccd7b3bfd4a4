package com.lormedex.feizao.live.model.http.request;

import com.google.gson.annotations.SerializedName;

/**
 * A room's config asked for a shared room: share = 1.
 */
public class RoomConfigRequest extends RoomInfoRequest {
    @SerializedName("share")
    public int share;
}
