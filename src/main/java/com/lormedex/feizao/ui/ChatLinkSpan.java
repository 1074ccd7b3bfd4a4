/*
 * A clickable chat span that reports a tap to the chat callback, either as a command string or as
 * a user's name, id and extra data. The constructor decides which: text is non-null only on the
 * command path.
 */
package com.lormedex.feizao.ui;

import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import com.lormedex.feizao.live.fragment.LiveChatFragment;

/**
 * 聊天说的内容点击
 */
public class ChatLinkSpan extends ClickableSpan {
    String text;
    String userId, userName;
    int textColor = -1;
    String extra;

    LiveChatFragment.ChatCallback listener;


    public ChatLinkSpan(LiveChatFragment.ChatCallback listener, String text) {
        this.text = text;
        this.listener = listener;
    }


    public ChatLinkSpan(LiveChatFragment.ChatCallback listener, String userId, String extra, String userName, int textColor) {
        this.userId = userId;
        this.userName = userName;
        this.textColor = textColor;
        this.extra = extra;
        this.listener = listener;
    }

    public String getUserId() {
        return userId;
    }

    public String getUserName() {
        return userName;
    }

    /**
     * Because super is not called, ClickableSpan's default link color and underline are not
     * applied; a color of -1 means leave the paint color unchanged.
     */
    @Override
    public void updateDrawState(TextPaint textPaint) {
        // 设置文字的颜色
        if (-1 != this.textColor) {
            textPaint.setColor(textColor);
        }
    }

    @Override
    public void onClick(View view) {
        if (null != listener) {
            if (null != text)
                listener.onChatCommand(text);
            else
                listener.onChatMessage(userName, userId, null, extra);
        }
    }
}
