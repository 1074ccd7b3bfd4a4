/*
 * Room state for a social live room, filled by Gson from the response keys named on each field,
 * with the moderator's details in the nested ModeratorHostBean.
 */
package com.lormedex.feizao.live.model;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class SocialLiveRoomInfoBean {
    public static final int PLAYING = 1;

    @SerializedName("applyConnectNum")
    public int applyConnectNum;
    @SerializedName("applyUserHeadPic")
    public String applyUserHeadPic;
    @SerializedName("moderatorHost")
    public ModeratorHostBean moderatorHost;
    @SerializedName("pullPre")
    public String pullPre;
    /**
     * flowerIp/flowerPort and msgIp/msgPort are the same four values a WebSocketAddress holds, but
     * here they are spread across the class rather than grouped.
     */
    @SerializedName("flowerPort")
    public int flowerPort;
    @SerializedName("msgPort")
    public int msgPort;
    @SerializedName("showOlU")
    public boolean showOlU;
    @SerializedName("socialDuration")
    public int socialDuration;
    @SerializedName("id")
    public String id;
    @SerializedName("isApplicant")
    public boolean isApplicant;
    @SerializedName("socialType")
    public int socialType;
    @SerializedName("roomNotice")
    public String roomNotice;
    @SerializedName("playedTime")
    public int playedTime;
    @SerializedName("videoPlayFlv")
    public String videoPlayFlv;
    @SerializedName("level")
    public int level;
    @SerializedName("userType")
    public int userType;
    @SerializedName("videoPlayUrl")
    public String videoPlayUrl;
    /**
     * onlineUserList is declared as ArrayList rather than List, so Gson builds an ArrayList and
     * callers get that concrete type.
     */
    @SerializedName("onlineUserList")
    public ArrayList<OnlineUserBean> onlineUserList;
    @SerializedName("oln")
    public String oln;
    @SerializedName("flowerIp")
    public String flowerIp;
    /**
     * isPlaying is an int, not a boolean. PLAYING above is the int constant 1 declared in this
     * class.
     */
    @SerializedName("isPlaying")
    public int isPlaying;
    @SerializedName("onlineNum")
    public int onlineNum;
    @SerializedName("streamId")
    public String streamId;
    @SerializedName("isAttention")
    public boolean isAttention;
    @SerializedName("msgIp")
    public String msgIp;
    /**
     * locPos and selectOption arrive as lists of Integer. Either list stays null when its key is
     * absent from the response.
     */
    @SerializedName("locPos")
    public List<Integer> locPos;
    @SerializedName("selectOption")
    public List<Integer> selectOption;
    @SerializedName("isControlAdmin")
    public boolean isControlAdmin;


    @SerializedName("roomLiveProgress")
    public int roomLiveProgress;

    public static class ModeratorHostBean {
        @SerializedName("id")
        public String id;
        @SerializedName("fuid")
        public String fuid;
        @SerializedName("nickName")
        public String nickName;
        @SerializedName("headPic")
        public String headPic;
        /**
         * earnCoinRoom is a String, so any arithmetic on it needs parsing first.
         */
        @SerializedName("earnCoinRoom")
        public String earnCoinRoom;
    }
}
