package com.lormedex.feizao.ui;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.StringRes;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.lormedex.feizao.R;

/**
 * 消息提示框
 */

public class CommonConfirmDialog extends Dialog {
    private TextView messageView;
    private Button positiveButton, negativeButton;
    private ConfirmDialogBuilder builder;

    /**
     * The builder only stores values. Nothing reaches the views until the dialog's show(), not at
     * create().
     */
    public static class ConfirmDialogBuilder {
        private Context context;
        private String message, positiveText, negativeText;
        private OnClickListener negativeListener, positiveListener;
        private boolean cancelable = true;


        public ConfirmDialogBuilder(Context context) {
            super();
            this.context = context;
        }

        /**
         * @param resourceId String resource id
         * @return This builder
         */
        public ConfirmDialogBuilder setMessage(@StringRes int resourceId) {
            this.message = context.getResources().getString(resourceId);

            return this;
        }

        /**
         * Sets the message for the dialog
         *
         * @param text The message
         * @return This builder
         */
        public ConfirmDialogBuilder setMessage(String text) {
            this.message = text;
            return this;
        }


        /**
         * Sets a positive button for the dialog with a custom
         * OnClickListener
         *
         * @param text     The button text of the positive button
         * @param listener The OnClickListener for the button
         * @return This builder
         */
        public ConfirmDialogBuilder setPositiveButton(String text, final OnClickListener listener) {
            this.positiveText = text;
            this.positiveListener = listener;
            return this;
        }

        /**
         * Sets a positive button for the dialog with a custom
         * OnClickListener
         *
         * @param textId A string resource which will be used as button text of
         *               the positive button
         * @param l      The OnClickListener for the button
         * @return This builder
         */
        public ConfirmDialogBuilder setPositiveButton(@StringRes int textId, OnClickListener l) {
            return setPositiveButton(context.getString(textId), l);
        }

        /**
         * Sets a negative button for the dialog with a custom
         * OnClickListener
         *
         * @param text     The button text of the negative button
         * @param listener The OnClickListener for the button
         * @return This builder
         */
        public ConfirmDialogBuilder setNegativeButton(String text, final OnClickListener listener) {
            this.negativeText = text;
            this.negativeListener = listener;
            return this;
        }

        /**
         * Sets a negative button for the dialog with a custom
         * OnClickListener
         *
         * @param textId A string resource which will be used as button text of
         *               the negative button
         * @param l      The OnClickListener for the button
         * @return This builder
         */
        public ConfirmDialogBuilder setNegativeButton(@StringRes int textId, OnClickListener l) {
            return setNegativeButton(context.getString(textId), l);
        }

        /**
         * Stored and applied to the dialog on each show().
         */
        public ConfirmDialogBuilder setCancelable2(boolean cancelable) {
            this.cancelable = cancelable;
            return this;
        }


        public CommonConfirmDialog create() {

            CommonConfirmDialog dialog = new CommonConfirmDialog(context);
            dialog.setBuilder(this);
            return dialog;
        }


    }

    /**
     * Private, so instances only come from ConfirmDialogBuilder.create(), which also sets the
     * builder that show() requires.
     */
    private CommonConfirmDialog(@NonNull Context context) {
        super(context, R.style.base_dialog);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_common_confirm);
        messageView = (TextView) findViewById(R.id.message);
        positiveButton = (Button) findViewById(R.id.positive);
        negativeButton = (Button) findViewById(R.id.negative);
    }

    private void setBuilder(ConfirmDialogBuilder builder) {
        this.builder = builder;
    }

    @Override
    public void show() {
        // super.show() must come first. On the first show it triggers onCreate, which inflates the
        // layout and assigns the view fields; before that they are null.
        super.show();
        setCancelable(builder.cancelable);
        // Values are copied from the builder on every show. A message or button text that was
        // never set leaves that view empty.
        messageView.setText(builder.message);
        positiveButton.setText(builder.positiveText);
        negativeButton.setText(builder.negativeText);
        positiveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The dialog is dismissed before the listener runs. The listener receives this
                // dialog and BUTTON_POSITIVE; the negative button passes BUTTON_NEGATIVE.
                dismiss();
                if (builder.positiveListener != null) {
                    builder.positiveListener.onClick(CommonConfirmDialog.this, BUTTON_POSITIVE);
                }
            }
        });

        negativeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
                if (builder.negativeListener != null) {
                    builder.negativeListener.onClick(CommonConfirmDialog.this, BUTTON_NEGATIVE);
                }
            }
        });
    }
}
