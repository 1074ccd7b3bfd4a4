/*
 * Maps a user profile returned over HTTP onto public fields through Gson. The profile covers
 * counts, tags, medals, album, live state, anchor level data and a list of top spenders. Counts,
 * levels, ids and flags such as isBan and vip are kept as strings exactly as the server sends
 * them, so readers parse them themselves. Only isAttention, isPlaying, messageCardAvailable and
 * isUserV are real booleans, and they stay false when the key is absent.
 */
package com.lormedex.feizao.social.model.http;

import com.lormedex.feizao.model.AlbumBean;
import com.lormedex.feizao.social.model.Tag;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class Person {

    @SerializedName("uid")
    public String uid;

    @SerializedName("type")
    public String type;

    @SerializedName("headPic")
    public String headPic;
    @SerializedName("nickname")
    public String nickname;
    @SerializedName("sex")
    public String sex;      //性别
    @SerializedName("birthday")
    public String birthday;
    @SerializedName("rid")
    public String rid;
    @SerializedName("isBan")
    public String isBan;
    @SerializedName("isAttention")
    public boolean isAttention; //是否关注过
    @SerializedName("attentionNum")
    public String attentionNum;     //关注数
    @SerializedName("fansNum")
    public String fansNum;      //粉丝数
    @SerializedName("guardNum")
    public String guardNum;     //守护数
    @SerializedName("signature")
    public String signature;    //签名
    @SerializedName("character")
    public List<Tag> character;    //性格
    @SerializedName("interest")
    public List<Tag> interest;     //兴趣
    @SerializedName("vip")
    public String vip;   //是否会员
    @SerializedName("level")
    public String level;
    @SerializedName("medals")
    public List<String> medals;
    @SerializedName("familyMedal")
    public String familyMedal;      //主播家族勋章
    @SerializedName("city")
    public String city;
    @SerializedName("distance")
    public String distance;//距离
    @SerializedName("gallery")  //图片相册
    public List<AlbumBean> gallery;
    @SerializedName("isPlaying")
    public boolean isPlaying;   //是否正在直播
    /**
     * Each entry carries only the avatar, nickname and uid of a spender, and the list is null when
     * the key is absent.
     */
    @SerializedName("userCostRanks")
    public List<Contributor> userCostRanks;
    @SerializedName("messageCardAvailable")
    public boolean messageCardAvailable;    //是否展示立即聊天按钮
    @SerializedName("partner")
    public String partner;

    //主播等级
    @SerializedName("moderatorLevel")
    public String moderatorLevel;
    /**
     * Coin progress toward the anchor's next level arrives as strings, and
     * moderatorNextLevelNeedCoin is a separate value that nothing here derives from the other two.
     */
    @SerializedName("moderatorLevelCoin")
    public String moderatorLevelCoin;
    @SerializedName("moderatorNextLevelNeedCoin")
    public String moderatorNextLevelNeedCoin;
    @SerializedName("moderatorLevelName")
    public String moderatorLevelName;
    /**
     * The JSON key is fuid, not the field name, so the field can be renamed without breaking
     * parsing, but the key must still match the server.
     */
    @SerializedName("fuid")
    public String beautyId;    //美颜ID
    @SerializedName("flowerNumber")
    public String flowerNumber;

    @SerializedName("verifyInfo")
    public String verifyInfo;
    @SerializedName("verified")
    public String verified;

    @SerializedName("fansMedal")
    public String fansMedal;
    @SerializedName("isUserV")
    public boolean isUserV;
    @SerializedName("guardTypes")
    public List<String> guardTypes;//守护信息

    public static class Contributor {
        @SerializedName("headPic")
        public String headPic;
        @SerializedName("nickname")
        public String nickname;
        @SerializedName("uid")
        public String uid;
    }
}
