/*
 * Report record that Gson serializes with short JSON keys: v, plat, packageId, channel, type, c, e
 * and t. The constructor takes the time, event id and Info payload. The public type field is set
 * separately to STAT or PFM. Info carries the detail fields, whose meaning depends on that type.
 */
package com.lormedex.feizao.model;

import com.lormedex.feizao.FeizaoApp;
import com.lormedex.feizao.android.util.ChannelUtil;
import com.lormedex.feizao.common.AppConstants;
import com.lormedex.feizao.library.util.SignatureUtils;
import com.google.gson.annotations.SerializedName;

/**
 * 上报数据
 */

public class UserAction {
    public static final String STAT = "stat";
    public static final String PFM = "pfm";
    /**
     * version, platform, packageId and channel are filled in when each instance is created.
     * FeizaoApp.appContext is read at that point.
     */
    @SerializedName("v")
    private String version = SignatureUtils.getVersionName();
    @SerializedName("plat")
    private String platform = "android";
    @SerializedName("packageId")
    private String packageId = AppConstants.APPLICATION_ID;
    @SerializedName("channel")
    private String channel = ChannelUtil.getChannel(FeizaoApp.appContext);

    /**
     * Exposes the channel captured at construction so a caller can read it.
     */
    public String getChannel() {
        return channel;
    }

    /**
     * Overrides the channel read from ChannelUtil, and takes effect in any later serialization.
     */
    public void setChannel(String channel) {
        this.channel = channel;
    }

    @SerializedName("type")
    public String type;//stat or pfm
    @SerializedName("c")
    private Info info;
    @SerializedName("e")
    private String eventId;
    @SerializedName("t")
    private long time;

    /**
     * time is a long written under "t", eventId goes under "e" and info goes under "c".
     */
    public UserAction(long time, String eventId, Info info) {
        this.time = time;
        this.eventId = eventId;
        this.info = info;
    }

    /**
     * Every field is a String, including time, httpCode, cpu and mem, so callers must format
     * numbers themselves; Gson by default leaves out null fields, so unset ones do not appear in
     * the JSON.
     */
    public static class Info {

        /**
         * e = stat 时：{"uid":"用户id", "url":"用户当前请求的URL","time":"响应时间",
         * "httpCode":"HTTP响应码","tabId":"用户点击的当前页面的主挂件的ID","cmd":"消息名称","rid":"用户当前进入的房间号"}
         * e = pfm 时：{"uid":"用户id", "rid":"用户当前进入的房间号","time":"耗时","httpCode":"HTTP响应码","tabId":"用户点击的当前页面的主挂件的ID","targetUid":"目标主播uid","deviceId":"唯一标识","cpu":"cpu使用率","mem":"内存使用率"}
         */
        @SerializedName("uid")
        public String uid;
        @SerializedName("url")
        public String url;
        @SerializedName("time")
        public String time;
        @SerializedName("httpCode")
        public String httpCode;
        @SerializedName("tabId")
        public String tabId;
        @SerializedName("cmd")
        public String cmd;
        @SerializedName("rid")
        public String rid;
        /**
         * Sent as "roomId", separately from the "rid" key above.
         */
        @SerializedName("roomId")
        public String roomId;
        @SerializedName("targetUid")
        public String targetUid;
        @SerializedName("deviceId")
        public String deviceId;
        @SerializedName("cpu")
        public String cpu;
        /**
         * The Java name memory is written under the JSON key "mem".
         */
        @SerializedName("mem")
        public String memory;
    }
}
