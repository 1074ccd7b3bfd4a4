/*
 * Holds one anchor or room entry parsed from JSON by Gson, and is Serializable so it can go
 * through Java serialization. Most fields map to JSON keys of the same name, except hotCount and
 * videoPlayUrl, whose JSON keys are set explicitly. Equality and hashing depend only on rid.
 */
package com.lormedex.feizao.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class AnchorBean implements Serializable {

	public static final String ID = "id";
	public static final String HEAD_PIC = "headPic";
	public static final String VIDEOPLAYURL = "videoPlayUrl";
	public class Tag implements Serializable {
		public String name;// 标签名
		public int id;
	}

	public static final String RID = "rid";
	public long id;
	public boolean isPlaying;
	public String nickname;
	/**
	 * 1：普通 2：小喇叭 3：卫星
	 */
	public int rType;
	public String bgColor;
	public String city;
	public String bgImg;
	public String headPic;
	public String hotIcon;

	/**
	 * Filled from the JSON key "hot_count", not from "hotCount".
	 */
	@SerializedName("hot_count")
	public int hotCount;
	public String hotBg;
	/**
	 * 1:男性 2:女性
	 */
	public int sex;

	public String cornerTxt; // 直播中


	public long rid;
	/**
	 * The JSON key is "videoPlayFlv"; the VIDEOPLAYURL constant names the Java field, not this
	 * key.
	 */
	@SerializedName("videoPlayFlv")
	public String videoPlayUrl;// 视频地址(播放地址)

	public long playStartTime;

	/**
	 * 自定义
	 */
	public boolean isSelected;

	/**
	 * 野兽小喇叭。
	 */
	public String beastCornerTxt;

	/**
	 * 野兽小喇叭正在房间内。
	 */
	public boolean beastInRoom;

	/**
	 * 在线(房间)人数，flv直播的话，需要自己设置
	 */
	@SerializedName("onlineNum")
	public int onlineNum;

	/**
	 * Folds the 64-bit rid into an int by XORing its high and low halves, for example rid
	 * 0x100000002 gives 1 ^ 2 = 3, which stays consistent with equals.
	 */
	@Override
	public int hashCode() {
		return (int) (rid ^ (rid >>> 32));
	}

	/**
	 * Two beans with the same rid are equal even if every other field differs, and the getClass
	 * check means a subclass instance never equals an AnchorBean.
	 */
	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		if (getClass() != obj.getClass())
			return false;
		AnchorBean other = (AnchorBean) obj;
		return rid == other.rid;
	}

	/**
	 * 皮肤
	 */
	public int socialType;

	/**
	 * 标签
	 */
	public List<Tag> tags;

	/**
	 * 夜兽曲高峰
	 */
	public String recommendTag;

	/**
	 * 夜兽曲高峰背景色
	 */
	public String recommendTagBgColor;

	/**
	 * 系统小号id
	 */
	public long mid;

	/**
	 * 公会公告
	 */
	public String announcement;

	/**
	 * 是否pk房
	 */
	public boolean isPk;

	/**
	 * 是否加V
	 */
	public boolean verified;
	/**
	 * V原因
	 */
	public String verifyInfo;


	/**
	 * 主播管理级别 0=非主播 1=签约主播 2=主管 3=经纪人 4=三级主播 5=普通主播 6=高级主播 7=超级主播
	 */
	public int moderatorLevel;

	/**客服QQ*/
	public String serviceQQ;

}
