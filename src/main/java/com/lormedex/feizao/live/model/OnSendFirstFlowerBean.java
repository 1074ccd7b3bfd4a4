package com.lormedex.feizao.live.model;

/**
 * 赠送第一朵鲜花消息接口实体类
 * <p>
 * {
 * "type":"511",
 * "level":1,//用户等级
 * "moderatorLevel":21,//主播等级
 * "fansMedal":"关注",//粉丝勋章，返回的是粉丝团的logo图
 * "nickname":"第120为女游客",//昵称类
 * "guardType":1 //守护类型
 * "isGuard":true// 是否是守护
 * "medals" :"主播证,001靓号,结婚证"//目前默认未0.
 * }
 */
public class OnSendFirstFlowerBean {
    public String[] medals;

    /**
     * Every field here is a String, so JSON numbers and booleans arrive as text, e.g. level 1
     * becomes "1".
     */
    public String type;
    public String level;
    public String moderatorLevel;
    public String nickname;
    public String guardType;
    public String isGuard;
    public String uid;
}
