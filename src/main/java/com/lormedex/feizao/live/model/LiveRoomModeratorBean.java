/*
 * Moderator profile that Gson fills (the JSON keys true_name, nickname and fuid are mapped to
 * differently named fields) and that is passed between components as a Parcelable. The Parcel
 * constructor and writeToParcel share one field order, which mixes ints, strings and a single
 * long.
 */
package com.lormedex.feizao.live.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

// 版主
public class LiveRoomModeratorBean implements Parcelable {
    public int weight;
    public int height;
    public int age;
    @SerializedName("true_name")
    public String trueName;
    @SerializedName("nickname")
    public String nickName;
    public String id;
    public String moderatorLevel;
    public int nextLevelNeed;
    public int levelEarnCoin;
    public String headPic;
    public String verified;
    public String verifyInfo;
    public long earnCoin;
    @SerializedName("fuid")
    public String beautyId;


    /**
     * Fills only the identity fields. The int fields stay 0, earnCoin stays 0, and the other
     * strings stay null.
     */
    public LiveRoomModeratorBean(String id, String nickName, String headPic) {
        this.id = id;
        this.nickName = nickName;
        this.headPic = headPic;
    }

    public LiveRoomModeratorBean() {
    }

    /**
     * The read order and read types must mirror writeToParcel exactly. For example, earnCoin is
     * written with writeLong, so reading it with readInt would shift every later field.
     */
    protected LiveRoomModeratorBean(Parcel in) {
        weight = in.readInt();
        height = in.readInt();
        age = in.readInt();
        trueName = in.readString();
        nickName = in.readString();
        id = in.readString();
        moderatorLevel = in.readString();
        nextLevelNeed = in.readInt();
        levelEarnCoin = in.readInt();
        headPic = in.readString();
        verified = in.readString();
        verifyInfo = in.readString();
        earnCoin = in.readLong();
        beautyId = in.readString();
    }

    public static final Parcelable.Creator<LiveRoomModeratorBean> CREATOR = new Parcelable.Creator<LiveRoomModeratorBean>() {
        @Override
        public LiveRoomModeratorBean createFromParcel(Parcel in) {
            return new LiveRoomModeratorBean(in);
        }

        @Override
        public LiveRoomModeratorBean[] newArray(int size) {
            return new LiveRoomModeratorBean[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Any field added here must also be read at the same position in the Parcel constructor.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(weight);
        dest.writeInt(height);
        dest.writeInt(age);
        dest.writeString(trueName);
        dest.writeString(nickName);
        dest.writeString(id);
        dest.writeString(moderatorLevel);
        dest.writeInt(nextLevelNeed);
        dest.writeInt(levelEarnCoin);
        dest.writeString(headPic);
        dest.writeString(verified);
        dest.writeString(verifyInfo);
        dest.writeLong(earnCoin);
        dest.writeString(beautyId);
    }
}
