/*
 * Base tab menu whose methods do nothing or return null, so a subclass overrides only what it
 * supports. LiveMenuView overrides all five.
 */
package com.lormedex.feizao.theme.view;

import android.view.View;

import com.lormedex.feizao.theme.model.HomeMenu;

import java.util.List;

public class MenuView {

    public void selectTab(int position) {

    }

    public void deselectTab(int position) {

    }

    public void setOnTabSelectedListener(OnTabSelectedListener listener) {

    }


    public interface OnTabSelectedListener{
        void onTabSelected(int position);
    }

    public View getInstance() {
        return null;
    }

    /**
     * 首页tab列表，顺序即tab位置
     */
    public List<HomeMenu> getMenus() {
        return null;
    }
}
