package com.lormedex.feizao.ui;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.lormedex.feizao.R;

/**
 * 提示对话框：标题、内容和一个确认按钮（没有设置按钮文字和确认回调时不显示按钮），由 Builder 创建
 */
public class ConfirmDialog extends Dialog {

    private final Builder builder;

    private ConfirmDialog(Builder builder) {
        super(builder.context, R.style.base_dialog);
        this.builder = builder;
        setCancelable(builder.cancelable);
        setCanceledOnTouchOutside(builder.canceledOnTouchOutside);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_confirm);
        TextView titleView = (TextView) findViewById(R.id.confirm_title);
        TextView messageView = (TextView) findViewById(R.id.confirm_message);
        Button positiveButton = (Button) findViewById(R.id.confirm_positive);

        titleView.setVisibility(TextUtils.isEmpty(builder.title) ? View.GONE : View.VISIBLE);
        titleView.setText(builder.title);
        messageView.setText(builder.message);
        messageView.setGravity(builder.messageGravity);
        positiveButton.setVisibility(TextUtils.isEmpty(builder.positiveText) && builder.onConfirmListener == null
                ? View.GONE : View.VISIBLE);
        positiveButton.setText(TextUtils.isEmpty(builder.positiveText) ? getContext().getString(R.string.confirm)
                : builder.positiveText);
        positiveButton.setOnClickListener(v -> {
            dismiss();
            if (builder.onConfirmListener != null) {
                builder.onConfirmListener.onClick(v);
            }
        });
    }

    public static class Builder {
        private final Context context;
        private String title;
        private CharSequence message;
        private int messageGravity = Gravity.START;
        private String positiveText;
        private boolean cancelable = true;
        private boolean canceledOnTouchOutside = false;
        private View.OnClickListener onConfirmListener;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        public Builder setMessage(CharSequence message) {
            this.message = message;
            return this;
        }

        public Builder setMessage(int messageRes) {
            this.message = context.getString(messageRes);
            return this;
        }

        /**
         * 确认按钮的点击回调（没有设置按钮文字时按钮显示"确定"）
         */
        public Builder setOnConfirmListener(View.OnClickListener listener) {
            this.onConfirmListener = listener;
            return this;
        }

        public Builder setMessageGravity(int gravity) {
            this.messageGravity = gravity;
            return this;
        }

        public Builder setPositiveText(String text) {
            this.positiveText = text;
            return this;
        }

        public Builder setCancelable(boolean cancelable) {
            this.cancelable = cancelable;
            return this;
        }

        public Builder setCanceledOnTouchOutside(boolean canceledOnTouchOutside) {
            this.canceledOnTouchOutside = canceledOnTouchOutside;
            return this;
        }

        public ConfirmDialog build() {
            return new ConfirmDialog(this);
        }
    }
}
