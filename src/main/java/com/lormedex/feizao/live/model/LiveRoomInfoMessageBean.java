/*
 * Holds a room-info message whose JSON object uses numeric string keys ("0" to "1800"), and Gson
 * binds each key to its own LiveRoomInfoMsgDataBean field. The Parcel constructor reads the eleven
 * slots in the same fixed order that writeToParcel writes them, so the two lists must be changed
 * together. loadList then gathers the slots that are present into an Integer-keyed map, so callers
 * can iterate over them instead of naming each field.
 */
package com.lormedex.feizao.live.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.HashMap;
import java.util.Map;

public class LiveRoomInfoMessageBean implements Parcelable {
    @SerializedName("0")
    public LiveRoomInfoMsgDataBean _0;
    @SerializedName("1")
    public LiveRoomInfoMsgDataBean _1;
    @SerializedName("2")
    public LiveRoomInfoMsgDataBean _2;
    @SerializedName("3")
    public LiveRoomInfoMsgDataBean _3;
    @SerializedName("60")
    public LiveRoomInfoMsgDataBean _60;
    @SerializedName("120")
    public LiveRoomInfoMsgDataBean _120;
    @SerializedName("240")
    public LiveRoomInfoMsgDataBean _240;
    @SerializedName("300")
    public LiveRoomInfoMsgDataBean _300;
    @SerializedName("600")
    public LiveRoomInfoMsgDataBean _600;
    @SerializedName("900")
    public LiveRoomInfoMsgDataBean _900;
    @SerializedName("1800")
    public LiveRoomInfoMsgDataBean _1800;

    /**
     * Reused by every loadList call, which returns this same instance, so a later call clears and
     * refills a map an earlier caller may still hold. It is not parceled, so after unparceling it
     * stays empty until loadList runs.
     */
    private Map<Integer, LiveRoomInfoMsgDataBean> msgList = new HashMap<>();

    public LiveRoomInfoMessageBean() {
    }

    /**
     * Each slot is read with the data bean's class loader, in exactly the order writeToParcel
     * writes it. A slot that was null when written comes back null.
     */
    protected LiveRoomInfoMessageBean(Parcel in) {
        _0 = in.readParcelable(LiveRoomInfoMsgDataBean.class.getClassLoader());
        _1 = in.readParcelable(LiveRoomInfoMsgDataBean.class.getClassLoader());
        _2 = in.readParcelable(LiveRoomInfoMsgDataBean.class.getClassLoader());
        _3 = in.readParcelable(LiveRoomInfoMsgDataBean.class.getClassLoader());
        _60 = in.readParcelable(LiveRoomInfoMsgDataBean.class.getClassLoader());
        _120 = in.readParcelable(LiveRoomInfoMsgDataBean.class.getClassLoader());
        _240 = in.readParcelable(LiveRoomInfoMsgDataBean.class.getClassLoader());
        _300 = in.readParcelable(LiveRoomInfoMsgDataBean.class.getClassLoader());
        _600 = in.readParcelable(LiveRoomInfoMsgDataBean.class.getClassLoader());
        _900 = in.readParcelable(LiveRoomInfoMsgDataBean.class.getClassLoader());
        _1800 = in.readParcelable(LiveRoomInfoMsgDataBean.class.getClassLoader());
    }

    public static final Creator<LiveRoomInfoMessageBean> CREATOR = new Creator<LiveRoomInfoMessageBean>() {
        @Override
        public LiveRoomInfoMessageBean createFromParcel(Parcel source) {
            return new LiveRoomInfoMessageBean(source);
        }

        @Override
        public LiveRoomInfoMessageBean[] newArray(int size) {
            return new LiveRoomInfoMessageBean[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The write order here is the read order of the Parcel constructor. A new slot must go into
     * both at the same position, or every slot after it is read into the wrong field.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(this._0, flags);
        dest.writeParcelable(this._1, flags);
        dest.writeParcelable(this._2, flags);
        dest.writeParcelable(this._3, flags);
        dest.writeParcelable(this._60, flags);
        dest.writeParcelable(this._120, flags);
        dest.writeParcelable(this._240, flags);
        dest.writeParcelable(this._300, flags);
        dest.writeParcelable(this._600, flags);
        dest.writeParcelable(this._900, flags);
        dest.writeParcelable(this._1800, flags);
    }

    /**
     * Clears first so that slots set to null since the last call do not linger. Keys are the
     * numbers from the JSON keys: with only _60 and _1800 set, the map holds {60, 1800}. If every
     * slot is null, it returns an empty map. HashMap iteration does not follow key order.
     */
    public Map<Integer, LiveRoomInfoMsgDataBean> loadList() {
        msgList.clear();
        if (null != this._0) msgList.put(0, this._0);
        if (null != this._1) msgList.put(1, this._1);
        if (null != this._2) msgList.put(2, this._2);
        if (null != this._3) msgList.put(3, this._3);
        if (null != this._60) msgList.put(60, this._60);
        if (null != this._120) msgList.put(120, this._120);
        if (null != this._240) msgList.put(240, this._240);
        if (null != this._300) msgList.put(300, this._300);
        if (null != this._600) msgList.put(600, this._600);
        if (null != this._900) msgList.put(900, this._900);
        if (null != this._1800) msgList.put(1800, this._1800);

        return this.msgList;
    }
}
