package com.lormedex.feizao.live.model.http;

/**
 * A room's welfare box activity (/roomV5/getActivities).
 */
public class WelfareBox {
    public boolean show;
    public String url;
    public String androidEffect1;
    public int timeWait;
}
