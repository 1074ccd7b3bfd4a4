/*
 * Gson maps a search reply onto these public fields by their serialized names. The room number and
 * level stay strings.
 */
package com.lormedex.feizao.user.model;

import com.google.gson.annotations.SerializedName;

/**
 * 搜索结果里的一个主播
 */
public class ModeratorBean {
    /**
     * 房间号；9 位及以上是交友直播间
     */
    @SerializedName("rid")
    public String rid;
    @SerializedName("nickname")
    public String nickname;
    @SerializedName("headPic")
    public String headPic;
    @SerializedName("moderatorDesc")
    public String moderatorDesc;
    @SerializedName("moderatorLevel")
    public String moderatorLevel;
    /**
     * 正在直播时的 flv 播放地址，可能没有
     */
    @SerializedName("videoPlayFlv")
    public String videoPlayFlv;
    /**
     * When a boolean key is absent, isPlaying and verified stay false.
     */
    @SerializedName("isPlaying")
    public boolean isPlaying;
    @SerializedName("verified")
    public boolean verified;
}
