package com.lormedex.feizao.live.model;

import com.google.gson.annotations.SerializedName;

/**
 * The data of the live-room socket's onSRPlayedTim command.
 */
public class OnSocialRoomPlayedTime {
    @SerializedName("playedTime")
    public int playedTime;
}
