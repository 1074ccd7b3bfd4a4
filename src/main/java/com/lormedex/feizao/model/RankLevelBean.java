/*
 * Holds the user and anchor level rankings as a Parcelable. The public constructor copies its
 * input lists. The Parcel constructor rebuilds them in the order writeToParcel wrote them.
 */
package com.lormedex.feizao.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

public class RankLevelBean implements Parcelable {

    /**
     * 用户等级排名
     */
    public ArrayList<RankUserBean> userRanks;

    /**
     * 主播等级排名
     */
    public ArrayList<RankUserBean> anchorRanks;

    /**
     * Copies both arguments into new ArrayLists, so later changes to the caller's lists do not
     * reach this bean, and a null argument makes addAll throw NullPointerException.
     */
    public RankLevelBean(List<RankUserBean> userRanks, List<RankUserBean> anchorRanks) {
        this.userRanks = new ArrayList<>();
        this.anchorRanks = new ArrayList<>();
        this.userRanks.addAll(userRanks);
        this.anchorRanks.addAll(anchorRanks);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // userRanks must be written first because the Parcel constructor reads it first.
        dest.writeTypedList(this.userRanks);
        dest.writeTypedList(this.anchorRanks);
    }

    protected RankLevelBean(Parcel in) {
        this.userRanks = in.createTypedArrayList(RankUserBean.CREATOR);
        this.anchorRanks = in.createTypedArrayList(RankUserBean.CREATOR);
    }

    public static final Parcelable.Creator<RankLevelBean> CREATOR = new Parcelable.Creator<RankLevelBean>() {
        @Override
        public RankLevelBean createFromParcel(Parcel source) {
            return new RankLevelBean(source);
        }

        @Override
        public RankLevelBean[] newArray(int size) {
            return new RankLevelBean[size];
        }
    };
}
