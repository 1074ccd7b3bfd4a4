/*
 * Chat message between a sender and an optional recipient, with level, guard, family, fan medal
 * and medal-list data for both sides. The JSON key "private" is mapped to pri because private is a
 * Java keyword; per the header it holds "0" or "1". The Jackson ignore list drops both medal
 * arrays only when Jackson parses this class, while Gson uses only its own SerializedName
 * annotations.
 */
package com.lormedex.feizao.live.model;

import com.google.gson.annotations.SerializedName;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;

/**
 * 聊天回复消息接口实体类
 * <p>
 * {
 * "type":"541",
 * "toNickname":"...",//被回复人昵称
 * "fromNickname":"...",//用户昵称
 * "msg":"...",//聊天内容
 * "private":"0",//是否私聊 0是否 1是
 * "time":1489653328738,//消息时间
 * "fromLevel":"财富等级",//财富等级
 * "fromModeratorLevel":"魅力等级" //魅力等级
 * }
 */
@JsonIgnoreProperties({"fromMedals", "toMedals"})
public class OnSendMsgBean {
    @SerializedName("toNickname")
    public String toNickName;
    @SerializedName("fromNickname")
    public String fromNickname;
    public String msg;
    // pri is a string flag, not a boolean, so callers compare it against "0" or "1".
    @SerializedName("private")
    public String pri;
    public long time;
    public int fromLevel;
    public String toModeratorLevel;
    public String fromModeratorLevel;
    public String fromUid;
    public String toUid;
    public String fromGuardType;
    public String toGuardType;
    public String fromFamilyMedal;
    public String fromFansMedal;
    public int fromType;

    public String toFamilyMedal;
    public String toFansMedal;
    public int toLevel;
    public int toType;

    public boolean fromIsGuard;
    public boolean toIsGuard;

    public String[] fromMedals;
    public String[] toMedals;

    public String msgId;
    public String htmlMsg;


}
