/*
 * Holds a winner, a loser and a win rate, and is Parcelable. The Parcel constructor reads the
 * three values in exactly the order writeToParcel writes them.
 */
package com.lormedex.feizao.model;

import android.os.Parcel;
import android.os.Parcelable;

public class RankPkBean implements Parcelable {

    public String winner;// 领到冠军
    public String loser;// 打败
    public float winRate;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Must stay in step with the reads in the Parcel constructor: string, string, float.
        dest.writeString(this.winner);
        dest.writeString(this.loser);
        dest.writeFloat(this.winRate);
    }

    public RankPkBean() {
    }

    protected RankPkBean(Parcel in) {
        this.winner = in.readString();
        this.loser = in.readString();
        this.winRate = in.readFloat();
    }

    public static final Parcelable.Creator<RankPkBean> CREATOR = new Parcelable.Creator<RankPkBean>() {
        @Override
        public RankPkBean createFromParcel(Parcel source) {
            return new RankPkBean(source);
        }

        @Override
        public RankPkBean[] newArray(int size) {
            return new RankPkBean[size];
        }
    };
}
