/*
 * The bottom menu used in audio rooms. newInstance stores the host and share flags as arguments,
 * the base class reads them in onCreate, and this override builds the item list from them and from
 * the user's effect setting once the view is created. Each item carries a type code that the click
 * listener receives. In a host dialog with sharing on, the list is share, manage, mute all, unmute
 * all and effect, which fills one row of the five-column grid.
 */
package com.lormedex.feizao.live.ui;

import android.os.Bundle;

import com.lormedex.feizao.R;
import com.lormedex.feizao.config.UserInfoConfig;
import com.lormedex.feizao.live.model.SocialLiveMenu;

import java.util.ArrayList;
import java.util.List;

import tv.zenlemex.core.util.AppUtils;

public class SocialLiveAudioMenuDialog extends SocialLiveMenuDialog {

    public boolean audioMode = false;

    /**
     * Use this factory instead of the constructor: the base onCreate reads getArguments without a
     * null check, so a dialog created without a bundle would fail there.
     */
    public static SocialLiveAudioMenuDialog newInstance(boolean isHost, boolean showShare) {
        SocialLiveAudioMenuDialog dialog = new SocialLiveAudioMenuDialog();
        Bundle bundle = new Bundle();
        bundle.putBoolean("extra_host", isHost);
        bundle.putBoolean(KEY_SHOW_SHARE, showShare);
        dialog.setArguments(bundle);
        return dialog;
    }


    @Override
    protected void addMenuItems() {
        List<SocialLiveMenu> items = new ArrayList<>();
        if (showShare) {
            // Share has type -1.
            SocialLiveMenu menuShare = new SocialLiveMenu(AppUtils.getString(R.string.share), R.drawable.btn_live_share_selector, -1);
            items.add(menuShare);
        }
        if (isHost) {
            // Type 1 means manage here but reversal in the base menu, so a click listener has to
            // know which dialog it is attached to.
            SocialLiveMenu menuChange = new SocialLiveMenu(AppUtils.getString(R.string.manage_social_controller), R.drawable.btn_live_manage_selector, 1);
            SocialLiveMenu menuAllVideoOff = new SocialLiveMenu(AppUtils.getString(R.string.mute_all_anchors), R.drawable.btn_live_quiet_selector, 2);
            SocialLiveMenu menuAllVideoOn = new SocialLiveMenu(AppUtils.getString(R.string.unmute_all_anchors), R.drawable.btn_live_voice_selector, 3);
            items.add(menuChange);
            items.add(menuAllVideoOff);
            items.add(menuAllVideoOn);
        }

        // The effect item's label and icon show the current setting, and its type is 5 in both
        // states.
        boolean isEffectOpen = UserInfoConfig.getInstance().isSocialLiveEffectOpen;
        SocialLiveMenu menuSensitiveEffect = new SocialLiveMenu(isEffectOpen?AppUtils.getString(R.string.close_effect):AppUtils.getString(R.string.open_effect),
                isEffectOpen?R.drawable.btn_live_effect_close_selector:R.drawable.btn_live_effect_open_selector, 5);
        items.add(menuSensitiveEffect);
        submitItems(items);
    }

    public boolean isDialogShowing() {
        // getDialog is null before the dialog is created and after it is destroyed, so that case
        // counts as not showing.
        return getDialog() != null && getDialog().isShowing();
    }

}
