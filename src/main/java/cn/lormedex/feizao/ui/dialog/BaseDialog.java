package cn.lormedex.feizao.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.View.OnClickListener;

import com.lormedex.feizao.R;

public class BaseDialog {
	protected Context context;
	protected Dialog dialog;
	protected View contentView;

	public BaseDialog(Context context, int layoutId) {
		this.context = context.getApplicationContext();
		contentView = View.inflate(context, layoutId, null);
		dialog = new Dialog(context, R.style.base_dialog);
	}

	/**
	 * 绑定点击事件
	 */
	public void bindClickListener(int viewId, OnClickListener l) {
		contentView.findViewById(viewId).setOnClickListener(new DismissingClickListener(l));
	}

	public View findView(int viewId) {
		return contentView.findViewById(viewId);
	}


	public Dialog show() {
		dialog.setContentView(contentView);
		dialog.show();

		return dialog;
	}

	public boolean isShowing(){
		return dialog.isShowing();
	}

	public void dismiss() {
		dialog.dismiss();
	}

	public class DismissingClickListener implements OnClickListener {
		private OnClickListener l;

		public DismissingClickListener(OnClickListener l) {
			this.l = l;
		}

		@Override
		public void onClick(View v) {
			if (dialog != null) {
				dialog.dismiss();
			}
			if (l != null) {
				l.onClick(v);
			}
		}
	}
}
