/*
 * Click callback for custom views that receives the clicked View.
 */
package com.lormedex.feizao.listener;

import android.view.View;

/**
 * 直接继承自系统的需要改动的自定义View的点击事件
 */
public interface OnViewClickListener {

	void onViewClick(View view);

}
