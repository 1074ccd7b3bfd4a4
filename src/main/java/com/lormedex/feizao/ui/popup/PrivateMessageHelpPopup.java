/*
 * Help popup of 292 by 400 dp, inflated from a fixed layout and shown centered over the activity's
 * window. It is focusable and outside-touchable, so a tap outside it closes it.
 */
package com.lormedex.feizao.ui.popup;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.PopupWindow;

import com.lormedex.feizao.R;
import com.lormedex.feizao.common.Utils;

public class PrivateMessageHelpPopup extends PopupWindow {

	private Activity activity;
	private View view;

	public PrivateMessageHelpPopup(Activity activity) {
		super(activity);
		this.activity = activity;

		this.view = ((LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.pop_private_message_help, null);
		setContentView(view);
		setWidth(Utils.dpToPx(Float.parseFloat("292")));
		setHeight(Utils.dpToPx(Float.parseFloat("400")));
		setFocusable(true);
		setOutsideTouchable(true);
		update();
		setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
	}

	public void show(View v) {
		if (!isShowing()) {
			// Anchored to the decor view with no offset; a second call while showing is ignored.
			showAtLocation(activity.getWindow().getDecorView(), Gravity.CENTER, 0, 0);
		}
	}

}
