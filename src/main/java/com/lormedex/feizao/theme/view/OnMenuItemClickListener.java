/*
 * Callback receiving a clicked menu entry and its adapter position.
 */
package com.lormedex.feizao.theme.view;

import com.lormedex.feizao.theme.model.HomeMenu;

public interface OnMenuItemClickListener {
    void onItemClick(HomeMenu homeMenu, int position);
}
