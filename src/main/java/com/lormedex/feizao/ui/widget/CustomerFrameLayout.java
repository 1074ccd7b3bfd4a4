package com.lormedex.feizao.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * The frame layout that root layouts such as ScrollRootLayout extend.
 */
public class CustomerFrameLayout extends FrameLayout {

    public CustomerFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
