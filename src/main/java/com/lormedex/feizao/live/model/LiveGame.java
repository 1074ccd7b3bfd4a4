/*
 * Describes one game entry that Gson fills from JSON, including its size ratio, direction,
 * third-party flag and red-point flag. The writer and the Parcel constructor share one fixed order
 * of nine fields. isUnread is not in that order, so any copy rebuilt from a Parcel has isUnread
 * false.
 */
package com.lormedex.feizao.live.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/**
 * 直播游戏bean描述类
 *
 */
public class LiveGame implements Parcelable {


    public static final int PORTRAIT = 2;//横屏和竖屏游戏标示转换

    @SerializedName("icon")
    public String icon;

    @SerializedName("url")
    public String url;

    @SerializedName("name")
    public String name;

    @SerializedName("type")
    public String type;

    @SerializedName("widthHeight")
    public float widthHeight;
    @SerializedName("direction")
    public int direction;

    /**
     * The JSON key auDomain fills the field referer, so renaming the field does not change the key
     * Gson looks for.
     */
    @SerializedName("auDomain")
    public String referer;

    /**
     * 是否是第三方游戏
     */
    @SerializedName("isThird")
    public boolean isThird;
    /**
     * 是否显示红点提示
     */
    @SerializedName("isRedPoint")
    public boolean isRedPoint;
    /**
     * 是否未读
     */

    public boolean isUnread;


    public LiveGame() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.icon);
        dest.writeString(this.url);
        dest.writeString(this.name);
        dest.writeString(this.type);
        // widthHeight and direction are written as a float and an int, and must be read back with
        // readFloat and readInt at the same position.
        dest.writeFloat(this.widthHeight);
        dest.writeInt(this.direction);
        dest.writeString(this.referer);
        // Booleans travel as one byte each: true writes 1 and false writes 0. The reader treats
        // any nonzero byte as true.
        dest.writeByte(this.isThird ? (byte) 1 : (byte) 0);
        dest.writeByte(this.isRedPoint ? (byte) 1 : (byte) 0);
    }

    protected LiveGame(Parcel in) {
        this.icon = in.readString();
        this.url = in.readString();
        this.name = in.readString();
        this.type = in.readString();
        this.widthHeight = in.readFloat();
        this.direction = in.readInt();
        this.referer = in.readString();
        this.isThird = in.readByte() != 0;
        this.isRedPoint = in.readByte() != 0;
    }

    public static final Parcelable.Creator<LiveGame> CREATOR = new Parcelable.Creator<LiveGame>() {
        @Override
        public LiveGame createFromParcel(Parcel source) {
            return new LiveGame(source);
        }

        @Override
        public LiveGame[] newArray(int size) {
            return new LiveGame[size];
        }
    };
}
