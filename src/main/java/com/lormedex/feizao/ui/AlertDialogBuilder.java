/*
 * Builds and shows a custom alert dialog with an optional title, an optional message and up to two
 * buttons. create() must run first, because it inflates the layout, looks up every view and makes
 * the Dialog that all other methods use. The setters fill in text and record what was configured
 * in the has* flags. show() then calls applyButtonState, which uses those flags to reveal views
 * and pick button backgrounds, and only then shows the dialog.
 */
package com.lormedex.feizao.ui;

import android.app.Dialog;
import android.content.Context;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lormedex.feizao.R;

public class AlertDialogBuilder {
    private Context context;
    private Dialog dialog;
    private LinearLayout lLayout_bg;
    private TextView txt_title;//标题
    private TextView txt_msg;//内容
    private Button btn_neg;//取消
    private Button btn_pos;//确定
    private ImageView img_line;
    private Display display;
    /**
     * These four flags are read only by applyButtonState at show time; they decide which views
     * become visible and which background selector each button gets.
     */
    private boolean hasTitle = false;//是否有标题
    private boolean hasMessage = false;//是否有message
    private boolean hasPositive = false;//是否有确定按钮
    private boolean hasNegative = false;//是否有取消按钮

    /**
     * The default display is cached here so that create can size the dialog panel from the screen
     * width.
     */
    public AlertDialogBuilder(Context context) {
        this.context = context;
        WindowManager windowManager = (WindowManager) context
                .getSystemService(Context.WINDOW_SERVICE);
        display = windowManager.getDefaultDisplay();
    }

    /**
     * Every child view starts GONE, so only what applyButtonState reveals later appears; calling
     * any setter before this method fails, because the view fields are still null.
     */
    @SuppressWarnings("deprecation")
    public AlertDialogBuilder create() {
        // 获取Dialog布局
        View view = LayoutInflater.from(context).inflate(R.layout.a_main_dialog_alertdialog_layout, null);

        // 获取自定义Dialog布局中的控件
        lLayout_bg = (LinearLayout) view.findViewById(R.id.lLayout_bg);
        txt_title = (TextView) view.findViewById(R.id.txt_title);
        txt_title.setVisibility(View.GONE);
        txt_msg = (TextView) view.findViewById(R.id.txt_msg);
        txt_msg.setVisibility(View.GONE);
        btn_neg = (Button) view.findViewById(R.id.btn_neg);
        btn_neg.setVisibility(View.GONE);
        btn_pos = (Button) view.findViewById(R.id.btn_pos);
        btn_pos.setVisibility(View.GONE);
        img_line = (ImageView) view.findViewById(R.id.img_line);
        img_line.setVisibility(View.GONE);

        // 定义Dialog布局和参数
        dialog = new Dialog(context, R.style.AlertDialogStyle);
        // After the content is set, the panel is sized to 85% of the display width with
        // wrap-content height; a 1080 px wide display gives (int)(1080 * 0.85) = 918 px.
        dialog.setContentView(view);

        // 调整dialog背景大小
        lLayout_bg.setLayoutParams(new FrameLayout.LayoutParams((int) (display.getWidth() * 0.85),
                FrameLayout.LayoutParams.WRAP_CONTENT));
        return this;
    }

    /**
     * 设置标题
     */
    public AlertDialogBuilder setTitle(String title) {
        hasTitle = true;
        // Only the empty string falls back to the default title text; any other value, null
        // included, goes straight to the TextView.
        if ("".equals(title)) {
            txt_title.setText("标题");
        } else {
            txt_title.setText(title);
        }
        return this;
    }

    /**
     * 设置内容
     */
    public AlertDialogBuilder setMessage(String msg) {
        hasMessage = true;
        if ("".equals(msg)) {
            txt_msg.setText("内容");
        } else {
            txt_msg.setText(msg);
        }
        return this;
    }

    /**
     * 设置能否取消
     */
    public AlertDialogBuilder setCancelable(boolean cancel) {
        dialog.setCancelable(cancel);
        return this;
    }

    /**
     * 设置确定键
     */
    public AlertDialogBuilder setPositiveButton(String text, final View.OnClickListener listener) {
        hasPositive = true;

        if ("".equals(text)) {
            btn_pos.setText("确定");
        } else {
            btn_pos.setText(text);
        }

        // The wrapper runs the caller's listener before dismissing, so the listener runs while the
        // dialog is still showing.
        btn_pos.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onClick(v);
                dialog.dismiss();
            }
        });

        return this;
    }

    /**
     * 设置取消键
     */
    public AlertDialogBuilder setNegativeButton(String text, final View.OnClickListener listener) {
        hasNegative = true;

        if ("".equals(text)) {
            btn_neg.setText("取消");
        } else {
            btn_neg.setText(text);
        }

        // This mirrors the positive button: the caller's listener runs first, then the dialog is
        // dismissed.
        btn_neg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onClick(v);
                dialog.dismiss();
            }
        });
        return this;
    }

    // 在显示对话框之前调整显示状态
    private void applyButtonState() {
        //无标题且无内容时处理
        if (!hasTitle && !hasMessage) {
            // With neither title nor message set, the title view shows a fallback text so the
            // dialog still has some text.
            txt_title.setText("提示");
            txt_title.setVisibility(View.VISIBLE);

        }
        if (hasTitle) {
            txt_title.setVisibility(View.VISIBLE);

        }
        if (hasMessage) {
            txt_msg.setVisibility(View.VISIBLE);
        }

        // With no button configured, the positive button is reused as a lone button with the
        // single selector and a listener that only dismisses.
        if (!hasPositive && !hasNegative) {
            btn_pos.setText("确定");
            btn_pos.setVisibility(View.VISIBLE);
            btn_pos.setBackgroundResource(R.drawable.alertdialog_single_selector);
            btn_pos.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });
        }

        // With both buttons set, each gets a left or right selector and the line image between
        // them is revealed.
        if (hasPositive && hasNegative) {
            btn_pos.setVisibility(View.VISIBLE);
            btn_pos.setBackgroundResource(R.drawable.alertdialog_right_selector);
            btn_neg.setVisibility(View.VISIBLE);
            btn_neg.setBackgroundResource(R.drawable.alertdialog_left_selector);
            img_line.setVisibility(View.VISIBLE);
        }

        if (hasPositive && !hasNegative) {
            btn_pos.setVisibility(View.VISIBLE);
            btn_pos.setBackgroundResource(R.drawable.alertdialog_single_selector);
        }

        if (!hasPositive && hasNegative) {
            btn_neg.setVisibility(View.VISIBLE);
            btn_neg.setBackgroundResource(R.drawable.alertdialog_single_selector);
        }
    }

    /**
     * Visibility is applied only here, so a setter called after show changes the text, but a
     * hidden view stays hidden until show runs again.
     */
    public void show() {
        applyButtonState();
        dialog.show();
    }

    /**
     * The null check covers a call made before create, and isShowing skips a dialog that is not on
     * screen.
     */
    public void dismiss() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }
}
