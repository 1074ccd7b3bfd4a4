/*
 * Builds a simple dialog with a message, a positive button, an optional negative button and an
 * optional custom content view. The nested Builder fills one DialogParams object, build attaches
 * it to a new dialog, and show applies it. The layout's views are looked up in onCreate, and every
 * apply step runs after super.show(), which creates the dialog on first show, so the views exist
 * by then.
 */
package com.lormedex.feizao.fansmedal.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.ColorInt;
import android.support.annotation.LayoutRes;
import android.support.annotation.NonNull;
import android.support.annotation.StringRes;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.lormedex.feizao.R;

/**
 * 通用对话框，参数通过 {@link Builder} 设置
 */
@Deprecated
public class CommonDialog extends Dialog {

    private TextView messageView;
    private Button positiveButton;
    private Button negativeButton;
    private FrameLayout contentLayout;
    /**
     * Set only through Builder.build; show reads every setting from this object.
     */
    private DialogParams params;

    /**
     * Applies the base_dialog theme; the layout itself is inflated later in onCreate.
     */
    public CommonDialog(@NonNull Context context) {
        super(context, R.style.base_dialog);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_beauty);
        messageView = (TextView) findViewById(R.id.tv_message);
        positiveButton = (Button) findViewById(R.id.btn_positive);
        negativeButton = (Button) findViewById(R.id.btn_negative);
        contentLayout = (FrameLayout) findViewById(R.id.fl_content);
    }

    @Override
    public void show() {
        // super.show() comes first so onCreate has found the views before they are configured; a
        // later show applies all settings again.
        super.show();
        applyMessage();
        bindPositiveButton(params.positiveListener);
        bindNegativeButton(params.negativeListener);
        applyButtonBackgrounds();
        applyPositiveTextColor();
        addContentView(params.contentView);
    }

    /**
     * A colour of 0 counts as not set, and the layout's colour stays.
     */
    private void applyPositiveTextColor() {
        if (params.positiveTextColor != 0) {
            positiveButton.setTextColor(params.positiveTextColor);
        }
    }

    /**
     * A null drawable leaves that button with its layout background.
     */
    private void applyButtonBackgrounds() {
        if (params.positiveBackground != null) {
            positiveButton.setBackgroundDrawable(params.positiveBackground);
        }
        if (params.negativeBackground != null) {
            negativeButton.setBackgroundDrawable(params.negativeBackground);
        }
    }

    /**
     * Also applies the touch-outside setting, which defaults to true. A null or empty message
     * keeps the layout's text, and a gravity of 0 keeps the layout's gravity.
     */
    private void applyMessage() {
        setCanceledOnTouchOutside(params.cancelableOnTouchOutside);
        if (!TextUtils.isEmpty(params.message)) {
            messageView.setText(params.message);
        }
        if (params.messageGravity != 0) {
            messageView.setGravity(params.messageGravity);
        }
    }

    /**
     * The container is cleared before adding, so a repeated show does not try to add the same view
     * to it twice. With setSize, a width or height of 0 or less falls back to MATCH_PARENT and
     * WRAP_CONTENT; for example, setSize(0, 300) gives full width and a height of 300 px. Without
     * setSize, the view is added with FrameLayout's default params.
     */
    private void addContentView(View contentView) {
        if (contentView != null) {
            contentLayout.removeAllViews();
            if (params.hasSize) {
                int width = params.width <= 0 ? ViewGroup.LayoutParams.MATCH_PARENT : params.width;
                int height = params.height <= 0 ? ViewGroup.LayoutParams.WRAP_CONTENT : params.height;
                FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(width, height);
                contentLayout.addView(contentView, layoutParams);
            } else {
                contentLayout.addView(contentView);
            }
        }
    }

    /**
     * The positive button is wired on every show; a click dismisses the dialog first and then
     * calls the listener, if any, with BUTTON_POSITIVE. Without text the layout's label stays.
     */
    private void bindPositiveButton(final DialogInterface.OnClickListener listener) {
        if (!TextUtils.isEmpty(params.positiveText)) {
            positiveButton.setText(params.positiveText);
        }
        positiveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
                if (listener != null) {
                    listener.onClick(CommonDialog.this, DialogInterface.BUTTON_POSITIVE);
                }
            }
        });
    }

    /**
     * The button is made visible and given a click handler only when negative text is set;
     * otherwise it keeps its layout visibility and gets no handler here.
     */
    private void bindNegativeButton(final DialogInterface.OnClickListener listener) {
        if (!TextUtils.isEmpty(params.negativeText)) {
            negativeButton.setVisibility(View.VISIBLE);
            negativeButton.setText(params.negativeText);
            negativeButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dismiss();
                    if (listener != null) {
                        listener.onClick(CommonDialog.this, DialogInterface.BUTTON_NEGATIVE);
                    }
                }
            });
        }
    }

    private void setParams(DialogParams params) {
        this.params = params;
    }

    /**
     * Each setter writes into one shared DialogParams and returns this, so calls can be chained.
     */
    public static class Builder {

        private DialogParams params;

        public Builder(Context context) {
            params = new DialogParams(context);
        }

        public Builder setMessage(String message) {
            params.message = message;
            return this;
        }

        /**
         * String resources are resolved at once through the cached Resources.
         */
        public Builder setMessageResId(@StringRes int stringResId) {
            return setMessage(params.resources.getString(stringResId));
        }

        public Builder setPositiveButton(String text,
                                         DialogInterface.OnClickListener listener) {
            params.positiveText = text;
            params.positiveListener = listener;
            return this;
        }

        public Builder setPositiveButtonResId(@StringRes int stringResId,
                                              DialogInterface.OnClickListener listener) {
            return setPositiveButton(params.resources.getString(stringResId), listener);
        }

        public Builder setNegativeButton(String text,
                                         DialogInterface.OnClickListener listener) {
            params.negativeText = text;
            params.negativeListener = listener;
            return this;
        }

        public Builder setNegativeButtonResId(@StringRes int stringResId,
                                              DialogInterface.OnClickListener listener) {
            return setNegativeButton(params.resources.getString(stringResId), listener);
        }

        public Builder setCanceledOnTouchOutside(boolean canceledOnTouchOutside) {
            params.cancelableOnTouchOutside = canceledOnTouchOutside;
            return this;
        }

        public Builder setView(View view) {
            params.contentView = view;
            return this;
        }

        /**
         * Inflated without a parent, so its sizing comes from setSize or from FrameLayout defaults
         * when it is shown.
         */
        public Builder setViewResId(@LayoutRes int layoutResId) {
            return setView(View.inflate(params.context, layoutResId, null));
        }

        public Builder setPositiveBackground(Drawable backgroundDrawable) {
            params.positiveBackground = backgroundDrawable;
            return this;
        }

        public Builder setNegativeBackground(Drawable backgroundDrawable) {
            params.negativeBackground = backgroundDrawable;
            return this;
        }

        public Builder setPositiveTextColor(@ColorInt int textColor) {
            params.positiveTextColor = textColor;
            return this;
        }

        public Builder setMessageGravity(int gravity) {
            params.messageGravity = gravity;
            return this;
        }

        /**
         * Values are pixels; a value of 0 or less selects the fallback sizes in addContentView.
         */
        public Builder setSize(int width, int height) {
            params.hasSize = true;
            params.width = width;
            params.height = height;
            return this;
        }

        /**
         * The dialog shares this builder's params object, so setter calls made after build still
         * take effect on the next show.
         */
        public CommonDialog build() {
            CommonDialog dialog = new CommonDialog(params.context);
            dialog.setParams(params);
            return dialog;
        }
    }

    /**
     * 对话框参数
     */
    private static class DialogParams {

        private String title;
        private String message;
        private String positiveText;
        private String negativeText;
        private View contentView;
        public Drawable positiveBackground;
        public Drawable negativeBackground;
        private DialogInterface.OnClickListener positiveListener;
        private DialogInterface.OnClickListener negativeListener;
        public int positiveTextColor;
        /**
         * Defaults to true, so an outside touch closes the dialog unless the builder turns this
         * off.
         */
        private boolean cancelableOnTouchOutside = true;
        public int messageGravity;
        private boolean hasSize;
        private int width;
        private int height;
        private Context context;
        private Resources resources;

        /**
         * Resources are cached once for the resource-id setters.
         */
        private DialogParams(Context context) {
            this.context = context;
            this.resources = this.context.getResources();
        }
    }
}
