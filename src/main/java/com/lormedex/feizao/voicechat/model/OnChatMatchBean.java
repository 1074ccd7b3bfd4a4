/*
 * Holds a matched user's chat data and can be written to and restored from an Android Parcel. Gson
 * fills the fields from JSON, reading nickName from the key nickname. obtainBean builds a bean
 * that carries only display data. writeToParcel and the Parcel constructor must handle the same
 * seven fields in the same order, and CREATOR lets the platform rebuild instances and arrays.
 */
package com.lormedex.feizao.voicechat.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/**
 * 随机匹配对象（另一个人） && 直接带入
 */
public class OnChatMatchBean implements Parcelable {
    public String chatId;
    public int type;            //1位随机者 3位带入(TYPE_P2P)
    public String roomId;       // 离开后带入房间
    @SerializedName("nickname")
    public String nickName;
    public String headPic;
    public String uid;

    public int uSeek; // 经过mapping
    // 属性uSeek的值对应 1：女 2：男 3：人妖 4：双性恋
    public static final int SEEK_MAPPING = 1;//mapping的值对应 0：女 1：男 2：人妖 3：双性恋
    public static final int TYPE_RANDOM = 1;
    public static final int TYPE_RANDOM2 = 2;// 推荐
    public static final int TYPE_P2P = 3;   // 外部带入

    /**
     * Every other field keeps its default: null strings and zero type and uSeek.
     */
    public static OnChatMatchBean obtainBean(String nickName, String headPic) {
        OnChatMatchBean bean = new OnChatMatchBean();
        bean.headPic = headPic;
        bean.nickName = nickName;
        return bean;
    }

    public OnChatMatchBean() {
    }

    @Override
    public int describeContents() {
        // Zero means no file descriptors are written.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.chatId);
        dest.writeInt(this.type);
        dest.writeString(this.nickName);
        dest.writeString(this.headPic);
        dest.writeString(this.uid);
        dest.writeInt(this.uSeek);
        dest.writeString(this.roomId);
    }

    /**
     * Reads fields in exactly the order writeToParcel wrote them. Adding or reordering a field
     * means changing both sides together.
     */
    protected OnChatMatchBean(Parcel in) {
        this.chatId = in.readString();
        this.type = in.readInt();
        this.nickName = in.readString();
        this.headPic = in.readString();
        this.uid = in.readString();
        this.uSeek = in.readInt();
        this.roomId = in.readString();
    }

    public static final Creator<OnChatMatchBean> CREATOR = new Creator<OnChatMatchBean>() {
        @Override
        public OnChatMatchBean createFromParcel(Parcel source) {
            return new OnChatMatchBean(source);
        }

        @Override
        public OnChatMatchBean[] newArray(int size) {
            return new OnChatMatchBean[size];
        }
    };
}
