/*
 * Adds a shareType int, serialized under that key, to the fields of RoomInfoRequest.
 */
package com.lormedex.feizao.live.model.http.request;

import com.google.gson.annotations.SerializedName;

public class SocialRoomConfigRequest extends RoomInfoRequest {

    @SerializedName("shareType")public int shareType;
}
