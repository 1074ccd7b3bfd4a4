package com.lormedex.feizao.live.model;

import com.google.gson.annotations.SerializedName;

/**
 * One line of a room's rank.
 */
public class LiveRoomRankBean {
    @SerializedName("uid")
    public String uid;
    @SerializedName("nickname")
    public String nickname;
    @SerializedName("headPic")
    public String headPic;
    @SerializedName("level")
    public int level;
    @SerializedName("moderatorLevel")
    public int moderatorLevel;
    @SerializedName("cost")
    public String cost;
    @SerializedName("income")
    public String income;
    /** the fans rank's line: the fan's medal picture */
    @SerializedName("fansMedal")
    public String fansMedal;
}
