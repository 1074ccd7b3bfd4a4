/*
 * Adapts a GiftSendHelper count listener to the number pad's send listener, so a number typed in
 * GiftNumPadDialog is passed on unchanged as the chosen count string.
 */
package com.lormedex.feizao.live.gift;

import com.lormedex.feizao.ui.GiftNumPadDialog;

final class CountCallbackAdapter implements GiftNumPadDialog.OnNumSendListener {

    private final GiftSendHelper.CountChosenListener callback;

    private CountCallbackAdapter(GiftSendHelper.CountChosenListener callback) {
        this.callback = callback;
    }

    static GiftNumPadDialog.OnNumSendListener create(GiftSendHelper.CountChosenListener callback) {
        return new CountCallbackAdapter(callback);
    }

    @Override
    public void onSend(String num) {
        callback.onCountChosen(num);
    }
}
