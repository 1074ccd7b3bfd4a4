/*
 * Single-method callback that reports a chosen position as an int.
 */
package com.lormedex.feizao.listener;

public interface OnPositionListener {
    void onPosition(int position);
}
