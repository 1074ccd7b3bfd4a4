/*
 * Full-width popup menu with two action rows and a cancel row. Callers set the ban row's text with
 * `setBannedState`, control the first action and its divider through `setTitleVisible` or
 * `setManageLevel`, and register one listener. `onClick` dismisses the menu on any row but
 * forwards only the two action rows, so the listener tells them apart by view id.
 */
package com.lormedex.feizao.live.ui;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.lormedex.feizao.R;
import com.gj.basemodule.common.AppConfig;

public class LiveManagePopup extends PopupWindow implements View.OnClickListener {

    private View.OnClickListener clickListener;
    private TextView titleText;
    private View divider;
    private TextView bannedText;

    public LiveManagePopup(Context context) {
        super(context);
        View inflate = LayoutInflater.from(context).inflate(R.layout.dialog_live_manage, null);
        titleText = (TextView) inflate.findViewById(R.id.dialog_tv_ti);
        divider = inflate.findViewById(R.id.dialog_line_1);
        bannedText = (TextView) inflate.findViewById(R.id.dialog_tv_banned);
        titleText.setOnClickListener(this);
        bannedText.setOnClickListener(this);
        inflate.findViewById(R.id.dialog_tv_cancel).setOnClickListener(this);
        setContentView(inflate);
        setBackgroundDrawable(new ColorDrawable(0));
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setFocusable(true);
        setOutsideTouchable(true);
        setTouchable(true);
        setAnimationStyle(R.style.popwindow_live_filter);
    }

    public void setBannedState(boolean isBanned) {
        // When not banned, the row offers the ban with `banTime` divided by 3600 as its hour
        // count; when banned, it offers to lift the ban.
        if (!isBanned) {
            bannedText.setText("禁言" + AppConfig.getInstance().banTime / 3600 + "小时");
        } else {
            bannedText.setText("取消禁言");
        }
    }

    public void setTitleVisible(boolean visible) {
        if (visible) {
            titleText.setVisibility(View.VISIBLE);
            divider.setVisibility(View.VISIBLE);
        } else {
            titleText.setVisibility(View.GONE);
            divider.setVisibility(View.GONE);
        }
    }

    public void setManageLevel(String manageLevel) {
        // Levels "2", "6" and "7" show the first action and its divider, and "3" hides them. Any
        // other value, null included, leaves them as they were.
        if ("2".equals(manageLevel) || "6".equals(manageLevel) || "7".equals(manageLevel)) {
            titleText.setVisibility(View.VISIBLE);
            divider.setVisibility(View.VISIBLE);
        } else if("3".equals(manageLevel)){
            titleText.setVisibility(View.GONE);
            divider.setVisibility(View.GONE);
        }
    }

    public void setOnActionClickListener(View.OnClickListener listener) {
        this.clickListener = listener;
    }

    @Override
    public void onClick(View v) {
        // Both action rows dismiss before forwarding the tapped view; with no listener set, they
        // only dismiss.
        switch (v.getId()) {
            case R.id.dialog_tv_ti:
            case R.id.dialog_tv_banned:
                dismiss();
                if (clickListener != null) {
                    clickListener.onClick(v);
                }
                break;
            case R.id.dialog_tv_cancel:
                dismiss();
                break;
        }
    }
}
