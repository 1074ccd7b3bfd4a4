/*
 * Holds one admin entry (uid, nickname, level, head picture) that Gson fills from matching JSON
 * keys and that can be passed between Android components as a Parcelable. A Parcel is read back by
 * position, so writeToParcel and the Parcel constructor must keep the same field order: uid,
 * nickname, level, headPic. If a field is added on one side only, every later value is read into
 * the wrong field.
 */
package com.lormedex.feizao.live.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/**
 * 礼物控件的管理员数据bean描述类
 */

public class ControlAdmin implements Parcelable {

    @SerializedName("uid")
    public String uid;

    @SerializedName("nickname")
    public String nickname;

    @SerializedName("level")
    public int level;

    @SerializedName("headPic")
    public String headPic;

    @Override
    public String toString() {
        // Concatenating a null string gives the text null, so an empty bean prints uid='null' and
        // level=0 instead of throwing.
        return "ControlAdmin{" +
                "uid='" + uid + '\'' +
                ", nickname='" + nickname + '\'' +
                ", level=" + level +
                ", headPic='" + headPic + '\'' +
                '}';
    }

    public ControlAdmin(String uid, String nickname, int level, String headPic) {
        this.uid = uid;
        this.nickname = nickname;
        this.level = level;
        this.headPic = headPic;
    }


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.uid);
        dest.writeString(this.nickname);
        dest.writeInt(this.level);
        dest.writeString(this.headPic);
    }

    /**
     * The empty constructor leaves every string null and level 0 until Gson or a caller assigns
     * them.
     */
    public ControlAdmin() {
    }

    protected ControlAdmin(Parcel in) {
        this.uid = in.readString();
        this.nickname = in.readString();
        this.level = in.readInt();
        this.headPic = in.readString();
    }

    /**
     * Android finds this static CREATOR by name to rebuild instances; newArray only allocates an
     * array of nulls.
     */
    public static final Parcelable.Creator<ControlAdmin> CREATOR = new Parcelable.Creator<ControlAdmin>() {
        @Override
        public ControlAdmin createFromParcel(Parcel source) {
            return new ControlAdmin(source);
        }

        @Override
        public ControlAdmin[] newArray(int size) {
            return new ControlAdmin[size];
        }
    };
}
