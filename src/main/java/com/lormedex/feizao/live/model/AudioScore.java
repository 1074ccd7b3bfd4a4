package com.lormedex.feizao.live.model;

import com.google.gson.annotations.SerializedName;

/**
 * One seat's score in a voice room's scored session: the gifts its user received in the session.
 */
public class AudioScore {
    @SerializedName("uid")
    public String uid;
    @SerializedName("nickname")
    public String nickname;
    @SerializedName("headPic")
    public String headPic;
    @SerializedName("score")
    public long score;
}
