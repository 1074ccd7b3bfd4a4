/*
 * Holds name, activityId, url, version and md5 strings and copies them through a Parcel. The
 * writer and the Parcel constructor both use the order name, activityId, url, version, md5.
 * Because all five are strings, a mismatch in that order raises no error and just puts values in
 * the wrong fields.
 */
package com.lormedex.feizao.live.model;

import android.os.Parcel;
import android.os.Parcelable;

public class LiveBossEffectBean implements Parcelable {
    public LiveBossEffectBean() {
    }

    public String name;
    public String activityId;
    public String url;
    public String version;
    public String md5;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.name);
        dest.writeString(this.activityId);
        dest.writeString(this.url);
        dest.writeString(this.version);
        dest.writeString(this.md5);
    }

    protected LiveBossEffectBean(Parcel in) {
        this.name = in.readString();
        this.activityId = in.readString();
        this.url = in.readString();
        this.version = in.readString();
        this.md5 = in.readString();
    }

    /**
     * CREATOR is the static field Android looks up to rebuild a bean from a Parcel; newArray hands
     * back an array of nulls.
     */
    public static final Parcelable.Creator<LiveBossEffectBean> CREATOR = new Parcelable.Creator<LiveBossEffectBean>() {
        @Override
        public LiveBossEffectBean createFromParcel(Parcel source) {
            return new LiveBossEffectBean(source);
        }

        @Override
        public LiveBossEffectBean[] newArray(int size) {
            return new LiveBossEffectBean[size];
        }
    };
}
