/*
 * Confirms sending a PK request: it shows the opponent's nickname, offers up to three PK lengths
 * as radio buttons, and exposes the chosen length in seconds through getSelectedTime. Views are
 * bound in the constructor, so the chainable setters can be called before show(). The caller
 * supplies its own positive and negative click handlers, which replace the handlers the binding
 * installed.
 */
package com.lormedex.feizao.live.pk.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.lormedex.feizao.R;

public class PkAffirmDialog extends Dialog {

    @BindView(R.id.tv_message)
    TextView mTvMessage;
    @BindView(R.id.fy_title)
    FrameLayout mFyTitle;
    @BindView(R.id.rb_time_5)
    RadioButton mRbTime5;
    @BindView(R.id.rb_time_10)
    RadioButton mRbTime10;
    @BindView(R.id.rb_time_15)
    RadioButton mRbTime15;
    @BindView(R.id.rg_time)
    RadioGroup mRgTime;
    @BindView(R.id.ly_time)
    LinearLayout mLyTime;
    @BindView(R.id.tv_send_pk_msg)
    TextView mTvSendPkMsg;
    @BindView(R.id.dialog_btn_positive)
    Button mDialogBtnPositive;
    @BindView(R.id.dialog_btn_negative)
    Button mDialogBtnNegative;
    @BindView(R.id.beauty_dialog_bottom_layout)
    LinearLayout mBeautyDialogBottomLayout;
    /**
     * Length in seconds of the chosen option; it stays 0 until setTimeOptions or a radio click
     * assigns one.
     */
    public int selectedTime = 0;
    /**
     * Seconds per option; it defaults to a single five-minute entry and is indexed by radio button
     * position.
     */
    private int[] timeOptions = {5 * 60};

    public PkAffirmDialog(@NonNull Context context) {
        super(context, R.style.base_dialog);
        // Content is set and bound here rather than in onCreate, so the setters below can reach
        // the views before the dialog is shown.
        setContentView(R.layout.dialog_pk_affirm);
        ButterKnife.bind(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }


    @OnClick({R.id.rb_time_5, R.id.rb_time_10, R.id.rb_time_15, R.id.dialog_btn_positive, R.id.dialog_btn_negative})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.rb_time_5:
                if (timeOptions != null)
                    selectedTime = timeOptions[0];
                break;
            case R.id.rb_time_10:
                if (timeOptions != null)
                    selectedTime = timeOptions[1];
                break;
            case R.id.rb_time_15:
                if (timeOptions != null)
                    selectedTime = timeOptions[2];
                break;
            case R.id.dialog_btn_positive:
                dismiss();
                break;
            default:
                break;
        }
    }

    /**
     * A null or empty array keeps the current options, and the first option becomes the selection.
     * Labels are in minutes, so 600 shows as 10 followed by the pk_time text. Radio buttons past
     * the array length are made invisible but keep their space, and arrays longer than three
     * update no labels.
     */
    public PkAffirmDialog setTimeOptions(int[] times) {
        if (times != null && times.length > 0) {
            timeOptions = times;
        }
        selectedTime = timeOptions[0];
        if (timeOptions.length == 1) {
            mRbTime5.setText(timeOptions[0] / 60 + getContext().getString(R.string.pk_time));
            mRbTime10.setVisibility(View.INVISIBLE);
            mRbTime15.setVisibility(View.INVISIBLE);
        } else if (timeOptions.length == 2) {
            mRbTime5.setText(timeOptions[0] / 60 + getContext().getString(R.string.pk_time));
            mRbTime10.setText(timeOptions[1] / 60 + getContext().getString(R.string.pk_time));
            mRbTime15.setVisibility(View.INVISIBLE);
        } else if (timeOptions.length == 3) {
            mRbTime5.setText(timeOptions[0] / 60 + getContext().getString(R.string.pk_time));
            mRbTime10.setText(timeOptions[1] / 60 + getContext().getString(R.string.pk_time));
            mRbTime15.setText(timeOptions[2] / 60 + getContext().getString(R.string.pk_time));
        }
        return this;
    }


    /**
     * A null nickname is shown as the text null, because String.valueOf turns it into that.
     */
    public PkAffirmDialog setPkMessage(String nickName) {
        // the nickname is escaped so it is shown as text, not parsed as markup
        mTvSendPkMsg.setText(Html.fromHtml(getContext().getString(R.string.pk_send_pk_msg, "<font color = '#ff0071'>" + TextUtils.htmlEncode(String.valueOf(nickName)) + "</font>")));
        return this;
    }

    public PkAffirmDialog setPositiveListener(View.OnClickListener listener) {
        mDialogBtnPositive.setOnClickListener(listener);
        return this;
    }

    public PkAffirmDialog setNegativeListener(View.OnClickListener listener) {
        mDialogBtnNegative.setOnClickListener(listener);
        return this;
    }

    public int getSelectedTime() {
        return selectedTime;
    }

}
