/*
 * A dialog whose settings all live in a Builder. build() hands the Builder to the constructor,
 * which applies the two cancel flags at once. onCreate reads the text, gravity, line limit and
 * listeners from that same Builder object when the dialog is first created, which happens on the
 * first show(). Both buttons dismiss the dialog before calling their listener. A button with no
 * text stays hidden, except that a positive listener without text gets the ok string.
 */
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
 * 提示对话框：标题、内容、确认按钮和取消按钮（没有设置按钮文字时不显示该按钮），由 Builder 创建
 */
public class ConfirmDialog extends Dialog {

    /**
     * The Builder is kept, not copied. Changes to its text, gravity or listeners after build()
     * still take effect if they come before the dialog is first created.
     */
    private final Builder builder;

    private ConfirmDialog(Builder builder) {
        super(builder.context, R.style.base_dialog);
        this.builder = builder;
        // These two flags are read only here, so later Builder changes to them do not affect this
        // dialog.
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
        Button negativeButton = (Button) findViewById(R.id.confirm_negative);

        // An empty or null title hides the title row instead of leaving a blank gap.
        titleView.setVisibility(TextUtils.isEmpty(builder.title) ? View.GONE : View.VISIBLE);
        titleView.setText(builder.title);
        messageView.setText(builder.message);
        messageView.setGravity(builder.messageGravity);
        // maxLines of 0, the default, leaves the layout's own line limit in place.
        if (builder.maxLines > 0) {
            messageView.setMaxLines(builder.maxLines);
        }
        // 设置了按钮回调而没有文字时，按钮用"确定"
        String positiveText = TextUtils.isEmpty(builder.positiveText) && builder.positiveListener != null
                ? getContext().getString(R.string.ok) : builder.positiveText;
        // With neither text nor a listener, the button is hidden. With text but no listener, it
        // shows and only dismisses.
        positiveButton.setVisibility(TextUtils.isEmpty(positiveText) ? View.GONE : View.VISIBLE);
        positiveButton.setText(positiveText);
        positiveButton.setOnClickListener(v -> {
            dismiss();
            if (builder.positiveListener != null) {
                builder.positiveListener.onClick(v);
            }
        });
        // The negative button never gets default text, so it shows only when cancelText is
        // non-empty.
        negativeButton.setVisibility(TextUtils.isEmpty(builder.cancelText) ? View.GONE : View.VISIBLE);
        negativeButton.setText(builder.cancelText);
        negativeButton.setOnClickListener(v -> {
            dismiss();
            if (builder.negativeListener != null) {
                builder.negativeListener.onClick(v);
            }
        });
    }

    /**
     * 页面初始化时调用；对话框按需由 Builder 创建，无需预先准备
     */
    public static void init() {
    }

    public static class Builder {
        private final Context context;
        private String title;
        private CharSequence message;
        /**
         * Defaults: the message is aligned to the start, there is no line limit, and the dialog
         * can be cancelled with back but not by touching outside.
         */
        private int messageGravity = Gravity.START;
        private int maxLines;
        private String positiveText;
        private View.OnClickListener positiveListener;
        private String cancelText;
        private View.OnClickListener negativeListener;
        private boolean cancelable = true;
        private boolean canceledOnTouchOutside = false;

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

        /**
         * Resource overloads resolve the string immediately through the Builder's context.
         */
        public Builder setMessage(int messageId) {
            return setMessage(context.getString(messageId));
        }

        public Builder setMaxLines(int maxLines) {
            this.maxLines = maxLines;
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

        public Builder setConfirmText(String text) {
            return setPositiveText(text);
        }

        /**
         * setPositiveListener, setConfirmListener and setPositiveButton all end by writing
         * positiveListener. setConfirmText, setPositiveText and its resource overload all write
         * positiveText.
         */
        public Builder setConfirmListener(View.OnClickListener listener) {
            return setPositiveButton(listener);
        }

        public Builder setCancelText(String text) {
            this.cancelText = text;
            return this;
        }

        public Builder setPositiveButton(View.OnClickListener listener) {
            this.positiveListener = listener;
            return this;
        }

        /**
         * 只留一个确定按钮（没有设置文字时为"确定"）
         */
        public Builder setSingleButton(boolean singleButton) {
            // Order matters. This clears cancelText and fills an empty positive text only at call
            // time, so a later setCancelText or setNegativeText brings the cancel button back.
            // Setting positive text afterwards replaces the ok string.
            if (singleButton) {
                this.cancelText = null;
                if (TextUtils.isEmpty(positiveText)) {
                    this.positiveText = context.getString(R.string.ok);
                }
            }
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

        /**
         * Each call makes a new dialog that shares this Builder, so later setter calls also reach
         * earlier dialogs that have not been created yet.
         */
        public ConfirmDialog build() {
            return new ConfirmDialog(this);
        }

        public Builder setPositiveText(int text) {
            return setPositiveText(context.getString(text));
        }

        public Builder setNegativeText(int text) {
            return setCancelText(context.getString(text));
        }

        public Builder setPositiveListener(View.OnClickListener listener) {
            return setConfirmListener(listener);
        }

        public Builder setTitle(int titleId) {
            return setTitle(context.getString(titleId));
        }

        public Builder setNegativeText(String text) {
            return setCancelText(text);
        }

        /**
         * This is the only setter for negativeListener. The listener runs after the dialog has
         * been dismissed.
         */
        public Builder setOnNegativeClickListener(View.OnClickListener listener) {
            this.negativeListener = listener;
            return this;
        }
    }
}
