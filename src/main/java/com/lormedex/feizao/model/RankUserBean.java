/*
 * Holds one ranked user or anchor entry and is Parcelable. The two parcel methods use an order
 * that differs from the field declaration order, and each must match the other.
 */
package com.lormedex.feizao.model;

import android.os.Parcel;
import android.os.Parcelable;

public class RankUserBean implements Parcelable {

	public String headPic;
	public String mid;
	public String uid;
	public String winCount;
	/**
	 * Starts at 0, so a user with no count parcels as 0.
	 */
	public int hot_count = 0;
	public String nickname;
	public int moderatorLevel;// 0非主播 1签约主播 2主管 3经纪人 4三级主播 5普通主播 6高级主播 7超级主播
	public int rid;// 排名

	public int level;// 等级
	
	//V标 
	public boolean verified;
	public String verifyInfo;
	
	
	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// The write order is headPic, moderatorLevel, level, hot_count, nickname, mid, uid,
		// verified, verifyInfo, winCount, rid; a new field must be added at the same position here
		// and in the Parcel constructor.
		dest.writeString(this.headPic);
		dest.writeInt(this.moderatorLevel);
		dest.writeInt(this.level);
		dest.writeInt(this.hot_count);
		dest.writeString(this.nickname);
		dest.writeString(this.mid);
		dest.writeString(this.uid);
		// Stored as a byte, 1 or 0, because the constructor reads it with readByte.
		dest.writeByte(this.verified ? (byte) 1 : (byte) 0);
		dest.writeString(this.verifyInfo);
		dest.writeString(this.winCount);
		dest.writeInt(this.rid);
	}

	public RankUserBean() {
	}

	/**
	 * Reads in writeToParcel's order, not in field order; reading one int where a string was
	 * written shifts every later value.
	 */
	protected RankUserBean(Parcel in) {
		this.headPic = in.readString();
		this.moderatorLevel = in.readInt();
		this.level = in.readInt();
		this.hot_count = in.readInt();
		this.nickname = in.readString();
		this.mid = in.readString();
		this.uid = in.readString();
		this.verified = in.readByte() != 0;
		this.verifyInfo = in.readString();
		this.winCount = in.readString();
		this.rid = in.readInt();
	}

	public static final Parcelable.Creator<RankUserBean> CREATOR = new Parcelable.Creator<RankUserBean>() {
		@Override
		public RankUserBean createFromParcel(Parcel source) {
			return new RankUserBean(source);
		}

		@Override
		public RankUserBean[] newArray(int size) {
			return new RankUserBean[size];
		}
	};
}
