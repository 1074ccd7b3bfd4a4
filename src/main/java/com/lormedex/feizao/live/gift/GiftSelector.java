/*
 * Keeps one selected gift across all gift pages. setPagerAdapter attaches the selector to every
 * page, and the pages then report selections through onGiftSelected. The listener set by
 * setListener hears each change, and it hears null on clearSelection.
 */
package com.lormedex.feizao.live.gift;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.SpannableString;
import android.text.TextUtils;

import com.lormedex.feizao.common.toast.BonusToast;
import com.lormedex.feizao.library.util.TextBuilder;
import com.lormedex.feizao.live.model.LiveGift;

import tv.zenlemex.core.util.AppUtils;

/**
 * 对于礼物的选择由GiftSelector统一管理
 */
public class GiftSelector implements GiftSelectionListener {

    interface GiftAppliedListener {
        /**
         * 返回当前选择的礼物，如果取消选择，则返回null
         */
        void onGiftApplied(@Nullable LiveGift selectedGift);
    }

    @Nullable
    private LiveGift selectedGift; // may be null
    private GiftPagerAdapter pagerAdapter;
    private GiftAppliedListener listener;

    public void setPagerAdapter(GiftPagerAdapter adapter) {
        this.pagerAdapter = adapter;
        // Pages are attached here, so the adapter must already hold its fragments. Pages added
        // later are not attached.
        this.attachToItems();
    }

    public void setListener(@NonNull GiftAppliedListener listener) {
        this.listener = listener;
    }

    private void attachToItems() {
        for (int i = 0; i < pagerAdapter.getCount(); i++) {
            // Every page must implement GiftSelectable, or this cast fails.
            GiftSelectable gs = (GiftSelectable) pagerAdapter.getItem(i);
            gs.attachSelector(this);
        }
    }

    /**
     * 记录选中的礼物并通知监听者，礼物有描述时提示该描述
     */
    @Override
    public void onGiftSelected(int selectedFragment, LiveGift gift) {
        selectedGift = gift;
        // setListener must have been called first. gift must be non-null because its description
        // is read next.
        listener.onGiftApplied(gift);

        String description = gift.description;
        if (!TextUtils.isEmpty(description)) {
            BonusToast.show(new SpannableString(TextBuilder.build(AppUtils.getContext(), description, null, null)));
        }
    }

    public void clearSelection() {
        selectedGift = null;
        // The listener hears null before the pages clear their own selection.
        listener.onGiftApplied(null);

        for (int i = 0; i < pagerAdapter.getCount(); i++) {
            GiftSelectable gs = (GiftSelectable) pagerAdapter.getItem(i);
            gs.clearSelection();
        }
    }

    @Nullable
    public LiveGift getSelectedGift() {
        return selectedGift;
    }
}
