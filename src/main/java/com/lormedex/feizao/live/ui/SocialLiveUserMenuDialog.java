/*
 * The viewer's bottom menu, with a messages item that carries an unread count and an effect
 * toggle. newInstance turns host and share off and stores the unread count and the effect state as
 * arguments, which addMenuItems reads when the view is created.
 */
package com.lormedex.feizao.live.ui;

import android.os.Bundle;

import com.lormedex.feizao.R;
import com.lormedex.feizao.live.model.SocialLiveMenu;

import java.util.ArrayList;
import java.util.List;

import tv.zenlemex.core.util.AppUtils;

/**
 * 底部菜单
 */
public class SocialLiveUserMenuDialog extends SocialLiveMenuDialog {
    public static String KEY_UNREAD ="isUnread";
    public static String KEY_OPEN_EFFECT ="isOpenEffect";

    public static SocialLiveUserMenuDialog newInstance(int unread, boolean isOpenEffect) {
        SocialLiveUserMenuDialog dialog = new SocialLiveUserMenuDialog();
        Bundle bundle = new Bundle();
        // Both flags are set so that the base onCreate reads defined values, although the override
        // below does not use them.
        bundle.putBoolean("extra_host", false);
        bundle.putBoolean(KEY_SHOW_SHARE, false);
        bundle.putInt(KEY_UNREAD, unread);
        bundle.putBoolean(KEY_OPEN_EFFECT, isOpenEffect);
        dialog.setArguments(bundle);
        return dialog;
    }

    @Override
    protected void addMenuItems() {
        List<SocialLiveMenu> items = new ArrayList<>();
        SocialLiveMenu menuMsg = new SocialLiveMenu(AppUtils.getString(R.string.message), R.drawable.btn_live_more_message_selector, 0);
        // getInt returns 0 when the key is absent, so the message item then has no unread count.
        menuMsg.unreadCount = getArguments().getInt(KEY_UNREAD);

        SocialLiveMenu menuEffect;
        // The effect state comes from the arguments rather than the user config, so it reflects
        // the moment the dialog was created. Either label uses type 1.
        if (getArguments().getBoolean(KEY_OPEN_EFFECT)) {
            menuEffect = new SocialLiveMenu(AppUtils.getString(R.string.close_effect), R.drawable.btn_live_effect_close_selector, 1);
        } else {
            menuEffect = new SocialLiveMenu(AppUtils.getString(R.string.open_effect), R.drawable.btn_live_effect_open_selector, 1);
        }
        items.add(menuMsg);
        items.add(menuEffect);
        submitItems(items);
    }
}
