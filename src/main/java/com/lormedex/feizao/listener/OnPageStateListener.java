/*
 * Callback pair notified when a page is shown and when it is hidden.
 */
package com.lormedex.feizao.listener;

public interface OnPageStateListener {

    void onPageShow();

    void onPageHide();
}
