package com.lormedex.feizao.live.model;

import com.google.gson.annotations.SerializedName;

/**
 * The data of the live-room socket's onSRMixFail command.
 */
public class OnSocialRoomMixFail {
    @SerializedName("mid")
    public String mid;
    @SerializedName("pos")
    public int pos;
    @SerializedName("eType")
    public int eType;
}
