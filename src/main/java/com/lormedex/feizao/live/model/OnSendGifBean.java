/*
 * Gift-send message that Gson fills field by field. It carries sender profile and medals, gift
 * display and effect resources, combo counts, balance, activity and staged-gift counters, and
 * bonus data. Only fromNickname, ptype, pid and pname are renamed through SerializedName; every
 * other field binds only to a JSON key with its exact Java name.
 */
package com.lormedex.feizao.live.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * 赠送礼物消息接口实体类
 * <p>
 * {
 * "type":"1",
 * "fromNickname":"第115位女游客",//昵称类
 * "cost":"60",
 * "fromUid":"...",
 * "moderatorLevel":21,//主播等级
 * "level":1,//用户等级
 * "familyMedal":"家族名## 2",
 * "fansMedal":"关注",//粉丝勋章，返回的是粉丝团的logo图
 * "num":3, //数量
 * "combo":true, //是否连击
 * }
 */
public class OnSendGifBean {

    /**
     * The activityType value for staged gifting, matching the 4 noted on activityType.
     */
    public static final int ACTIVITY_TYPE_STAGE = 4;//活动礼物的分阶段赠送

    public int fromType;
    @SerializedName("fromNickname")
    public String fromNickName;
    public String cost;
    public String fromUid;
    public String msgId;
    public int fromModeratorLevel;
    public int fromLevel;
    public String familyMedal;
    public String fansMedal;
    public int num;
    public boolean combo;
    public String time;
    public String giftPic;
    public int comboNum;

    //四期房间通道新增字段
    public int animationTimes;//动画播放次数
    public String locGift;//礼物名
    @SerializedName("ptype")
    public int pType;//独有字段
    public String leftCoin;//余额
    public String and;//安卓svg礼物信息
    public String[] fromMedals;
    public boolean fromIsGuard;
    public String fromGuardType;
    public String androidEffect1;//安卓年轮礼物
    public String fromHeadPic;
    public String activityId;
    public int activityTotalGiftNum; // 全局活动礼物总共送了多少个
    public int activityType; // 活动id,重点礼物：17，暂时不定义id;分阶段赠送：4
    public boolean isWelfareBox;//是否是福利瓜
    public String comboGiftNum;//螺旋瓜
    public String pkgItemsetId;//PK特效id
    //分阶段赠送
    public int stBoCurNum; //用户送的进阶礼品的数量
    public int stBoCurTarNum; //基础礼物进阶目标准备的数量

    public String bonusButtonEnabled;//暴击免单按钮是否可点击
    public OnSendGifBonusBean giftBonus;

    @SerializedName("pid")
    public String  pId;

    @SerializedName("pname")
    public String  pName;

    public String  androidSvgaEffect;


    public List<PairInfo> pairInfos;

    /**
     * The class has an implicit no-arg constructor, so Gson keeps this false default when the JSON
     * has no useSkottie key.
     */
    public boolean useSkottie = false;

    public int hitbangTicketNum; //礼物盲盒开盲盒可抽送券数量

    /**
     * Prints only the gift name and the welfare-box flag, so the other fields never appear in log
     * output.
     */
    @Override
    public String toString() {
        return "OnSendGifBean{" +
                "locGift='" + locGift + '\'' +
                ", isWelfareBox=" + isWelfareBox +
                '}';
    }
}
