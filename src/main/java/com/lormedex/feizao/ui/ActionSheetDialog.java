/*
 * Builds a bottom sheet in code. builder() creates the dialog and a white vertical LinearLayout
 * pinned to the bottom of the window. It must run before any other call, because they all use
 * those two fields. Every row is a centered TextView at least 48dp tall. setTitle puts its row on
 * top, and show() appends one cancel row before showing.
 */
package com.lormedex.feizao.ui;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lormedex.feizao.R;
import com.lormedex.feizao.common.Utils;

/**
 * 底部弹出的选项菜单：可选标题，若干选项，最后是“取消”；点选项先关闭菜单再回调
 */
public class ActionSheetDialog {

    /**
     * Text colors for rows. Each constant holds a hex string that item() passes to
     * Color.parseColor.
     */
    public enum SheetItemColor {
        BLACK("#333333");

        private final String color;

        SheetItemColor(String color) {
            this.color = color;
        }
    }

    public interface OnSheetItemClickListener {
        void onClick(int which);
    }

    private final Context context;
    private Dialog dialog;
    private LinearLayout content;
    private int items;
    private TextView cancel;

    public ActionSheetDialog(Context context) {
        this.context = context;
    }

    public ActionSheetDialog builder() {
        content = new LinearLayout(context);
        content.setOrientation(LinearLayout.VERTICAL);
        content.setBackgroundColor(Color.WHITE);
        dialog = new Dialog(context, R.style.ActionSheetDialogStyle);
        dialog.setContentView(content, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        Window window = dialog.getWindow();
        if (window != null) {
            window.setGravity(Gravity.BOTTOM);
        }
        return this;
    }

    public ActionSheetDialog setTitle(String title) {
        TextView view = item(title, "#999999");
        // Index 0 keeps the title above the items, even when setTitle is called after
        // addSheetItem.
        content.addView(view, 0);
        return this;
    }

    public ActionSheetDialog setCancelable(boolean cancelable) {
        dialog.setCancelable(cancelable);
        return this;
    }

    public ActionSheetDialog setCanceledOnTouchOutside(boolean cancel) {
        dialog.setCanceledOnTouchOutside(cancel);
        return this;
    }

    public ActionSheetDialog addSheetItem(String text, SheetItemColor color, final OnSheetItemClickListener listener) {
        // which is captured per row and counts up from 1 in the order rows are added: the first
        // row reports 1, the third reports 3.
        final int which = ++items;
        TextView view = item(text, color.color);
        view.setOnClickListener(v -> {
            // The sheet closes before the listener runs, and it also closes when listener is null.
            dialog.dismiss();
            if (listener != null) {
                listener.onClick(which);
            }
        });
        content.addView(view);
        return this;
    }

    public Dialog getDialog() {
        return dialog;
    }

    public void show() {
        // The cancel row is added once, so repeated show() calls reuse it. A new row is made only
        // after builder() has replaced content, because the old row's parent then no longer
        // matches.
        if (cancel == null || cancel.getParent() != content) {
            cancel = item(context.getString(R.string.cancel), "#333333");
            cancel.setOnClickListener(v -> dialog.dismiss());
            content.addView(cancel);
        }
        dialog.show();
    }

    /**
     * color must be a string that Color.parseColor accepts; otherwise it throws
     * IllegalArgumentException.
     */
    private TextView item(String text, String color) {
        TextView view = new TextView(context);
        view.setText(text);
        view.setTextColor(Color.parseColor(color));
        view.setGravity(Gravity.CENTER);
        view.setMinHeight(Utils.dpToPx(48));
        return view;
    }
}
