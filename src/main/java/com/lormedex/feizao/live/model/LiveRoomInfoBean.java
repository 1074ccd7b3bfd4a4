/*
 * Holds room state: message and flower server addresses, video domains and stream names, counters,
 * the moderator, barrage settings, user flags, the admin list, and PK and fans data.
 * SerializedName maps short or reserved JSON keys such as oln, private and showOlU onto readable
 * field names. The Parcel form carries only part of the fields. onlineNumber, showCostRank, level,
 * slideCacheNum, pkTimes and showOnlineUser are never written, so a copy rebuilt from a Parcel has
 * them null, zero or false.
 */
package com.lormedex.feizao.live.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * 直播间信息bean描述类
 *
 */
public class LiveRoomInfoBean implements Parcelable {

    /**
     * IM服务器和代码里面存在字段适配，所以需要添加这个字段
     */
    public String id;
    public boolean loved;
    public String msgIp;
    public int msgPort;

    public String flowerIp;
    public int flowerPort;

    public String videoPlayDomain;
    public String videoPublishDomain;
    public String videoPath;
    public String videoStreamName;
    /**
     * The JSON key videoPlayFlv fills videoPlayUrl.
     */
    @SerializedName("videoPlayFlv")
    public String videoPlayUrl;

    public String love;
    public long flowerNumber;
    public boolean isPlaying;

    /**
     * 主播信息
     */
    public LiveRoomModeratorBean moderator;

    /**
     * 房间在线人数
     */
    @SerializedName("oln")
    public String onlineNumber;
    /**
     * onlineNum is a separate int from the oln string above, and only onlineNum goes through the
     * Parcel.
     */
    public int onlineNum;

    /**
     * 用户身份，0游客1普通用户
     */
    public int userType;

    public DanmuBgBean danmuBg;

    /**
     * The barrage price is kept as a string, so any arithmetic needs a parse by the caller.
     */
    public String barragePrice;//弹幕价格

    /**
     * 最佳榜名次
     */
    public int showCostRank;//最佳榜名次

    public boolean isGuard;//是否守护主播

    public boolean hasFamily;//主播是否有公会
    public boolean hasFans;//主播是否有粉团


    /**
     * 房间是否为私密房间 true:私密 , false :正常
     */
    @SerializedName("private")
    public boolean privateX;

    @SerializedName("level")
    public int level;


    /**
     * 本场在线信息 {@link LiveRoomOnlineInfoBean}
     */
    public LiveRoomOnlineInfoBean onlineInfo;

    /**
     * 管理员uid列表
     */
    public List<String> adminUids;

    /**
     * The annotation sits before the Javadoc, but it still applies to slideCacheNum, because a
     * comment between an annotation and its declaration changes nothing.
     */
    @SerializedName("slideCacheNum")
    /**
     * 拉流预加载直播间数量
     */
    public int slideCacheNum;

    /**
     * 热门主播
     */
    public boolean isHot;

    /* 房间PK倒计时*/
    public int[] pkTimes;

    public boolean isPk;

    @SerializedName("showOlU")
    public boolean showOnlineUser;  // 是否显示在线用户列表入口

    /**
     * 粉丝团信息里的礼物id
     */
    public int fansMedalGiftId;

    /**
     * 粉丝团答谢语
     */
    public String fansGift;

    public LiveRoomInfoBean() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.id);
        // Each boolean goes out as one byte, true as 1 and false as 0, and is read back as true
        // for any nonzero byte.
        dest.writeByte(this.loved ? (byte) 1 : (byte) 0);
        dest.writeString(this.msgIp);
        dest.writeInt(this.msgPort);
        dest.writeString(this.flowerIp);
        dest.writeInt(this.flowerPort);
        dest.writeString(this.videoPlayDomain);
        dest.writeString(this.videoPublishDomain);
        dest.writeString(this.videoPath);
        dest.writeString(this.videoStreamName);
        dest.writeString(this.videoPlayUrl);
        dest.writeString(this.love);
        dest.writeLong(this.flowerNumber);
        dest.writeByte(this.isPlaying ? (byte) 1 : (byte) 0);
        // writeParcelable records the object's class name before its contents, or a null marker
        // when moderator is null. readParcelable therefore needs a class loader that can load
        // LiveRoomModeratorBean.
        dest.writeParcelable(this.moderator, flags);
        dest.writeInt(this.onlineNum);
        dest.writeInt(this.userType);
        dest.writeParcelable(this.danmuBg, flags);
        dest.writeString(this.barragePrice);
        dest.writeByte(this.isGuard ? (byte) 1 : (byte) 0);
        dest.writeByte(this.hasFamily ? (byte) 1 : (byte) 0);
        dest.writeByte(this.hasFans ? (byte) 1 : (byte) 0);
        dest.writeByte(this.privateX ? (byte) 1 : (byte) 0);
        dest.writeParcelable(this.onlineInfo, flags);
        // writeStringList pairs with createStringArrayList, which builds a new list on read; a
        // null list is written as a marker and read back as null.
        dest.writeStringList(this.adminUids);
        dest.writeByte(this.isHot ? (byte) 1 : (byte) 0);
        dest.writeInt(this.fansMedalGiftId);
        dest.writeString(this.fansGift);
        // isPk is declared before several fields but written last, after fansGift. The constructor
        // reads it last too, because only the order of writes and reads has to match.
        dest.writeByte(this.isPk ? (byte) 1 : (byte) 0);
    }

    protected LiveRoomInfoBean(Parcel in) {
        this.id = in.readString();
        this.loved = in.readByte() != 0;
        this.msgIp = in.readString();
        this.msgPort = in.readInt();
        this.flowerIp = in.readString();
        this.flowerPort = in.readInt();
        this.videoPlayDomain = in.readString();
        this.videoPublishDomain = in.readString();
        this.videoPath = in.readString();
        this.videoStreamName = in.readString();
        this.videoPlayUrl = in.readString();
        this.love = in.readString();
        this.flowerNumber = in.readLong();
        this.isPlaying = in.readByte() != 0;
        this.moderator = in.readParcelable(LiveRoomModeratorBean.class.getClassLoader());
        this.onlineNum = in.readInt();
        this.userType = in.readInt();
        this.danmuBg = in.readParcelable(DanmuBgBean.class.getClassLoader());
        this.barragePrice = in.readString();
        this.isGuard = in.readByte() != 0;
        this.hasFamily = in.readByte() != 0;
        this.hasFans = in.readByte() != 0;
        this.privateX = in.readByte() != 0;
        this.onlineInfo = in.readParcelable(LiveRoomOnlineInfoBean.class.getClassLoader());
        this.adminUids = in.createStringArrayList();
        this.isHot = in.readByte() != 0;
        this.fansMedalGiftId = in.readInt();
        this.fansGift = in.readString();
        this.isPk = in.readByte() != 0;
    }

    public static final Parcelable.Creator<LiveRoomInfoBean> CREATOR = new Parcelable.Creator<LiveRoomInfoBean>() {
        @Override
        public LiveRoomInfoBean createFromParcel(Parcel source) {
            return new LiveRoomInfoBean(source);
        }

        @Override
        public LiveRoomInfoBean[] newArray(int size) {
            return new LiveRoomInfoBean[size];
        }
    };
}
