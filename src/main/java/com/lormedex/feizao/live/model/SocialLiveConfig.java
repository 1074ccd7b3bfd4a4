/*
 * Room configuration for a social live room, extending BaseRoomConfig with background, notice,
 * share and message settings that Gson reads from the keys named on each field.
 */
package com.lormedex.feizao.live.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class SocialLiveConfig extends BaseRoomConfig{



    /**
     * These are two pairs of int codes. The video and audio pair reuses the values 1 and 2 of the
     * create and enter pair, so a code alone does not tell which pair it belongs to.
     */
    public static final int TYPE_CREATE = 1;
    public static final int TYPE_ENTER = 2;
    public static final int SOCIAL_LIVE_VIDEO = 1;
    public static final int SOCIAL_LIVE_AUDIO = 2;
	
	@SerializedName("bgImg")
    public String bgImg;
    @SerializedName("isPaoPao")
    public boolean isPaoPao;
    @SerializedName("closeConnMsg")
    public String closeConnMsg;
    /**
     * These two are static, so every instance shares one value. Gson skips static fields by
     * default, so JSON does not fill them.
     */
    public static String sLeaveRoomMsg;
    public static String sCloseConnMsg;
    @SerializedName("leaveRoomMsg")
    public String leaveRoomMsg;
    @SerializedName("roomAct")
    public int roomAct;
    public LiveSocialRoomInfoMessageBean messages;
    @SerializedName("socialType")
    public int socialType;
    @SerializedName("roomNotice")
    public String roomNotice;
    @SerializedName("playDomain")
    public String playDomain;
    @SerializedName("msgList")
    public List<OnSendMsgBean> msgList;

    @SerializedName("share")
    public Share share;

    public static class Share {
        @SerializedName("sharePic")public String sharePic;
        @SerializedName("isShowShare")public boolean isShowShare;
        @SerializedName("shareUrl")public String shareUrl;
        @SerializedName("shareTitle")public String shareTitle;
        @SerializedName("shareContent")public String shareContent;
    }
}
