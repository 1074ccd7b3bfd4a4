/*
 * Tap callbacks raised by the album adapters: FolderAdapter uses the position-only form, and
 * PhotoGridAdapter also passes the tapped item.
 */
package com.gj.rong.album.listener;

import android.view.View;

public interface ItemClickListener {

    void onItemClick(View canvas, int position);

    void onItemLongClick(View canvas, int position);

    void onItemClick(View canvas, int position, Object data);
}
