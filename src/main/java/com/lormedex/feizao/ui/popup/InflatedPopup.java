/*
 * Generic wrap-content drop-down popup built from any layout resource. It has helpers to toggle it
 * at an anchor, to show or hide child views by id, and to bind click handlers that close the popup
 * after they run.
 */
package com.lormedex.feizao.ui.popup;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

public class InflatedPopup extends PopupWindow {
	protected View contentView;

	public InflatedPopup(Activity activity, int resourceId) {
		super(activity);
		contentView = ((LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(resourceId, null);
		setContentView(contentView);
		setWidth(LinearLayout.LayoutParams.WRAP_CONTENT);
		setHeight(LinearLayout.LayoutParams.WRAP_CONTENT);
		setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

		setFocusable(true);
		setTouchable(true);
		setOutsideTouchable(true);

	}

	public void toggle(final View clickView) {
		if (!isShowing()) {
			// The x offset is half the anchor's layout-params width, so a wrap-content (-2) or
			// match-parent (-1) anchor gives -1 or 0 px.
			showAsDropDown(clickView, clickView.getLayoutParams().width / 2, 18);
		} else {
			dismiss();
		}
	}
	
	public void setViewVisibility(int resId, int visibility) {
		contentView.findViewById(resId).setVisibility(visibility);
	}

	/**
	 * resId must name a view inside the inflated layout. The caller's listener runs first, then
	 * the popup is dismissed.
	 */
	public void bindClick(int resId, final OnClickListener listener) {
		contentView.findViewById(resId).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				listener.onClick(view);
				dismiss();
			}
		});
	}

	@Override
	public View getContentView() {
		return contentView;
	}
}
