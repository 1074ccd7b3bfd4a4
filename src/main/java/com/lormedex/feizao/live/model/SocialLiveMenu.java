/*
 * One menu entry in a social live room: a title, a drawable resource, a position, and an unread
 * count that starts at zero.
 */
package com.lormedex.feizao.live.model;

import android.support.annotation.DrawableRes;

public class SocialLiveMenu {

    @DrawableRes
    public int resId;
    public String title;
    public int pos;
    public int unreadCount;

    public SocialLiveMenu(String title, @DrawableRes int resId, int pos) {
        this.title = title;
        this.resId = resId;
        this.pos = pos;
    }
}
