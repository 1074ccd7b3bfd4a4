/*
 * Shows a share sheet anchored to the bottom of the screen, whose buttons report a share target
 * code to a ShareListener. The constructor stores the listener and a dismiss listener. build
 * inflates the layout, wires each button and creates the dialog, and it must run before the
 * setters, show or dismiss. Target buttons only report a choice and leave the sheet open, while
 * the cancel button closes the sheet and then reports TYPE_CANCEL.
 */
package com.lormedex.feizao.ui;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;

import com.lormedex.feizao.R;

/**
 * 分享面板
 */
@SuppressLint("ResourceAsColor")
public class ShareDialog {
	private Context context;
	private Dialog dialog;
	private Display display;

	/**
	 * Codes passed to onShareSelected; each target button sends its own constant.
	 */
	public static final int TYPE_WEIXIN = 0;		// 微信好友
	public static final int TYPE_PENGYOUQUAN = 1;	// 微信朋友圈
	public static final int TYPE_WEIBO = 2;			// 微博
	public static final int TYPE_QQZONE = 3;		// qq空间
	public static final int TYPE_QQ = 4;			// qq好友
	public static final int TYPE_RESERVED = 5;		// 备用
	public static final int TYPE_CANCEL = 6;		// 隐藏面板
	/**
	 * Called without a null check on every button press, so it must be non-null before any button
	 * is tapped.
	 */
	private ShareListener listener;
	/**
	 * Installed on the dialog in build, so it also runs for closes by the back key, by an outside
	 * touch and by dismiss().
	 */
	private DialogInterface.OnDismissListener dismissListener;
	private Button cancelButton;

	/**
	 * 初始化控件
	 * @param context 上下文引用
	 * @param listener 添加分享选择监听
	 * @param dismissListener 添加分享面板消失监听
	 */
	public ShareDialog(Context context, ShareListener listener, DialogInterface.OnDismissListener dismissListener) {
		this.context = context;
		WindowManager windowManager = (WindowManager) context
				.getSystemService(Context.WINDOW_SERVICE);
		display = windowManager.getDefaultDisplay();
		this.listener = listener;
		this.dismissListener = dismissListener;
	}

	/**
	 * 配置控件和监听事件，返回目标对象
	 * @return 返回目标对象
	 */
	public ShareDialog build() {

		View view = LayoutInflater.from(context).inflate(
				R.layout.dialog_social_share, null);

		// 则重新设置当前视图窗口view的宽度
		view.setMinimumWidth(display.getWidth());

		// Each target listener only reports the choice; closing the sheet is left to the caller,
		// for example through dismiss().
		view.findViewById(R.id.fragment_share_weixin).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				listener.onShareSelected(TYPE_WEIXIN);
			}
		});
		view.findViewById(R.id.fragment_share_pengyouyuan).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				listener.onShareSelected(TYPE_PENGYOUQUAN);
			}
		});
		view.findViewById(R.id.fragment_share_weibo).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				listener.onShareSelected(TYPE_WEIBO);
			}
		});
		view.findViewById(R.id.fragment_share_qqzone).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				listener.onShareSelected(TYPE_QQZONE);
			}
		});
		view.findViewById(R.id.fragment_share_qq).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				listener.onShareSelected(TYPE_QQ);
			}
		});
		cancelButton = (Button) view.findViewById(R.id.btn_cancel);
		// Closes the sheet and then tells the listener the user cancelled.
		cancelButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
				listener.onShareSelected(TYPE_CANCEL);
			}
		});

		// 定义Dialog布局和属性
		dialog = new Dialog(context, R.style.ActionSheetDialogStyle);
		dialog.setContentView(view);
		dialog.setOnDismissListener(dismissListener);
		Window dialogWindow = dialog.getWindow();
		// Anchors the window to the bottom-left corner with zero offset.
		dialogWindow.setGravity(Gravity.LEFT | Gravity.BOTTOM);
		WindowManager.LayoutParams lp = dialogWindow.getAttributes();
		lp.x = 0; // 新位置X坐标
		lp.y = 0; // 新位置Y坐标
		dialogWindow.setAttributes(lp);
		return this;
	}

	/**
	 * 设置标题（当前不做任何处理）
	 * 
	 * @param title 标题
	 * @return 返回控件自身
	 */
	public ShareDialog setTitle(String title) {
		// Ignores the title and only returns this so calls can be chained.
		return this;
	}

	/**
	 * 设置是否可取消
	 * 
	 * @param cancel true: 按返回键会取消. false: 不可取消
	 * @return 返回控件自身
	 */
	public ShareDialog setCancelable(boolean cancel) {
		// dialog is null until build, so this setter and the other dialog calls must follow build.
		dialog.setCancelable(cancel);
		return this;
	}
	
	/**
	 * 设置触摸视图外取消视图
	 * @param cancel true: 触摸视图外取消视图. false: 不取消
	 * @return 返回控件自身
	 */
	public ShareDialog setCanceledOnTouchOutside(boolean cancel){
		dialog.setCanceledOnTouchOutside(cancel);
		return this;
	}

	/**
	 * 显示分享面板
	 */
	public void show() {
		dialog.show();
	}
	
	/**
	 * 隐藏分享面板
	 */
	public void dismiss(){
		// Triggers dismissListener like any other close.
		dialog.dismiss();
	}

	public interface ShareListener {
		/**
		 * 分享菜单点击事件
		 * 
		 * @param shareType
		 *            点击项的状态
		 */
		void onShareSelected(int shareType);
	}
}
