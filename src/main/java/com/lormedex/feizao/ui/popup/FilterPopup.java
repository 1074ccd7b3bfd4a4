/*
 * Fixed-size filter menu with three choices (sent, never sent, all) that drops down from an anchor
 * view. The popup is the click listener of all three layouts and forwards the tapped view to the
 * FilterListener, which tells the choices apart by view id. The layouts and the two text views for
 * the 'all' choice are public so callers can change their content.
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
import android.widget.TextView;

import com.lormedex.feizao.R;
import com.lormedex.feizao.common.Utils;

public class FilterPopup extends PopupWindow implements OnClickListener {
	
	public interface FilterListener {
		void onFilterSelected(View v);
	}

	private Activity activity;
	private FilterListener listener;
	private View anchorView;
	public LinearLayout sendedLayout;
	public LinearLayout neverSendLayout;
	public LinearLayout allLayout;
	public TextView allText;
	public TextView allTextNum;

	public FilterPopup(Activity activity, FilterListener listener) {
		super(activity);
		this.activity = activity;
		this.listener = listener;

		this.anchorView = ((LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.pop_filter, null);
		setContentView(anchorView);
		// Width and height are both 165 dp, converted to pixels for the current density.
		setWidth(Utils.dpToPx(Float.parseFloat("165")));
		setHeight(Utils.dpToPx(Float.parseFloat("165")));
		setFocusable(true);
		setOutsideTouchable(true);
		update();
		setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		this.sendedLayout = (LinearLayout) anchorView.findViewById(R.id.filter_sended);
		this.neverSendLayout = (LinearLayout) anchorView.findViewById(R.id.filter_never_Send);
		this.allLayout = (LinearLayout) anchorView.findViewById(R.id.filter_all);
		this.allText = (TextView) anchorView.findViewById(R.id.filter_all_text);
		this.allTextNum = (TextView) anchorView.findViewById(R.id.filter_all_text_num);
		
		this.sendedLayout.setOnClickListener(this);
		this.neverSendLayout.setOnClickListener(this);
		this.allLayout.setOnClickListener(this);
	}
	
	public void show(View v) {
		if (!isShowing()) {
			// Shifted 13 dp left of the anchor's left edge; a call while already showing does
			// nothing.
			showAsDropDown(v, Utils.dpToPx(Float.parseFloat("-13")), 0);
		}
	}

	@Override
	public void onClick(View v) {
		// Every branch does the same forwarding. A null listener makes taps do nothing, and the
		// popup is not dismissed here.
		switch (v.getId()) {
		case R.id.filter_sended:
			if (this.listener != null) {
				this.listener.onFilterSelected(v);
			}
			break;
		case R.id.filter_never_Send:
			if (this.listener != null) {
				this.listener.onFilterSelected(v);
			}
			break;
		case R.id.filter_all:
			if (this.listener != null) {
				this.listener.onFilterSelected(v);
			}
			break;

		default:
			break;
		}
	}

}
