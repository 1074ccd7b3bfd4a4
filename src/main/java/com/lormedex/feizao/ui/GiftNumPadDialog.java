/*
 * A bottom-anchored keypad dialog for typing a gift quantity. The input view holds the amount as a
 * digit string, with "0" meaning nothing entered. Each key goes through one shared click listener.
 * Digit keys go through appendDigit, which replaces a lone "0" and caps the amount at four digits.
 * The send key passes the string to OnNumSendListener unless it is "0". create() must run before
 * any setter or show.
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

@SuppressLint("ResourceAsColor")
public class GiftNumPadDialog {

    private Context context;
    private Dialog dialog;
    private Display display;
    private Button sendButton;
    private ImageView backButton;
    private ImageView numBackButton;
    private TextView giftNameView;
    private TextView inputView;
    private TextView num1View;
    private TextView num2View;
    private TextView num3View;
    private TextView num4View;
    private TextView num5View;
    private TextView num6View;
    private TextView num7View;
    private TextView num8View;
    private TextView num9View;
    private TextView num0View;
    private TextView clearView;
    /**
     * The toast is built once from the application context and shown again on each send with an
     * empty amount.
     */
    private Toast emptyToast;
    private OnNumSendListener listener;
    /**
     * One listener instance is set on every key and dispatches on the clicked view's id.
     */
    private NumPadClickListener clickListener = new NumPadClickListener();

    public interface OnNumSendListener {
        void onSend(String num);
    }


    /**
     * The constructor stores only the context, display and listener; the views and the Dialog
     * exist only once create has run.
     */
    public GiftNumPadDialog(Context context, OnNumSendListener listener) {
        emptyToast = Toast.makeText(FeizaoApp.appContext, R.string.paly_gift_num_empty, Toast.LENGTH_SHORT);
        this.context = context;
        WindowManager windowManager = (WindowManager) context
                .getSystemService(Context.WINDOW_SERVICE);
        display = windowManager.getDefaultDisplay();
        this.listener = listener;
    }

    /**
     * Each key view is bound to the shared click listener as it is looked up, and the root view
     * gets a minimum width of the full display width.
     */
    @SuppressWarnings("deprecation")
    public GiftNumPadDialog create() {
        // 获取Dialog布局
        View view = LayoutInflater.from(context).inflate(
                R.layout.a_pop_sendnum_layou, null);

        sendButton = (Button) view.findViewById(R.id.playing_gifts_bottom_btn_complete);
        sendButton.setOnClickListener(clickListener);


        backButton = (ImageView) view.findViewById(R.id.giftback);
        backButton.setOnClickListener(clickListener);
        numBackButton = (ImageView) view.findViewById(R.id.giftnumBack);
        numBackButton.setOnClickListener(clickListener);
        giftNameView = (TextView) view.findViewById(R.id.giftname);
        inputView = (TextView) view.findViewById(R.id.playing_gifts_bottom_ll_input_num);

        num1View = (TextView) view.findViewById(R.id.giftnum1);
        num1View.setOnClickListener(clickListener);
        num2View = (TextView) view.findViewById(R.id.giftnum2);
        num2View.setOnClickListener(clickListener);
        num3View = (TextView) view.findViewById(R.id.giftnum3);
        num3View.setOnClickListener(clickListener);

        num4View = (TextView) view.findViewById(R.id.giftnum4);
        num4View.setOnClickListener(clickListener);
        num5View = (TextView) view.findViewById(R.id.giftnum5);
        num5View.setOnClickListener(clickListener);
        num6View = (TextView) view.findViewById(R.id.giftnum6);
        num6View.setOnClickListener(clickListener);

        num7View = (TextView) view.findViewById(R.id.giftnum7);
        num7View.setOnClickListener(clickListener);
        num8View = (TextView) view.findViewById(R.id.giftnum8);
        num8View.setOnClickListener(clickListener);
        num9View = (TextView) view.findViewById(R.id.giftnum9);
        num9View.setOnClickListener(clickListener);

        num0View = (TextView) view.findViewById(R.id.giftnum0);
        num0View.setOnClickListener(clickListener);
        clearView = (TextView) view.findViewById(R.id.giftnumClear);
        clearView.setOnClickListener(clickListener);

        //根据屏幕设置view宽度
        view.setMinimumWidth(display.getWidth());

        // 定义Dialog布局和参数
        dialog = new Dialog(context, R.style.ActionSheetDialogStyle);
        dialog.setContentView(view);
        Window dialogWindow = dialog.getWindow();
        // Left-bottom gravity with x and y at 0 pins the window to the bottom-left corner; with
        // the full-width minimum, it spans the bottom of the screen.
        dialogWindow.setGravity(Gravity.LEFT | Gravity.BOTTOM);
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.x = 0; // 新位置X坐标
        lp.y = 0; // 新位置Y坐标
        dialogWindow.setAttributes(lp);
        return this;
    }

    public GiftNumPadDialog setGiftName(String name) {
        giftNameView.setText(name);
        return this;
    }

    /**
     * The key handlers apply the four-digit cap only when a digit is pressed, so a longer value
     * set here stays until the next digit key turns it into "9999".
     */
    public GiftNumPadDialog setInputNum(String num) {
        inputView.setText(num);
        return this;
    }


    public GiftNumPadDialog setCancelable(boolean cancel) {
        dialog.setCancelable(cancel);
        return this;
    }

    public GiftNumPadDialog setCanceledOnTouchOutside(boolean cancel) {
        dialog.setCanceledOnTouchOutside(cancel);
        return this;
    }

    /**
     * The dialog is created only once, so reshowing it keeps the amount from the previous use.
     */
    public void show() {
        dialog.show();
    }

    /**
     * Every key handler keeps the input a non-empty string, falling back to "0" rather than
     * leaving it blank.
     */
    private class NumPadClickListener implements View.OnClickListener {

        @Override
        public void onClick(View view) {
            switch (view.getId()) {
                case R.id.giftback:
                    dialog.dismiss();
                    break;
                case R.id.playing_gifts_bottom_btn_complete:
                    // An amount of "0" shows the toast and keeps the keypad open; any other
                    // amount, such as "520", is passed as a string and the dialog closes.
                    if ("0".equals(inputView.getText())) {
                        emptyToast.show();
                    } else {
                        if (listener != null) {
                            listener.onSend(inputView.getText().toString());
                        }
                        dialog.dismiss();
                    }
                    break;
                case R.id.giftnum1:
                    // Each digit case below uses the same pattern: appendDigit handles the replace
                    // and cap cases, and a false result means the digit is appended here.
                    if (!appendDigit("1")) {
                        inputView.setText(inputView.getText() + "1");
                    }
                    break;
                case R.id.giftnum2:
                    if (!appendDigit("2")) {
                        inputView.setText(inputView.getText() + "2");
                    }
                    break;
                case R.id.giftnum3:
                    if (!appendDigit("3")) {
                        inputView.setText(inputView.getText() + "3");
                    }
                    break;
                case R.id.giftnum4:
                    if (!appendDigit("4")) {
                        inputView.setText(inputView.getText() + "4");
                    }
                    break;
                case R.id.giftnum5:
                    if (!appendDigit("5")) {
                        inputView.setText(inputView.getText() + "5");
                    }
                    break;
                case R.id.giftnum6:
                    if (!appendDigit("6")) {
                        inputView.setText(inputView.getText() + "6");
                    }
                    break;
                case R.id.giftnum7:
                    if (!appendDigit("7")) {
                        inputView.setText(inputView.getText() + "7");
                    }
                    break;
                case R.id.giftnum8:
                    if (!appendDigit("8")) {
                        inputView.setText(inputView.getText() + "8");
                    }
                    break;
                case R.id.giftnum9:
                    if (!appendDigit("9")) {
                        inputView.setText(inputView.getText() + "9");
                    }
                    break;
                case R.id.giftnumClear:
                    // Clear resets to "0", the empty state that both send and appendDigit test
                    // for.
                    inputView.setText("0");
                    break;
                case R.id.giftnum0:
                    if (!appendDigit("0")) {
                        inputView.setText(inputView.getText() + "0");
                    }
                    break;
                case R.id.giftnumBack:
                    // Backspace drops the last character, so "53" becomes "5"; a single remaining
                    // character becomes "0" instead of an empty string.
                    if (inputView.getText().length() == 1) {
                        inputView.setText("0");
                    } else {
                        inputView.setText(inputView.getText().toString()
                                .substring(0,
                                        inputView.getText().length() - 1));
                    }
                    break;
            }

        }
    }


    /**
     * Returns true when the input has already been set here. Tracing from "0": pressing 5 gives
     * "5" (replaced here), then 3 gives false and the caller appends, making "53". From "1234",
     * any digit gives "9999". Pressing 0 on "0" leaves "0".
     */
    private boolean appendDigit(String digit) {
        boolean ret = true;
        //如果等于0,直接显示；已有4位时设为9999；否则返回false由调用方在后面追加
        if ("0".equals(inputView.getText())) {
            inputView.setText(digit);

        } else if (inputView.getText().length() >= 4) {

            // A fifth digit is not appended; the amount is clamped to the four-digit maximum.
            inputView.setText("9999");

        } else {
            ret = false;
        }

        return ret;
    }
}
