package com.lormedex.feizao.live.model.http;

/**
 * The room a swipe leads to (/room/slideUpOrDown): its id, its anchor and its stream.
 */
public class SlideLiveRoom {
    private String rid;
    private String mid;
    private String videoPlayUrl;

    public String getRid() {
        return rid;
    }

    public String getMid() {
        return mid;
    }

    public String getVideoPlayUrl() {
        return videoPlayUrl;
    }
}
