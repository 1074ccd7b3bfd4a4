/*
 * Gson holder for one manager; each field is bound by @SerializedName, so Java names can change
 * without breaking parsing.
 */
package com.lormedex.feizao.live.model;

import com.google.gson.annotations.SerializedName;

/**
 * One of a room's managers.
 */
public class RoomManager {
    @SerializedName("uid")
    public String uid;
    @SerializedName("nickname")
    public String nickname;
    @SerializedName("headPic")
    public String headPic;
    @SerializedName("level")
    public int level;
}
