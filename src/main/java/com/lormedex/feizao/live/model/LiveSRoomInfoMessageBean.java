/*
 * String-valued variant of the numeric-key room message. It has ten slots keyed "0" to "1800" with
 * no "240" slot, and each holds its payload as a raw string. Parceling writes and reads the slots
 * in one shared fixed order.
 */
package com.lormedex.feizao.live.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class LiveSRoomInfoMessageBean implements Parcelable {

    /**
     * 切换房间房间ID
     */
    @SerializedName("0")
    public String _0;
    /**
     * 远程静音
     */
    @SerializedName("1")
    public String _1;
    /**
     * 放麦给管理
     */
    @SerializedName("2")
    public String _2;
    /**
     * 水瓶关闭房间
     */
    @SerializedName("3")
    public String _3;
    /**
     * 感恩节之夜特殊暗号
     */
    @SerializedName("60")
    public String _60;
    /**
     * 飞星榜入场及飞星心情值价格提示
     */
    @SerializedName("120")
    public String _120;
    /**
     * 播放的音乐信息
     */
    @SerializedName("300")
    public String _300;
    /**
     * 守护发生变化
     */
    @SerializedName("600")
    public String _600;
    /**
     * 开始pk
     */
    @SerializedName("900")
    public String _900;
    /**
     * pk结束
     */
    @SerializedName("1800")
    public String _1800;

    /**
     * Reads ten strings in the same order writeToParcel writes them. Because there is no "240"
     * slot, this layout is not interchangeable with the eleven-slot room message classes.
     */
    protected LiveSRoomInfoMessageBean(Parcel in) {
        _0 = in.readString();
        _1 = in.readString();
        _2 = in.readString();
        _3 = in.readString();
        _60 = in.readString();
        _120 = in.readString();
        _300 = in.readString();
        _600 = in.readString();
        _900 = in.readString();
        _1800 = in.readString();
    }

    public static final Creator<LiveSRoomInfoMessageBean> CREATOR = new Creator<LiveSRoomInfoMessageBean>() {
        @Override
        public LiveSRoomInfoMessageBean createFromParcel(Parcel in) {
            return new LiveSRoomInfoMessageBean(in);
        }

        @Override
        public LiveSRoomInfoMessageBean[] newArray(int size) {
            return new LiveSRoomInfoMessageBean[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Each slot is written as a string, null included, in declaration order. Adding or reordering
     * a field means making the same change in the Parcel constructor.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this._0);
        dest.writeString(this._1);
        dest.writeString(this._2);
        dest.writeString(this._3);
        dest.writeString(this._60);
        dest.writeString(this._120);
        dest.writeString(this._300);
        dest.writeString(this._600);
        dest.writeString(this._900);
        dest.writeString(this._1800);
    }
}
