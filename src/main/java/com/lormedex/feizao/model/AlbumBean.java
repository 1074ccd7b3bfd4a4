/*
 * Holds a Gson-mapped photo record that can travel in a Parcel or by Java serialization. The
 * Parcel constructor and writeToParcel handle the same five fields in the same order.
 */
package com.lormedex.feizao.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * 相册里的一张照片。url 是服务器上的地址，path 是本机文件路径；status 为 -1 的照片不展示。
 * extraCount 只在本地用：预览里最后一张照片上显示的剩余张数。full 只在上传的回答里：上传后的资料完整度。
 * Parcelable 用于 Bundle 里的列表，Serializable 用于 Intent.putExtra 的 ArrayList。
 */
public class AlbumBean implements Parcelable, Serializable {

    @SerializedName("id")
    private int id;
    @SerializedName("url")
    private String url;
    @SerializedName("path")
    private String path;
    @SerializedName("status")
    private int status;
    /**
     * Not written to the Parcel, so it is null after a Parcel round trip. Java serialization keeps
     * it.
     */
    @SerializedName("full")
    private String full;

    private int extraCount;

    public AlbumBean() {
    }

    /**
     * The read order must match writeToParcel exactly: id, url, path, status, extraCount. Any
     * mismatch shifts every later value.
     */
    protected AlbumBean(Parcel in) {
        id = in.readInt();
        url = in.readString();
        path = in.readString();
        status = in.readInt();
        extraCount = in.readInt();
    }

    public int getId() {
        return id;
    }

    public String getUrl() {
        return url;
    }

    public String getPath() {
        return path;
    }

    public int getStatus() {
        return status;
    }

    public String getFull() {
        return full;
    }

    public int getExtraCount() {
        return extraCount;
    }

    public void setExtraCount(int extraCount) {
        this.extraCount = extraCount;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeString(url);
        dest.writeString(path);
        dest.writeInt(status);
        dest.writeInt(extraCount);
    }

    /**
     * Parcelable requires this static CREATOR to rebuild instances and arrays from a Parcel.
     */
    public static final Creator<AlbumBean> CREATOR = new Creator<AlbumBean>() {
        @Override
        public AlbumBean createFromParcel(Parcel source) {
            return new AlbumBean(source);
        }

        @Override
        public AlbumBean[] newArray(int size) {
            return new AlbumBean[size];
        }
    };
}
