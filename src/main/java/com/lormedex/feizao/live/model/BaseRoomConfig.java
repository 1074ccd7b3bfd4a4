package com.lormedex.feizao.live.model;

/**
 * What a room's config (/roomV5/getConfig and the social rooms') says about sharing the room:
 * the mini-program, and the title, text, link and picture of a share.
 */
public class BaseRoomConfig {
    public LiveMiniAppBean shareMp;
    public String shareTitle;
    public String shareContent;
    public String shareUrl;
    public String sharePic;
}
