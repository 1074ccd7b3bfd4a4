package com.lormedex.feizao.danmu.DanmuBase;

import org.json.JSONObject;

/**
 * One barrage as the room socket sends it: its text (which may hold images), the icon before it,
 * its background picture, the room it comes from and that room's type. The whole object is kept
 * as the data a click on the item hands on.
 */
public class DanmakuData {
    public String content;
    public String iconUrl;
    public String backgroundUrl;
    public String rid;
    public String liveType;
    public JSONObject clickData;

    public DanmakuData(JSONObject json) {
        clickData = json;
        content = json.optString("content");
        iconUrl = json.optString("iconUrl");
        backgroundUrl = json.optString("backgroundUrl");
        rid = json.optString("rid");
        liveType = json.optString("liveType");
    }
}
