/*
 * Dialog for buying or using a conversation prop. It shows the other user's head image, a button
 * whose label depends on the ticket count, and a coloured count line. Taps on the button or on the
 * profile text go to an OnViewClickListener set with setListener; contentView and context come
 * from BaseDialog.
 */
package com.lormedex.feizao.ui.popup;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Paint;
import android.os.Handler;
import android.os.Message;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import cn.lormedex.feizao.ui.dialog.BaseDialog;
import com.lormedex.feizao.R;
import com.lormedex.feizao.listener.OnViewClickListener;
import com.gj.basemodule.image.ImageLoader;

public class PropBuyPopup extends BaseDialog implements OnClickListener {

	public Button buyTicketButton;
	private TextView ticketNumText;
	private TextView personInfoText;

	private ImageView headImage;
	private OnViewClickListener listener;
	private Handler handler2 = new NoopHandler();

	@SuppressLint("HandlerLeak")
	private class NoopHandler extends Handler {
		@Override
		public void handleMessage(Message msg) {

		}
	};

	public PropBuyPopup(Context context,String headImageURL) {
		super(context, R.layout.pop_conversation_prop_buy);

		this.buyTicketButton = (Button) contentView.findViewById(R.id.conversation_buy_ticket);
		this.ticketNumText = (TextView) contentView.findViewById(R.id.conversation_ticket_num);
		this.personInfoText = (TextView) contentView.findViewById(R.id.btn_person_info);
		// setFlags replaces every existing paint flag, so anti-aliasing is switched back on right
		// after it.
		personInfoText.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
		personInfoText.getPaint().setAntiAlias(true);
		this.headImage = (ImageView) contentView.findViewById(R.id.private_message_user_head);

		this.buyTicketButton.setOnClickListener(this);
		this.personInfoText.setOnClickListener(this);

		String url = headImageURL;
		if (url != null) {
			if (url.indexOf("://") == -1) {
				url = "file://" + url;
			}
			ImageLoader.getInstance().loadImage(this.context, headImage, url);
		}

	}

	public void setTicketCount(String count) {
		// count must parse as an integer, or Integer.valueOf throws NumberFormatException. Above 0
		// the button offers to use a prop, otherwise to buy one.
		if (Integer.valueOf(count) > 0) {
			this.buyTicketButton.setText(R.string.live_conversation_use_prop);
		} else {
			this.buyTicketButton.setText(R.string.live_conversation_buy_prop);
		}
		this.buyTicketButton.setEnabled(true);

		String ticketTips = String.format(context.getString(R.string.popwindow_conversation_prop_result_num), count);
		SpannableString s = new SpannableString(ticketTips);
		// The text must contain 张 after its first character. Character 0 and everything after 张
		// are grey, the range from index 2 through 张 is highlighted, and index 1 keeps the default
		// colour.
		s.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.a_text_color_da500e)), 2, ticketTips.indexOf("张") + 1, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
		s.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.a_text_color_999999)), 0, 1, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
		s.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.a_text_color_999999)), ticketTips.indexOf("张") + 1, s.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
		this.ticketNumText.setText(s);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Both targets go to the same listener, which must tell them apart by view id; the dialog
		// itself is not closed here.
		case R.id.conversation_buy_ticket:
		case R.id.btn_person_info:
			if (this.listener != null) {
				this.listener.onViewClick(v);
			}
			break;
		default:
			break;
		}
	}

	public void setListener(OnViewClickListener listener) {
		this.listener = listener;
	}

}
