package com.lormedex.feizao.live.model;

import com.google.gson.annotations.SerializedName;

/**
 * The data of the live-room socket's onSRULeave command.
 */
public class OnSocialRoomLeave {
    @SerializedName("applyConnectNum")
    public int applyConnectNum;
    @SerializedName("applyUserHeadPic")
    public String applyUserHeadPic;
    @SerializedName("mid")
    public String mid;
}
