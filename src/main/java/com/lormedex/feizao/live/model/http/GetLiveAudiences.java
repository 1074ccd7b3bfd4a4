package com.lormedex.feizao.live.model.http;

import java.util.List;

/**
 * The users in a live room now (/room/getOnlineUsers).
 */
public class GetLiveAudiences {
    private List<LiveAudience> lists;

    public List<LiveAudience> getLists() {
        return lists;
    }
}
