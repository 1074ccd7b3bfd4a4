package com.lormedex.feizao.live.model.http.request;

import com.google.gson.annotations.SerializedName;

/**
 * A social room's id with the kind of info asked for.
 */
public class SocialRoomInfoRequest extends RoomInfoRequest {
    @SerializedName("infoType")
    public int infoType;
}
