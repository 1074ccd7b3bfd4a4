/*
 * Lets the user pick how many of a gift to send. showCountPicker opens a count popup once a gift
 * has been chosen. A preset count goes straight to the caller, while the custom entry opens a
 * number pad filled in with the last count. Every chosen count passes through CountChosenRelay,
 * which stores it in selectedCount before passing it on.
 */
package com.lormedex.feizao.live.gift;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;

import com.lormedex.feizao.R;
import com.lormedex.feizao.live.model.LiveGift;
import com.lormedex.feizao.live.model.LiveGiftNum;
import com.lormedex.feizao.ui.GiftNumPadDialog;

import java.util.List;

import tv.zenlemex.core.util.AppUtils;

/**
 * 选择赠送礼物的数量
 */
public class GiftSendHelper {

    private Context context;
    private GiftCountPopWindow countPopup; // 礼物数量选择的弹窗
    private List<LiveGiftNum> countOptions; // 可选的礼物数量
    /**
     * Holds the last chosen count as text, which getSelectedCount parses.
     */
    private String selectedCount = "1"; // 赠送数量
    private LiveGift pendingGift; // 当前数量选择所对应的礼物
    private CountChosenListener pendingListener; // 当前数量选择的回调

    public GiftSendHelper(Context context) {
        this.context = context;
    }

    /**
     * Changes the given list by appending the custom-count entry, which has a null num and
     * targetPid "0". Each call adds another such entry.
     */
    public void setCountOptions(List<LiveGiftNum> giftNums) {
        this.countOptions = giftNums;
        LiveGiftNum item = new LiveGiftNum();
        item.num = null;
        item.targetPid = "0";
        item.tag = AppUtils.getString(R.string.customer);
        countOptions.add(item);
    }

    public void showCountPicker(@NonNull View alignTo, @Nullable LiveGift gift, @NonNull CountChosenListener callback) {
        // 未选中礼物 提示选择
        if (gift == null) {
            AppUtils.showToastRes(R.string.choose_send_gift_first);
        } else {
            // extra behaviors for selecting count
            pendingGift = gift;
            // The gift and callback are stored in fields so that the popup, which is built only
            // once, uses the ones from the latest call.
            pendingListener = new CountChosenRelay(callback);

            if (countPopup == null) {
                countPopup = new GiftCountPopWindow(context, (countBean) -> {

                    // goto another customer count
                    if (countBean.num == null) {
                        sendGift(pendingGift, pendingListener);
                    } else {
                        pendingListener.onCountChosen(countBean.num);
                    }
                });
            }

            if (!countPopup.isShowing()) {
                countPopup.showCentered(alignTo);

                // setItems loads the options only while the popup's list is empty, so the popup
                // keeps the list from its first showing.
                countPopup.setItems(countOptions);
            }
        }
    }

    private void sendGift(LiveGift gift, @NonNull CountChosenListener callback) {
        GiftNumPadDialog dialog = new GiftNumPadDialog(context, CountCallbackAdapter.create(callback));
        dialog.create()
                .setCancelable(false)
                .setCanceledOnTouchOutside(true);
        dialog.setGiftName(gift.name);

        // Fills in the pad with the last chosen count, which is "1" before any choice.
        dialog.setInputNum(selectedCount);
        dialog.show();
    }

    public int getSelectedCount() {
        int out = 0;
        try {
            out = Integer.parseInt(selectedCount);
        } catch (Exception e) {
        }
        return out;
    }

    public interface CountChosenListener {
        void onCountChosen(String count);
    }

    private class CountChosenRelay implements CountChosenListener {

        @NonNull
        private CountChosenListener delegate;

        public CountChosenRelay(@NonNull CountChosenListener listener) {
            this.delegate = listener;
        }

        @Override
        public void onCountChosen(String count) {
            selectedCount = count;
            delegate.onCountChosen(count);
        }
    }
}
