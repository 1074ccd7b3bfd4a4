/*
 * Callbacks an adapter makes to its host when a row is clicked, selected or long-pressed.
 */
package com.lormedex.feizao.album.listener;

import android.view.View;

public interface ItemClickListener {
    void onItemClick(View view, int position);

    void onItemSelected(View view, int position, Object item);

    void onItemLongClick(View view, int position);
}
