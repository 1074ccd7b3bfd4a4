/*
 * User profile record filled by Gson from the JSON keys named in @SerializedName and passed
 * between Android components as a Parcelable. writeToParcel and the Parcel constructor must handle
 * the fields in exactly the same order and with the same types, since Parcel data carries no field
 * names. Booleans travel as a byte of 1 or 0 and read back as true for any non-zero byte. CREATOR
 * is the entry point Android uses to rebuild instances.
 */
package com.gj.rong.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class IMUserInfo implements Parcelable {

    @SerializedName("uid")
    public String userId;//用户ID
    @SerializedName("nickname")
    public String nickname;//昵称
    @SerializedName("attention")
    public boolean attention;//是否关注
    @SerializedName("level")
    public String level; //用户等级
    @SerializedName("headPic")
    public String headPic;//头像
    @SerializedName("sex")
    public String sex;//性别
    @SerializedName("locationCity")
    public String locationCity;//归属地城市
    @SerializedName("verified")
    public boolean verified;//加V
    @SerializedName("moderatorLevel")
    public String moderatorLevel; //管理等级
    @SerializedName("type")
    public int type;
    @SerializedName("isVip")
    public int isVip;
    @SerializedName("vipIcon")
    public String vipIcon; //VIP图标
    @SerializedName("messageCardAvailable")
    public boolean messageCardAvailable;

    /**
     * 额外增加的属性
     */
    public boolean extraFlagOne;
    public boolean extraFlagTwo;

    /**
     * Leaves every field at its Java default: null strings, false flags and zero ints.
     */
    public IMUserInfo() {
    }

    @Override
    public int describeContents() {
        // Returns 0 because no field holds a file descriptor.
        return 0;
    }

    /**
     * Adding a field means adding a write here and a matching read in the Parcel constructor at
     * the same position; a mismatch shifts every later value.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.userId);
        dest.writeString(this.nickname);
        dest.writeByte(this.attention ? (byte) 1 : (byte) 0);
        dest.writeString(this.level);
        dest.writeString(this.headPic);
        dest.writeString(this.sex);
        dest.writeString(this.locationCity);
        dest.writeByte(this.verified ? (byte) 1 : (byte) 0);
        dest.writeString(this.moderatorLevel);
        dest.writeInt(this.type);
        dest.writeInt(this.isVip);
        dest.writeString(this.vipIcon);
        dest.writeByte(this.messageCardAvailable ? (byte) 1 : (byte) 0);
        dest.writeByte(this.extraFlagOne ? (byte) 1 : (byte) 0);
        dest.writeByte(this.extraFlagTwo ? (byte) 1 : (byte) 0);
    }

    /**
     * Reads the 15 values in the same order as writeToParcel writes them.
     */
    protected IMUserInfo(Parcel in) {
        this.userId = in.readString();
        this.nickname = in.readString();
        this.attention = in.readByte() != 0;
        this.level = in.readString();
        this.headPic = in.readString();
        this.sex = in.readString();
        this.locationCity = in.readString();
        this.verified = in.readByte() != 0;
        this.moderatorLevel = in.readString();
        this.type = in.readInt();
        this.isVip = in.readInt();
        this.vipIcon = in.readString();
        this.messageCardAvailable = in.readByte() != 0;
        this.extraFlagOne = in.readByte() != 0;
        this.extraFlagTwo = in.readByte() != 0;
    }

    /**
     * Android finds this static field by name to recreate instances; newArray only allocates the
     * array.
     */
    public static final Creator<IMUserInfo> CREATOR = new Creator<IMUserInfo>() {
        @Override
        public IMUserInfo createFromParcel(Parcel source) {
            return new IMUserInfo(source);
        }

        @Override
        public IMUserInfo[] newArray(int size) {
            return new IMUserInfo[size];
        }
    };
}
