/*
 * Social-room version of the numeric-key message. It has eleven string slots keyed "0" to "1800",
 * including "240", and Gson fills each from the matching JSON key as a raw string. The Parcel
 * constructor and writeToParcel process the slots in one matching order.
 */
package com.lormedex.feizao.live.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/**
 * 直播通信协议（不要用来做播放器状态，普通房间也没有处用到播放器相关信息，因为会出现主播看的，但是别人看的是混合流的情况）
 */
public class LiveSocialRoomInfoMessageBean implements Parcelable {


    //修改昵称

    @SerializedName("0")
    public String _0;

    //禁言

    @SerializedName("1")
    public String _1;

    //踢出用户不可回

    @SerializedName("2")
    public String _2;

    //踢出房间15分钟

    @SerializedName("3")
    public String _3;

    //音乐信息

    @SerializedName("60")
    public String _60;

    //房间被封
    @SerializedName("120")
    public String _120;

    //俱乐部封禁

    @SerializedName("240")
    public String _240;

    //房间更新，禁言列表更新

    @SerializedName("300")
    public String _300;

    //开启或者关闭插件

    @SerializedName("600")
    public String _600;

    //游戏列表更新

    @SerializedName("900")
    public String _900;

    //座位上关闭/解锁

    @SerializedName("1800")
    public String _1800;


    /**
     * Reads eleven strings in the order writeToParcel writes them. _240 sits between _120 and _300
     * in both places.
     */
    protected LiveSocialRoomInfoMessageBean(Parcel in) {
        _0 = in.readString();
        _1 = in.readString();
        _2 = in.readString();
        _3 = in.readString();
        _60 = in.readString();
        _120 = in.readString();
        _240 = in.readString();
        _300 = in.readString();
        _600 = in.readString();
        _900 = in.readString();
        _1800 = in.readString();
    }

    public static final Creator<LiveSocialRoomInfoMessageBean> CREATOR = new Creator<LiveSocialRoomInfoMessageBean>() {
        @Override
        public LiveSocialRoomInfoMessageBean createFromParcel(Parcel in) {
            return new LiveSocialRoomInfoMessageBean(in);
        }

        @Override
        public LiveSocialRoomInfoMessageBean[] newArray(int size) {
            return new LiveSocialRoomInfoMessageBean[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Keep this order in step with the Parcel constructor, or every slot after a mismatch gets the
     * wrong value.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this._0);
        dest.writeString(this._1);
        dest.writeString(this._2);
        dest.writeString(this._3);
        dest.writeString(this._60);
        dest.writeString(this._120);
        dest.writeString(this._240);
        dest.writeString(this._300);
        dest.writeString(this._600);
        dest.writeString(this._900);
        dest.writeString(this._1800);
    }
}
