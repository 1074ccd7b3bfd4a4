/*
 * One nearby user as Gson reads it from the server. Every field stays a String, age and sex
 * included, so callers compare and parse the text themselves.
 */
package com.lormedex.feizao.social.model;

import com.google.gson.annotations.SerializedName;

/**
 * 附近的人
 */
public class NearbyUser {
    @SerializedName("uid")
    public String uid;
    @SerializedName("nickname")
    public String nickname;
    @SerializedName("headPic")
    public String headPic;
    /** 1 男，2 女 */
    @SerializedName("sex")
    public String sex;
    @SerializedName("age")
    public String age;
    @SerializedName("signature")
    public String signature;
    /** 距离，如 "1.2km" */
    @SerializedName("distance")
    public String distance;
    /** "1" 正在直播 */
    @SerializedName("isPlaying")
    public String isPlaying;
    @SerializedName("rid")
    public String rid;
    @SerializedName("videoPlayUrl")
    public String videoPlayUrl;
}
