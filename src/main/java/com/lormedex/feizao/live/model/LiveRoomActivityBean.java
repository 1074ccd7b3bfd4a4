/*
 * Describes one room activity: its id, logo and jump targets, type, progress bar target and
 * colors, section count, pair list and the two side colors. Equality and hashing use activityId
 * alone, so a collection treats beans with the same id as one whatever their other fields hold.
 * Every field, including the pairInfos list, goes through the Parcel in one fixed order, and the
 * writer and the constructor must match that order.
 */
package com.lormedex.feizao.live.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

/**
 * 直播间各种活动中一个具体的活动
 */
public class LiveRoomActivityBean implements Parcelable {

    public static final int SAME_TARGET = -1;
    public static final int TYPE_OLD_BLOW = 2;//情侣礼物
    public static final int TYPE_NEW_BLOW = 4;//礼物送大脸

    public String activityId;//活动id
    public String logo;//活动图片
    public int activityType;//活动类型
    public String boxOpenUrl;//宝箱开启跳转页面
    public String logoJumpKey;//logo跳转key
    public String logoJumpUrl;//logo跳转链接,如h5

    /*以下为进度条娃娃机游戏活动需要的字段*/
    public int targetNum;//进度条目标值

    //进度条颜色的值
    public String progressBarColor;
    public String progressFontColor;
    public String progressBgColor;

    public int activityPropertyCount;//娃娃机游戏分隔区数

    public List<PairInfo> pairInfos;

    //双人巅峰赛左右区颜色 输赢显示不一样
    public String pIColorL;
    public String pIColorR;

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }

        if (o == null || getClass() != o.getClass()) {
            return false;
        }

        LiveRoomActivityBean that = (LiveRoomActivityBean) o;
        // A bean whose activityId is null is not equal to any other instance, even one whose id is
        // also null; only the identity check above makes it equal to itself.
        return activityId != null && activityId.equals(that.activityId);
    }

    @Override
    public int hashCode() {
        // Matches equals by hashing only activityId. For example, two beans with id "a1" but
        // different logos share a hash and compare equal; a null id hashes to 0.
        return activityId == null ? 0 : activityId.hashCode();
    }


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.activityId);
        dest.writeString(this.logo);
        dest.writeInt(this.activityType);
        dest.writeString(this.boxOpenUrl);
        dest.writeString(this.logoJumpKey);
        dest.writeString(this.logoJumpUrl);
        dest.writeInt(this.targetNum);
        dest.writeString(this.progressBarColor);
        dest.writeString(this.progressFontColor);
        dest.writeString(this.progressBgColor);
        dest.writeInt(this.activityPropertyCount);
        // pairInfos sits between activityPropertyCount and pIColorL, and the constructor must read
        // it with readList at that same position.
        dest.writeList(this.pairInfos);
        dest.writeString(this.pIColorL);
        dest.writeString(this.pIColorR);
    }

    public LiveRoomActivityBean() {
    }

    protected LiveRoomActivityBean(Parcel in) {
        this.activityId = in.readString();
        this.logo = in.readString();
        this.activityType = in.readInt();
        this.boxOpenUrl = in.readString();
        this.logoJumpKey = in.readString();
        this.logoJumpUrl = in.readString();
        this.targetNum = in.readInt();
        this.progressBarColor = in.readString();
        this.progressFontColor = in.readString();
        this.progressBgColor = in.readString();
        this.activityPropertyCount = in.readInt();
        // readList adds items into an existing list rather than creating one, so the ArrayList
        // must be created before the call.
        this.pairInfos = new ArrayList<PairInfo>();
        // PairInfo's class loader is passed so that list items of that type can be rebuilt.
        in.readList(this.pairInfos, PairInfo.class.getClassLoader());
        this.pIColorL = in.readString();
        this.pIColorR = in.readString();
    }

    public static final Parcelable.Creator<LiveRoomActivityBean> CREATOR = new Parcelable.Creator<LiveRoomActivityBean>() {
        @Override
        public LiveRoomActivityBean createFromParcel(Parcel source) {
            return new LiveRoomActivityBean(source);
        }

        @Override
        public LiveRoomActivityBean[] newArray(int size) {
            return new LiveRoomActivityBean[size];
        }
    };
}
