/*
 * Only the attribute constructor exists, so this view can be inflated from XML but not built with
 * just a context.
 */
package com.lormedex.feizao.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ProgressBar;

/**
 * 列表加载中的转圈
 */
public class LoadingProgress extends ProgressBar {

    public LoadingProgress(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
