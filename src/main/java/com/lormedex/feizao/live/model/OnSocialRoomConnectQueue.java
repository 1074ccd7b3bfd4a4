/*
 * Plain Gson holder for this payload; @SerializedName ties each field to its JSON key, and any
 * absent key leaves an int at 0 and a String null.
 */
package com.lormedex.feizao.live.model;

import com.google.gson.annotations.SerializedName;

/**
 * The data of the live-room socket's onSRConQueue command.
 */
public class OnSocialRoomConnectQueue {
    @SerializedName("applyConnectNum")
    public int applyConnectNum;
    @SerializedName("applyUserHeadPic")
    public String applyUserHeadPic;
    @SerializedName("mid")
    public String mid;
    @SerializedName("nickname")
    public String nickname;
    @SerializedName("headPic")
    public String headPic;
    /**
     * Levels are plain ints, so a payload without them reads as level 0.
     */
    @SerializedName("userLevel")
    public int userLevel;
    @SerializedName("moderatorLevel")
    public int moderatorLevel;
}
