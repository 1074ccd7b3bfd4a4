/*
 * Sends the rid inherited from RoomInfoRequest together with the new roomNotice text.
 */
package com.lormedex.feizao.live.model.http.request;

import com.google.gson.annotations.SerializedName;

/**
 * A social room's new notice.
 */
public class ChangeSocialRoomInfoRequest extends RoomInfoRequest {
    @SerializedName("roomNotice")
    public String roomNotice;
}
