package com.lormedex.feizao.live.model;

import com.google.gson.annotations.SerializedName;

/**
 * The data of the live-room socket's setCtrlAdmin command.
 */
public class SetCtrlAdminBean {
    @SerializedName("uid")
    public String uid;
    @SerializedName("nickname")
    public String nickname;
    @SerializedName("level")
    public int level;
    @SerializedName("headPic")
    public String headPic;
}
