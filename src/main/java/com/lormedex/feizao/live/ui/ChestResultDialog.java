/*
 * Dialog that reports a chest-opening outcome, switching one window between a winning layout and a
 * losing layout. showResult fills the chosen layout and opens the dialog if needed; the single
 * button only dismisses it.
 */
package com.lormedex.feizao.live.ui;

import android.app.Dialog;
import android.content.Context;
import android.support.annotation.NonNull;
import android.text.Html;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.lormedex.feizao.R;

/**
 * 宝箱 开宝箱结果显示  dialog
 */

public class ChestResultDialog extends Dialog {
    private Context context;
    @BindView(R.id.tv_chest_title)
    TextView mTvChestTitle;
    @BindView(R.id.tv_chest_no_msg)
    TextView mTvChestNoMsg;
    @BindView(R.id.btn_send_chest)
    Button mBtnSendChest;
    @BindView(R.id.ly_sus)
    LinearLayout mLySus;
    @BindView(R.id.ry_chest_result)
    RelativeLayout mRyChestResult;
    @BindView(R.id.tv_result_name)
    TextView mTvResultName;

    public ChestResultDialog(@NonNull Context context) {
        super(context, R.style.base_dialog);
        this.context = context;
        setContentView(R.layout.dialog_chest_result);
        // Binds against the decor view, so it has to follow setContentView.
        ButterKnife.bind(this);
    }

    /**
     * close dialog
     */
    @OnClick(R.id.btn_send_chest)
    public void onViewClicked() {
        dismiss();
    }

    /**
     * show chest result
     *
     * @param isOk           是否中奖了
     */
    public void showResult(boolean isOk, String rewordContent) {
        // Each branch sets the visibility of both the reward block and the no-reward text, so a
        // reused dialog never shows both.
        if (isOk) {
            mLySus.setVisibility(View.VISIBLE);
            mTvChestNoMsg.setVisibility(View.GONE);
            mRyChestResult.setBackgroundResource(R.drawable.bg_live_chest_winning);
            mTvChestTitle.setText(R.string.live_chest_result_congrats);
            // rewordContent is parsed as HTML, so tags such as <b> or <font> in it are rendered
            // rather than shown as text.
            mTvResultName.setText(Html.fromHtml(rewordContent));
        } else {
            mLySus.setVisibility(View.GONE);
            mTvChestNoMsg.setVisibility(View.VISIBLE);
            mRyChestResult.setBackgroundResource(R.drawable.bg_live_chest_sorry);
            mTvChestTitle.setText(R.string.live_chest_result_no);
            mTvChestNoMsg.setText(Html.fromHtml(rewordContent));
        }
        // Calling again while the dialog is visible just updates the content in place.
        if (!isShowing()) {
            show();
        }
    }
}
