/*
 * Builds the standard gift panel, which has four gift pages in a fixed order and sets the layout
 * for the tab strip and the anchor view. Unlike the receiver variant, it hides the receiver target
 * view and keeps no receiver selection, so its selected index is always -1.
 */
package com.lormedex.feizao.live.gift;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lormedex.feizao.live.model.LiveGift;
import com.lormedex.feizao.live.model.LiveRoomGifts;

import java.util.ArrayList;
import java.util.List;

import tv.zenlemex.core.util.AppUtils;

/**
 * 普通版礼物面板
 */
public class DefaultGiftPanelDelegate implements GiftPanelDelegate {

    @Override
    public List<LiveGiftInternalFragment> createFragments(LiveRoomGifts data) {
        // These casts need each gift list to be an ArrayList because putParcelableArrayList takes
        // one. Any other List type fails here with a ClassCastException.
        ArrayList<LiveGift> hotGifts = (ArrayList<LiveGift>) data.gifts;
        ArrayList<LiveGift> guards = (ArrayList<LiveGift>) data.guardGifts;
        ArrayList<LiveGift> fansGifts = (ArrayList<LiveGift>) data.fansGifts;

        LiveGiftInternalFragment hotFragment = new LiveGiftInternalFragment();
        Bundle hotDatum = new Bundle();
        hotDatum.putParcelableArrayList("extra_gift_list", hotGifts);
        hotFragment.setArguments(hotDatum);

        // The package page gets no arguments because it loads its own items through loadPackages.
        LivePackageGiftFragment packageFragment = new LivePackageGiftFragment();

        LiveGuardGiftFragment guardFragment = new LiveGuardGiftFragment();
        Bundle guardDatum = new Bundle();
        guardDatum.putParcelableArrayList("extra_gift_list", guards);
        guardFragment.setArguments(guardDatum);

        LiveFansGiftFragment fansFragment = new LiveFansGiftFragment();
        Bundle fansDatum = new Bundle();
        fansDatum.putParcelableArrayList("extra_gift_list", fansGifts);
        fansFragment.setArguments(fansDatum);

        // The order matters because GiftPagerAdapter titles positions 0 to 3 as hot, package,
        // guard and fans.
        List<LiveGiftInternalFragment> items = new ArrayList<>();
        items.add(hotFragment);
        items.add(packageFragment);
        items.add(guardFragment);
        items.add(fansFragment);

        return items;
    }

    @Override
    public void styleTabLayout(TabLayout tabLayout) {
        ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) tabLayout.getLayoutParams();
        // The tab strip is fixed at 200dp, twice the 100dp that the two-tab receiver panel uses.
        lp.width = AppUtils.dpToPx(200);
        tabLayout.setLayoutParams(lp);
    }

    @Override
    public void layoutAnchorView(View anchorView) {
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) anchorView.getLayoutParams();
        lp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
        lp.leftMargin = AppUtils.dpToPx(10);
        lp.bottomMargin = AppUtils.dpToPx(10);
        anchorView.setLayoutParams(lp);
    }

    @Override
    public void bindTargetView(TextView targetView) {
        // no receiver target view needs to be bound
        targetView.setVisibility(View.GONE);
    }

    /**
     * This panel has no receiver selection, so the index is ignored.
     */
    @Override
    public void setSelectedIndex(int index) {
    }

    @Override
    public int getSelectedIndex() {
        // Returns -1 whatever was passed to setSelectedIndex.
        return -1;
    }
}
