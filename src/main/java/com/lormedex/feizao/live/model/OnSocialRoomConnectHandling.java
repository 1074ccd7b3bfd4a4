/*
 * Plain Gson holder for this payload; each field is filled from the JSON key its @SerializedName
 * names, so renaming a Java field leaves parsing unchanged.
 */
package com.lormedex.feizao.live.model;

import com.google.gson.annotations.SerializedName;

/**
 * The data of the live-room socket's onSRConHandling command.
 */
public class OnSocialRoomConnectHandling {
    @SerializedName("applyConnectNum")
    public int applyConnectNum;
    @SerializedName("applyUserHeadPic")
    public String applyUserHeadPic;
    @SerializedName("mid")
    public String mid;
    @SerializedName("pos")
    public int pos;
}
