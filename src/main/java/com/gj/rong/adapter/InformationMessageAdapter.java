/*
 * Binds system notice messages into a chat list through MultiType's ItemViewBinder. Each Message
 * is assumed to hold an InformationNotificationMessage. Its extra value picks one of three looks:
 * no extra gives a plain hint, "vip" gives a fixed two-line prompt, and any other extra gives a
 * coloured hint that acts as a link. A tap posts a ClickMessage on RxBus for notices that have a
 * non-empty extra; taps on notices without one do nothing. The view holder remembers the last
 * bound message, which the click handler reads.
 */
package com.gj.rong.adapter;

import android.graphics.Color;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.UnderlineSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.gj.rong.R;
import com.gj.rong.bean.ClickMessage;
import com.gj.rong.sync.RxBus;

import io.rong.imlib.model.Message;
import io.rong.message.InformationNotificationMessage;

import me.drakeet.multitype.ItemViewBinder;

import tv.zenlemex.core.util.AppUtils;

public class InformationMessageAdapter extends ItemViewBinder<Message, InformationMessageAdapter.InformationViewHolder> {
    @NonNull
    @Override
    protected InformationViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        return new InformationViewHolder(inflater.inflate(R.layout.item_rong_information_message, parent, false));
    }

    @Override
    protected void onBindViewHolder(@NonNull InformationViewHolder holder, @NonNull Message message) {
        holder.setMessage(message);
    }

    static class InformationViewHolder extends RecyclerView.ViewHolder {
        /**
         * Updated on every bind. The click listener reads it when tapped, so a recycled holder
         * acts on the message it shows now.
         */
        Message message;

        TextView textView;

        public InformationViewHolder(View itemView) {
            super(itemView);
            textView = (TextView) itemView.findViewById(R.id.tv_content);
            // The listener is set once when the holder is built, not on every bind. For this
            // reason it reads the message field instead of capturing a message.
            textView.setOnClickListener(v -> {
                InformationNotificationMessage notification = (InformationNotificationMessage) message.getContent();
                String extra = notification.getExtra();
                if (!TextUtils.isEmpty(extra)) {
                    ClickMessage clickMessage;

                    // A "vip" extra asks for the "noChatPermission" action. Any other extra is
                    // posted as a "url" action with the extra as its target.
                    if ("vip".equals(extra)) {
                        clickMessage = new ClickMessage("noChatPermission");
                    } else {
                        clickMessage = new ClickMessage("url", extra, null, false);
                    }

                    RxBus.getInstance().postMessage(clickMessage);
                }
            });
        }

        public void setMessage(Message message) {
            this.message = message;

            InformationNotificationMessage notification = (InformationNotificationMessage) message.getContent();
            String hint = notification.getMessage();

            String extra = notification.getExtra();

            SpannableString spannableString;
            // Every branch sets both gravity and background. Holders are recycled between the
            // looks, so one left unset would carry over from the last message.
            if (TextUtils.isEmpty(extra)) {
                textView.setText(hint);
                textView.setBackgroundResource(R.drawable.bg_rong_hint_message);
                textView.setGravity(Gravity.START);
            } else if ("vip".equals(extra)) {
                SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder();

                SpannableString spannableString1 = new SpannableString(AppUtils.getString(R.string.im_send_before_become_vip_1));
                spannableString1.setSpan(new ForegroundColorSpan(AppUtils.getColor(R.color.rong_text_color_333333)),
                        0, spannableString1.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

                SpannableString spannableString2 = new SpannableString(AppUtils.getString(R.string.im_send_before_become_vip_2));
                spannableString2.setSpan(new ForegroundColorSpan(AppUtils.getColor(R.color.rong_text_color_ff0071)),
                        0, spannableString2.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                spannableString2.setSpan(new UnderlineSpan(), 0, spannableString2.length(),
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

                spannableStringBuilder.append(spannableString1).append("\n").append(spannableString2);
                textView.setGravity(Gravity.CENTER);
                textView.setBackgroundColor(Color.TRANSPARENT);
                textView.setText(spannableStringBuilder);
            } else {
                // The whole hint is coloured, and the extra itself is never shown. It is only used
                // when the text is tapped.
                spannableString = new SpannableString(hint);
                spannableString.setSpan(new ForegroundColorSpan(AppUtils.getColor(R.color.rong_text_color_0eb8f6)),
                        0, hint.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);

                textView.setText(spannableString);
                textView.setBackgroundResource(R.drawable.bg_rong_hint_message);
                textView.setGravity(Gravity.START);
            }
        }
    }
}
