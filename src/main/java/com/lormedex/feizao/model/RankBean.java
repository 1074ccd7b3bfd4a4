/*
 * Bundles three ranking lists, two personal RankPkBean results and a moderator flag as a
 * Parcelable. writeToParcel and the Parcel constructor must handle the fields in the same order,
 * or every later field is read from the wrong bytes.
 */
package com.lormedex.feizao.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class RankBean implements Parcelable {

	public ArrayList<RankUserBean> all;// 历史
	public ArrayList<RankUserBean> last;// 昨日
	public ArrayList<RankUserBean> week;// 上周
	public RankPkBean myWeek; // 上周我的
	public RankPkBean myAll; // 历史我的

	public boolean isModerator;
	
	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// A null list is written as a -1 length, and createTypedArrayList reads it back as null.
		dest.writeTypedList(this.all);
		dest.writeTypedList(this.last);
		dest.writeTypedList(this.week);
		// writeParcelable records the class name, so the reader needs a classloader that can load
		// RankPkBean.
		dest.writeParcelable(this.myWeek, flags);
		dest.writeParcelable(this.myAll, flags);
		// The boolean is stored as a byte, 1 or 0, and the reader treats any nonzero byte as true.
		dest.writeByte(this.isModerator ? (byte) 1 : (byte) 0);
	}

	public RankBean() {
	}

	protected RankBean(Parcel in) {
		this.all = in.createTypedArrayList(RankUserBean.CREATOR);
		this.last = in.createTypedArrayList(RankUserBean.CREATOR);
		this.week = in.createTypedArrayList(RankUserBean.CREATOR);
		this.myWeek = in.readParcelable(RankPkBean.class.getClassLoader());
		this.myAll = in.readParcelable(RankPkBean.class.getClassLoader());
		this.isModerator = in.readByte() != 0;
	}

	public static final Parcelable.Creator<RankBean> CREATOR = new Parcelable.Creator<RankBean>() {
		@Override
		public RankBean createFromParcel(Parcel source) {
			return new RankBean(source);
		}

		@Override
		public RankBean[] newArray(int size) {
			return new RankBean[size];
		}
	};
}
