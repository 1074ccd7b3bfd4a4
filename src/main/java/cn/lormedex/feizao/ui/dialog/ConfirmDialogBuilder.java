package cn.lormedex.feizao.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.lormedex.feizao.R;

public class ConfirmDialogBuilder {

	private Context context;
	private View contentView;
	private TextView messageView;
	private Button positiveButton;
	private Button negativeButton;
	private Dialog dialog;

	public ConfirmDialogBuilder(Context context) {
		this.context = context;

		contentView = View.inflate(context, R.layout.dialog_common_confirm, null);
		messageView = contentView.findViewById(com.sobot.chat.R.id.message);
		positiveButton = contentView.findViewById(R.id.positive);
		negativeButton = contentView.findViewById(R.id.negative);

		dialog = new Dialog(context, R.style.base_dialog);
	}

	public ConfirmDialogBuilder setMessage(int resid) {
		messageView.setText(resid);
		return this;
	}

	public ConfirmDialogBuilder setMessage(CharSequence message) {
		messageView.setText(message);
		return this;
	}

	public ConfirmDialogBuilder setPositiveButton(int resid, final DialogInterface.OnClickListener listener) {
		return setPositiveButton(context.getString(resid), listener);
	}

	public ConfirmDialogBuilder setPositiveButton(CharSequence message, final DialogInterface.OnClickListener listener) {
		positiveButton.setText(message);
		positiveButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (dialog != null) {
					dialog.dismiss();
				}
				if (listener != null) {
					listener.onClick(dialog, DialogInterface.BUTTON_POSITIVE);
				}
			}
		});
		return this;
	}

	public ConfirmDialogBuilder setNegativeButton(int resid, final DialogInterface.OnClickListener listener) {
		return setNegativeButton(context.getString(resid), listener);
	}

	public ConfirmDialogBuilder setNegativeButton(CharSequence message, final DialogInterface.OnClickListener listener) {
		negativeButton.setText(message);
		negativeButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (dialog != null) {
					dialog.dismiss();
				}
				if (listener != null) {
					listener.onClick(dialog, DialogInterface.BUTTON_NEGATIVE);
				}
			}
		});
		return this;
	}

	public Dialog show() {
		if (!TextUtils.isEmpty(positiveButton.getText())) {
			positiveButton.setVisibility(View.VISIBLE);
		}
		if (!TextUtils.isEmpty(negativeButton.getText())) {
			negativeButton.setVisibility(View.VISIBLE);
		}
		dialog.setContentView(contentView);
		dialog.show();

		return dialog;
	}

}
