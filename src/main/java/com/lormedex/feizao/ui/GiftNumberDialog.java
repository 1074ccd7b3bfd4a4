/*
 * Shows a number pad anchored to the bottom of the screen for choosing a gift quantity, and hands
 * the typed number to a listener on confirm. The constructor only stores the context, display and
 * listener. build inflates the layout, wires every key to one shared click listener and creates
 * the dialog, so it must run before setGiftName, setNumber, the cancel setters or show. All input
 * state lives in the text of numberText, which the keys keep at "0" when nothing is entered and
 * cap at four digits.
 */
package com.lormedex.feizao.ui;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.lormedex.feizao.FeizaoApp;
import com.lormedex.feizao.R;

/**
 * 礼物数量输入面板
 */
@SuppressLint("ResourceAsColor")
public class GiftNumberDialog {

	private Context context;
	private Dialog dialog;
	private Display display;
	
	private Button completeButton;	// 完成按钮
	private ImageView closeButton;	// 关闭按钮
	private ImageView backspaceButton;	// 退格键
	private TextView giftNameText;	// 显示礼物名称
	private TextView numberText;	// 显示已输入数量
	private TextView key1;			// 数字键盘-1 ~ 9
	private TextView key2;			// 数字键盘-1 ~ 9
	private TextView key3;			// 数字键盘-1 ~ 9
	private TextView key4;			// 数字键盘-1 ~ 9
	private TextView key5;			// 数字键盘-1 ~ 9
	private TextView key6;			// 数字键盘-1 ~ 9
	private TextView key7;			// 数字键盘-1 ~ 9
	private TextView key8;			// 数字键盘-1 ~ 9
	private TextView key9;			// 数字键盘-1 ~ 9
	private TextView key0;			// 数字键盘-0
	private TextView keyClear;		// 数字键盘-清零
	
	/**
	 * Created once with the application context when this object is constructed, and reused for
	 * each confirm of a zero quantity.
	 */
	private Toast emptyToast = Toast.makeText(FeizaoApp.appContext, R.string.paly_gift_num_empty, Toast.LENGTH_SHORT);	// 空数量提示
	
	/**
	 * One listener serves all keys and chooses its action by the clicked view's id.
	 */
	private KeypadClickListener keyListener = new KeypadClickListener();
	/**
	 * May be null, in which case the complete key only dismisses.
	 */
	private GiftNumberListener listener;	// 监听键盘完成事件

	/**
	 * 初始化控件
	 * @param context 上下文引用
	 * @param listener 添加完成事件监听
	 */
	public GiftNumberDialog(Context context, GiftNumberListener listener) {
		this.context = context;
		WindowManager windowManager = (WindowManager) context
				.getSystemService(Context.WINDOW_SERVICE);
		display = windowManager.getDefaultDisplay();
		this.listener = listener;
	}

	/**
	 * 配置控件和监听事件，返回目标对象
	 * @return 返回目标对象
	 */
	public GiftNumberDialog build() {
		// Inflated without a parent; setMinimumWidth below makes it at least as wide as the
		// display.
		View view = LayoutInflater.from(context).inflate(
				R.layout.a_pop_sendnum_layou, null);

		completeButton = (Button) view
				.findViewById(R.id.playing_gifts_bottom_btn_complete);
		completeButton.setOnClickListener(keyListener);
		closeButton = (ImageView) view.findViewById(R.id.giftback);
		closeButton.setOnClickListener(keyListener);
		backspaceButton = (ImageView) view.findViewById(R.id.giftnumBack);
		backspaceButton.setOnClickListener(keyListener);
		
		giftNameText = (TextView) view.findViewById(R.id.giftname);
		numberText = (TextView) view
				.findViewById(R.id.playing_gifts_bottom_ll_input_num);

		key1 = (TextView) view.findViewById(R.id.giftnum1);
		key1.setOnClickListener(keyListener);
		key2 = (TextView) view.findViewById(R.id.giftnum2);
		key2.setOnClickListener(keyListener);
		key3 = (TextView) view.findViewById(R.id.giftnum3);
		key3.setOnClickListener(keyListener);
		key4 = (TextView) view.findViewById(R.id.giftnum4);
		key4.setOnClickListener(keyListener);
		key5 = (TextView) view.findViewById(R.id.giftnum5);
		key5.setOnClickListener(keyListener);
		key6 = (TextView) view.findViewById(R.id.giftnum6);
		key6.setOnClickListener(keyListener);
		key7 = (TextView) view.findViewById(R.id.giftnum7);
		key7.setOnClickListener(keyListener);
		key8 = (TextView) view.findViewById(R.id.giftnum8);
		key8.setOnClickListener(keyListener);
		key9 = (TextView) view.findViewById(R.id.giftnum9);
		key9.setOnClickListener(keyListener);
		key0 = (TextView) view.findViewById(R.id.giftnum0);
		key0.setOnClickListener(keyListener);
		keyClear = (TextView) view.findViewById(R.id.giftnumClear);
		keyClear.setOnClickListener(keyListener);

		// 则重新设置当前视图窗口view的宽度
		view.setMinimumWidth(display.getWidth());

		// 定义Dialog布局和属性
		dialog = new Dialog(context, R.style.ActionSheetDialogStyle);
		dialog.setContentView(view);
		Window dialogWindow = dialog.getWindow();
		// Anchors the window to the bottom-left corner with zero offset, so the pad sits along the
		// bottom edge.
		dialogWindow.setGravity(Gravity.LEFT | Gravity.BOTTOM);
		WindowManager.LayoutParams lp = dialogWindow.getAttributes();
		lp.x = 0; // 新位置X坐标
		lp.y = 0; // 新位置Y坐标
		dialogWindow.setAttributes(lp);
		return this;
	}
	
	/**
	 * 设置当前礼物名称
	 * @param name 礼物名称
	 * @return 返回控件自身
	 */
	public GiftNumberDialog setGiftName(String name){
		// Uses a view created in build, so it must be called after build, as setNumber must be.
		giftNameText.setText(name);
		return this;
	}

	/**
	 * 设置数量值
	 * 
	 * @param number 数量
	 * @return 返回控件自身
	 */
	public GiftNumberDialog setNumber(String number) {
		numberText.setText(number);
		return this;
	}

	/**
	 * 设置是否可取消
	 * 
	 * @param cancel true: 按返回键会取消. false: 不可取消
	 * @return 返回控件自身
	 */
	public GiftNumberDialog setCancelable(boolean cancel) {
		// dialog is null until build, so this setter and setCanceledOnTouchOutside must follow it.
		dialog.setCancelable(cancel);
		return this;
	}
	
	/**
	 * 设置触摸视图外取消视图
	 * @param cancel true: 触摸视图外取消视图. false: 不取消
	 * @return 返回控件自身
	 */
	public GiftNumberDialog setCanceledOnTouchOutside(boolean cancel){
		dialog.setCanceledOnTouchOutside(cancel);
		return this;
	}

	/**
	 * 显示数量输入面板
	 */
	public void show() {
		dialog.show();
	}
	
	/**
	 * 处理数字输入
	 * @param digit 输入的数字
	 * @return 输出完成返回true ，否则返回false
	 */
	private boolean inputDigit(String digit){
		// A lone "0" is the empty state, so the digit replaces it instead of being appended;
		// pressing 0 there leaves "0", so no leading zero forms.
		if("0".equals(numberText.getText())){
			numberText.setText(digit);
			return true;
		}
		// At four or more characters, any further digit turns the value into 9999: "1234" plus "5"
		// gives "9999", not "12345".
		if(numberText.getText().length() >= 4){
			numberText.setText("9999");
			return true;
		}
		// False tells the caller to append the digit itself.
		return false;
	}

	/**
	 * 数量输入完成事件接口
	 */
	public interface GiftNumberListener {
		/**
		 * Called once for each confirmed non-zero entry, before the dialog closes.
		 */
		void onConfirm(String number);
	}
	
	/**
	 * 数字键盘点击监听器
	 */
	private class KeypadClickListener implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			// Digit keys call inputDigit first and append only when it returns false; for example,
			// "12" followed by key 3 gives "123".
			switch (v.getId()) {
			case R.id.giftnum1:
				if(!inputDigit("1")){
					numberText.setText(numberText.getText() + "1");
				}
				break;

			case R.id.giftnum2:
				if(!inputDigit("2")){
					numberText.setText(numberText.getText() + "2");
				}
				break;

			case R.id.giftnum3:
				if(!inputDigit("3")){
					numberText.setText(numberText.getText() + "3");
				}
				break;

			case R.id.giftnum4:
				if(!inputDigit("4")){
					numberText.setText(numberText.getText() + "4");
				}
				break;

			case R.id.giftnum5:
				if(!inputDigit("5")){
					numberText.setText(numberText.getText() + "5");
				}
				break;

			case R.id.giftnum6:
				if(!inputDigit("6")){
					numberText.setText(numberText.getText() + "6");
				}
				break;

			case R.id.giftnum7:
				if(!inputDigit("7")){
					numberText.setText(numberText.getText() + "7");
				}
				break;

			case R.id.giftnum8:
				if(!inputDigit("8")){
					numberText.setText(numberText.getText() + "8");
				}
				break;

			case R.id.giftnum9:
				if(!inputDigit("9")){
					numberText.setText(numberText.getText() + "9");
				}
				break;

			case R.id.giftnum0:
				if(!inputDigit("0")){
					numberText.setText(numberText.getText() + "0");
				}
				break;
				
			case R.id.giftnumBack:
				// Deleting the last character falls back to "0" instead of empty text, which keeps
				// the empty-state marker that the other branches test for.
				if (numberText.getText().length() == 1) {
					numberText.setText("0");
				} else {
					numberText.setText(numberText.getText().toString()
							.substring(0, numberText.getText().length() - 1));
				}
				break;			

			case R.id.giftnumClear:
				numberText.setText("0");
				break;

			case R.id.giftback:
				// The close key dismisses without calling the listener.
				dialog.dismiss();
				break;

			case R.id.playing_gifts_bottom_btn_complete:
				// A zero quantity is refused with a toast, and the dialog stays open.
				if("0".equals(numberText.getText())){
					emptyToast.show();
					break;
				}
				
				if (listener != null) {
					listener.onConfirm(numberText.getText().toString());
				}
				// The dialog is dismissed only after the listener has the number, and only for a
				// non-zero value.
				dialog.dismiss();
				break;
			}
		}
	}
}
