/*
 * Resolves image URIs for level badges and medal images from the configuration held in AppConfig.
 * The two level methods pick a prefix, then call resolveLevelIconUri. They use "user_anchor_" only
 * when the anchor flag is set and an anchor level is non-empty; otherwise they use "userlevel_".
 * resolveLevelIconUri first looks in mLevelConfigInfo and falls back to a drawable resource URI
 * inside the app package. getMedalSample looks up the medal's file name and rate by id, then
 * prefixes the file name with usermodel_base.
 */
package com.gj.basemodule.utils;

import android.text.TextUtils;

import com.gj.basemodule.common.AppConfig;
import com.gj.basemodule.model.MedalConfigBean;
import com.gj.basemodule.model.MedalConfigSampleBean;

import java.util.List;
import java.util.Map;

import tv.zenlemex.core.util.AppUtils;

public class LevelIconHelper {
	/**
	 * Map values are cast to String, so a non-String value under "moderatorLevel" or "level"
	 * throws ClassCastException.
	 */
	public static String getLevelIconUrlFromMap(Map<String,?> data, boolean isAnchor) {
		String levelIcon;
		if(isAnchor) {
			if(!TextUtils.isEmpty((String)data.get("moderatorLevel"))) {
				levelIcon = resolveLevelIconUri("user_anchor_", (String)data.get("moderatorLevel"));
			}else {
				levelIcon =resolveLevelIconUri("userlevel_", (String)data.get("level"));
			}
		}else {
			levelIcon = resolveLevelIconUri("userlevel_", (String)data.get("level"));
		}
		return levelIcon;
	}
	/**
	 * 
	 * @param aLevel 主播等级
	 * @param level 用户等级
	 * @param isAnchor 是否是主播
	 */
	public static String getLevelIconUrlByFlag(String aLevel, String level, boolean isAnchor) {
		String levelIcon;
		if(isAnchor) {
			if(!TextUtils.isEmpty(aLevel)) {
				levelIcon = resolveLevelIconUri("user_anchor_", aLevel);
			}else {
				levelIcon = resolveLevelIconUri("userlevel_", level);
			}
		}else {
			levelIcon = resolveLevelIconUri("userlevel_", level);
		}
		return levelIcon;
	}
	
	public static String resolveLevelIconUri(String type, String levelStr) {
		String ret = AppConfig.getInstance().mLevelConfigInfo.get(type + levelStr);
		if(TextUtils.isEmpty(ret)) {
			ret = "android.resource://" + AppUtils.getPackageName() + "/drawable/" + type + levelStr;
		}
		
		return ret;
	}
	
	public static MedalConfigSampleBean getMedalSample(String id) {
		List<MedalConfigBean> medals = AppConfig.getInstance().medals;
		String fileName = null;
		float rate = 1;
		if(medals != null) {
			for(MedalConfigBean medal : medals) {
				// The first medal with a matching id wins, and a null id throws
				// NullPointerException here.
				if(id.equals(medal.getId())) {
					fileName = medal.getFileName();
					rate = medal.getRate();
					break;
				}
			}
		}
		
		// With no match or an empty name, the defaults apply: "<id>_new.png" and rate 1.
		if(TextUtils.isEmpty(fileName)) {
			fileName = id + "_new.png";
		}
		
		String url = AppConfig.getInstance().usermodel_base + fileName;
		
		return new MedalConfigSampleBean(url, rate);
	}
}
