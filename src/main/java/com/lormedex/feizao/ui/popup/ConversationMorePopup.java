/*
 * Drop-down menu for a conversation item, built from a layout with copy and delete entries.
 * Callers attach handlers with bindClick, which also closes the popup after each one runs, and
 * show or hide it with toggle; setActionsVisibility hides the copy entry together with its
 * separator line.
 */
package com.lormedex.feizao.ui.popup;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.lormedex.feizao.R;

public class ConversationMorePopup extends PopupWindow {
	protected View contentView;
	private TextView copyText;
	private TextView deleteText;
	protected View lineView;

	@SuppressWarnings("deprecation")
	public ConversationMorePopup(Context context) {
		super(context);
		// Inflated without a parent, so the root's own layout attributes are ignored and the
		// popup's wrap-content size applies.
		contentView = ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.pop_conversation_more_layout, null);
		setContentView(contentView);
		setWidth(LinearLayout.LayoutParams.WRAP_CONTENT);
		setHeight(LinearLayout.LayoutParams.WRAP_CONTENT);
		setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

		setFocusable(true);
		setTouchable(true);
		setOutsideTouchable(true);

		this.copyText = (TextView) contentView.findViewById(R.id.copy);
		this.deleteText = (TextView) contentView.findViewById(R.id.delete);
		
		this.lineView = (View) contentView.findViewById(R.id.line);

	}

	public void toggle(final View clickView) {
		if (!isShowing()) {
			// The x offset is half the anchor's layout-params width in pixels; for a wrap-content
			// anchor that width is -2, giving an offset of -1. The y offset is a fixed 18 px.
			showAsDropDown(clickView, clickView.getLayoutParams().width / 2, 18);
		} else {
			dismiss();
		}
	}

	public void bindClick(int resId, final OnClickListener listener) {
		contentView.findViewById(resId).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				listener.onClick(view);
				dismiss();
			}
		});
	}
	
	public void setActionsVisibility(int visiblity) {
		copyText.setVisibility(visiblity);
		lineView.setVisibility(visiblity);
	}

	@Override
	public View getContentView() {
		return contentView;
	}
}
