/*
 * Describes what differs between the standard and receiver gift panels: which gift pages exist,
 * the tab and anchor layout, the receiver target view and the selected receiver index.
 */
package com.lormedex.feizao.live.gift;

import android.support.design.widget.TabLayout;
import android.view.View;
import android.widget.TextView;

import com.lormedex.feizao.live.model.LiveRoomGifts;

import java.util.List;

/**
 * 两套礼物页面的差异
 */
public interface GiftPanelDelegate {
    List<LiveGiftInternalFragment> createFragments(LiveRoomGifts data);

    void styleTabLayout(TabLayout tabLayout);

    void layoutAnchorView(View anchorView);

    void bindTargetView(TextView targetView);

    void setSelectedIndex(int index);

    int getSelectedIndex();
}
