/*
 * Describes one personal-page menu entry by a string resource id, a drawable resource id and a
 * position, with an unread flag that starts false.
 */
package com.lormedex.feizao.social.model;

import android.support.annotation.DrawableRes;
import android.support.annotation.StringRes;

/**
 * 个人页面的菜单
 */

public class UserMenu {
    @StringRes
    public int strId;
    @DrawableRes
    public int resId;
    public int position;

    public boolean unread;

    public UserMenu(int strId, int resId, int position) {
        this.resId = resId;
        this.strId = strId;
        this.position = position;
    }
}
