/*
 * A guard entry for an anchor as Gson reads it. Every field is a String, including endTime,
 * startTime and cost, so callers must parse times and amounts themselves.
 */
package com.lormedex.feizao.live.model.http;

import com.google.gson.annotations.SerializedName;

public class LiveAnchorGuard {

    @SerializedName("uid")
    public String uid;
    @SerializedName("headPic")
    public String headPic;
    @SerializedName("nickname")
    public String nickname;
    @SerializedName("endTime")
    public String endTime;
    @SerializedName("type")
    public String type;
    @SerializedName("timeType")
    public String timeType;
    @SerializedName("cost")
    public String cost;
    @SerializedName("startTime")
    public String startTime;
}
