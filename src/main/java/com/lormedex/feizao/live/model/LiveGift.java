/*
 * Holds one gift: its package and item ids, count, name, price, images, type, bonus flag, corner
 * mark, description and a selection flag. All fourteen fields go through the Parcel in one shared
 * order, so a rebuilt copy keeps its selection state. toString prints only num, name and price.
 */
package com.lormedex.feizao.live.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 直播礼物展现单位bean描述类
 *
 */
public class LiveGift implements Parcelable {

    public static final int TYPE_BOX = 5;

    public String pkgItemsetId;//礼物套餐ID
    public String pid;//礼物pid
    public int num;//礼物数量
    public String id;//礼物id
    public String name;//礼物名称
    /**
     * price is kept as a string, so any arithmetic on it needs a parse by the caller.
     */
    public String price;//礼物价格
    public String img;//礼物图片
    public String imgPreview;//礼物预览大图
    public String imgEffect;//礼物动画

    //礼物类型
    public int type;

    public boolean isBonus;//是否拆红礼物

    public String cornerMark;//礼物角标

    public String description; // 礼物描述


    /**
     * 是否被选中
     */
    public boolean isSelected;

    public LiveGift() {
    }

    @Override
    public String toString() {
        return "LiveGift{" +
                "num=" + num +
                ", name='" + name + '\'' +
                ", price='" + price + '\'' +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.pkgItemsetId);
        dest.writeString(this.pid);
        dest.writeInt(this.num);
        dest.writeString(this.id);
        dest.writeString(this.name);
        dest.writeString(this.price);
        dest.writeString(this.img);
        dest.writeString(this.imgPreview);
        dest.writeString(this.imgEffect);
        // type is written as an int between imgEffect and isBonus; the constructor reads it at the
        // same position.
        dest.writeInt(this.type);
        // isBonus is stored as a byte: true writes 1 and false writes 0, and the reader maps any
        // nonzero value back to true.
        dest.writeByte(this.isBonus ? (byte) 1 : (byte) 0);
        dest.writeString(this.cornerMark);
        dest.writeString(this.description);
        // isSelected is written last and read last. A new field placed after it must also be
        // appended at the end of the constructor.
        dest.writeByte(this.isSelected ? (byte) 1 : (byte) 0);
    }

    protected LiveGift(Parcel in) {
        this.pkgItemsetId = in.readString();
        this.pid = in.readString();
        this.num = in.readInt();
        this.id = in.readString();
        this.name = in.readString();
        this.price = in.readString();
        this.img = in.readString();
        this.imgPreview = in.readString();
        this.imgEffect = in.readString();
        this.type = in.readInt();
        this.isBonus = in.readByte() != 0;
        this.cornerMark = in.readString();
        this.description = in.readString();
        this.isSelected = in.readByte() != 0;
    }

    /**
     * Creator here is Parcelable.Creator, reachable by its simple name because the class
     * implements Parcelable.
     */
    public static final Creator<LiveGift> CREATOR = new Creator<LiveGift>() {
        @Override
        public LiveGift createFromParcel(Parcel source) {
            return new LiveGift(source);
        }

        @Override
        public LiveGift[] newArray(int size) {
            return new LiveGift[size];
        }
    };
}
