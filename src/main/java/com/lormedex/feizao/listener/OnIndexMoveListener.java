/*
 * Callback that receives an item's old and new index after a move.
 */
package com.lormedex.feizao.listener;

public interface OnIndexMoveListener {
    void onIndexMoved(int from, int to);
}
