/*
 * Sizes emoji to the text view's line height, capped at maxWidth, so a 48 px line with maxWidth 40
 * gives 40.
 */
package com.gj.rong.sync;

import android.widget.TextView;

/**
 * 按文字控件的行高确定表情图片的大小，不超过给定的最大宽度
 */
public class EmojiInputWatcher {

    private final TextView textView;
    private final int maxWidth;

    public EmojiInputWatcher(TextView textView, int maxWidth) {
        this.textView = textView;
        this.maxWidth = maxWidth;
    }

    public int getEmojiSize() {
        return Math.min(textView.getLineHeight(), maxWidth);
    }
}
