package com.lormedex.feizao.theme.view;

import android.view.View;

/**
 * Base menu whose methods do nothing. getInstance() returns null unless a subclass supplies a root
 * view.
 */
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
}
