/*
 * Keeps one process-wide MenuView. getInstance creates the manager once and ignores the context,
 * and setView stores the view and returns the manager for chaining.
 */
package com.lormedex.feizao.theme;

import android.content.Context;

import com.lormedex.feizao.theme.view.MenuView;

public class ThemeManager {

    private MenuView view;

    private static ThemeManager instance;

    private ThemeManager(Context context) {
    }

    public static synchronized ThemeManager getInstance(Context context) {
        if (instance == null) {
            synchronized (ThemeManager.class) {
                instance = new ThemeManager(context);
            }
        }
        return instance;
    }

    public ThemeManager setView(MenuView viewReal) {
        this.view = viewReal;
        return this;
    }

    public MenuView getView() {

        // When no view is stored, each call returns a new MenuView that is not kept.
        return view != null ? view : new MenuView();
    }

}
