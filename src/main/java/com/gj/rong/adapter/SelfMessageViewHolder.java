/*
 * Row holder for messages sent by the current user. It reuses the base rendering, and the base
 * avatar loader recognises this type and shows the current user's portrait. After the base bind it
 * shows a spinner or an error icon according to the message's sent status, and a tap on the error
 * icon hands the bound message to the ResendListener. Text bubbles use bg_news_talk_me in place of
 * the base drawable.
 */
package com.gj.rong.adapter;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.gj.rong.R;
import com.gj.rong.bean.IMUserInfo;

import io.rong.imlib.model.Message;

import tv.zenlemex.core.util.AppUtils;

/**
 * 自己的消息
 */
public class SelfMessageViewHolder extends MessageViewHolder {

    /**
     * Visible only when the status is none of SENDING, SENT, RECEIVED or READ; tapping it asks for
     * a resend.
     */
    private ImageView errorIcon;
    private ProgressBar progressBar;

    public SelfMessageViewHolder(View itemView, ResendListener resendListener, MessageMenuListener messageMenuListener) {
        super(itemView, messageMenuListener);
        errorIcon = (ImageView) itemView.findViewById(R.id.iv_error);
        progressBar = (ProgressBar) itemView.findViewById(R.id.progressbar);

        // Reads the inherited message field at tap time, so the resend targets the message bound
        // last; with a null listener the tap does nothing.
        errorIcon.setOnClickListener(v -> {
            if (resendListener != null) {
                resendListener.onResend(message);
            }
        });
    }

    @Override
    public void bind(Message message, IMUserInfo userInfo) {
        super.bind(message, userInfo);
        // SENDING shows the spinner, and SENT, RECEIVED and READ hide both indicators. Every other
        // status shows the error icon, which is the tap target for resending.
        Message.SentStatus sentStatus = message.getSentStatus();
        if (sentStatus == Message.SentStatus.SENDING) {
            errorIcon.setVisibility(View.GONE);
            progressBar.setVisibility(View.VISIBLE);
        } else if (sentStatus == Message.SentStatus.SENT
                || sentStatus == Message.SentStatus.RECEIVED
                || sentStatus == Message.SentStatus.READ) {
            errorIcon.setVisibility(View.GONE);
            progressBar.setVisibility(View.GONE);
        } else {
            errorIcon.setVisibility(View.VISIBLE);
            progressBar.setVisibility(View.GONE);
        }
    }

    @Override
    protected Drawable createBackground(boolean isImg) {
        if (isImg) {
            return new ColorDrawable(Color.TRANSPARENT);
        } else {
            return AppUtils.getResources().getDrawable(R.drawable.bg_news_talk_me);
        }
    }

    /**
     * Receives the message whose error icon was tapped.
     */
    public interface ResendListener {
        void onResend(Message message);
    }
}
