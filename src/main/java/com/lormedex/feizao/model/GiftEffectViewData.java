/*
 * Mutable holder for what a gift effect view shows; the constructor sets only msgWhat, and the
 * other fields keep Java defaults until assigned.
 */
package com.lormedex.feizao.model;

public class GiftEffectViewData {
	public int msgWhat;
	public boolean isVisible = false;
	public String giftName;
	public String nickname;
	public String avatar;
	public int visibleTime;
	public int giftNum;
	public int totalNum;
	public int giftPrice;
	public String uid;
	public String giftId;
	public String giftIcon;
	public int groupCount;
	public boolean isActivityFlag;
	public String bonusButtonEnabled;

	public GiftEffectViewData(int msgWhat){
		this.msgWhat = msgWhat;
	}
}
