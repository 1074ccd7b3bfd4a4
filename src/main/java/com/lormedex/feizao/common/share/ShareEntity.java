/*
 * Parcelable carrier of share content, so it can travel in Bundles such as the share dialog's
 * arguments.
 */
package com.lormedex.feizao.common.share;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 分享内容：标题、描述、图片、分享链接；url 为推送或 H5 页面带来的页面地址
 */
public class ShareEntity implements Parcelable {

    public String title;
    public String content;
    public String imageUrl;
    public String link;
    public String url;

    public ShareEntity() {
    }

    /**
     * Reads the fields in exactly the order writeToParcel writes them; changing only one of the
     * two orders scrambles the fields.
     */
    protected ShareEntity(Parcel in) {
        this.title = in.readString();
        this.content = in.readString();
        this.imageUrl = in.readString();
        this.link = in.readString();
        this.url = in.readString();
    }

    @Override
    public int describeContents() {
        // Holds no file descriptors, so it returns zero.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeString keeps nulls, so a null field comes back as null.
        dest.writeString(this.title);
        dest.writeString(this.content);
        dest.writeString(this.imageUrl);
        dest.writeString(this.link);
        dest.writeString(this.url);
    }

    /**
     * Required by Parcelable; Bundle.getParcelable uses it to rebuild the object.
     */
    public static final Parcelable.Creator<ShareEntity> CREATOR = new Parcelable.Creator<ShareEntity>() {
        @Override
        public ShareEntity createFromParcel(Parcel source) {
            return new ShareEntity(source);
        }

        @Override
        public ShareEntity[] newArray(int size) {
            return new ShareEntity[size];
        }
    };
}
