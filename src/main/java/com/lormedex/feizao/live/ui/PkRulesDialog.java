/*
 * A titleless dialog fragment that explains the PK rules. It reads one string resource and splits
 * it on newlines into four lines. The first and third lines become bold red headings, and the
 * second and fourth become grey body text, rendered through Html.fromHtml. Pressing the button
 * dismisses the dialog. The ButterKnife binding made in onCreateView is released in onDestroyView.
 */
package com.lormedex.feizao.live.ui;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.lormedex.feizao.R;

import tv.zenlemex.core.util.AppUtils;

/**
 * 介绍Pk规则
 */

public class PkRulesDialog extends DialogFragment implements View.OnClickListener {

    /**
     * Kept so onDestroyView can release the field binding.
     */
    Unbinder unbinder;
    @BindView(R.id.tv_msg)
    TextView mTvMsg;

    public static PkRulesDialog newInstance() {
        return new PkRulesDialog();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // This runs before the dialog's content view is set, which requestWindowFeature requires.
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);         //除去title
        // A fully transparent window background lets only the inflated layout's own background
        // show.
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(0x00000000));
        View view = inflater.inflate(R.layout.dialog_pk_question, container);
        // The button is not a bound field, so it is found directly and routed to onClick.
        view.findViewById(R.id.btn_know).setOnClickListener(this);
        unbinder = ButterKnife.bind(this, view);
        bindMessage();
        return view;
    }

    private void bindMessage() {
        mTvMsg.setText(Html.fromHtml(buildMessageHtml()));
    }

    private String buildMessageHtml() {
        // The string must have at least four newline-separated lines; any lines after the fourth
        // are ignored.
        String[] array = AppUtils.getString(R.string.pk_update_question).split("\n");
        StringBuffer sb = new StringBuffer();
        // Even-indexed lines become bold red headings, and odd-indexed lines become grey text
        // after them.
        sb.append("<b><font color = '#ee4554'>"+array[0]+"</font></b><br/>");
        sb.append("<font color = '#333333'>" + array[1] + "</font><br/>");
        sb.append("<b><font color = '#ee4554'>"+array[2]+"</font></b><br/>");
        sb.append("<font color = '#333333'>" + array[3] + "</font><br/>");
        return sb.toString();
    }

    @Override
    public void onClick(View v) {
        // The dialog has one clickable view, so every click dismisses it.
        dismiss();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unbinding after super releases the bound message view along with the destroyed view
        // hierarchy.
        unbinder.unbind();
    }
}
