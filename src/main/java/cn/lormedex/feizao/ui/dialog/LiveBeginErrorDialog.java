package cn.lormedex.feizao.ui.dialog;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.lormedex.feizao.R;

public class LiveBeginErrorDialog extends BaseDialog implements View.OnClickListener {
	private ImageView closeButton;
	private TextView messageText;

	private String message;

	public LiveBeginErrorDialog(Context context, String message) {
		super(context, R.layout.dialog_live_begin_error);
		this.message = message;

		initialize();
	}

	public LiveBeginErrorDialog(Context context, int layoutRes, String message) {
		super(context, layoutRes);
		this.message = message;

		initialize();
	}

	private void initialize() {
		bindViews();
		bindListeners();

		updateMessage();
	}

	private void bindViews() {
		messageText = contentView.findViewById(R.id.dialog_tv_msg);
		closeButton = contentView.findViewById(R.id.dialog_btn_close);
	}

	private void bindListeners() {
		closeButton.setOnClickListener(this);
	}

	public void updateMessage() {
		messageText.setText(message);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.dialog_btn_close: {
				dialog.dismiss();
				break;
			}
		}
	}
}
