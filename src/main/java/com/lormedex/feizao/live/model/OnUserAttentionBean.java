/*
 * User follow event that Gson fills. The JSON keys nickname and uid map to nickName and uId,
 * levels arrive as ints, and type stays a string.
 */
package com.lormedex.feizao.live.model;

import com.google.gson.annotations.SerializedName;

/**
 * 用户关注消息接口实体类
 * <p>
 * {
 * "type":"513",
 * "level":1,//用户等级
 * "moderatorLevel":21,//主播等级
 * "nickname":"第120为女游客",//昵称类
 * "guardType":2 //守护类型
 * "isGuard":true//是否是守护
 * "medals" :"主播证,001靓号,结婚证"//目前默认未0.
 * }
 */

public class OnUserAttentionBean {
    public String[] medals;

    public String type;

    public int level;

    public int moderatorLevel;

    @SerializedName("nickname")
    public String nickName;

    public String familyMedal;

    public String guardType;

    public boolean isGuard;

    @SerializedName("uid")
    public String uId;
}
