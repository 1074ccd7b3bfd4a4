/*
 * Scans the text for bracketed tags and replaces each with an image. A tag is looked up first
 * among the built-in emotions and then, if there is none, through the optional image getter. The
 * image is laid as a centered span over the tag's characters. Every image is a square whose side
 * is the watcher's emoji size. A tag with no drawable stays as plain text, and null text yields an
 * empty result.
 */
package com.gj.rong.sync;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableString;

import com.gj.rong.emoji.EmojiManager;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 把文字中的表情标记 [名称] 换成表情图片
 */
public class EmojiSpanBuilder {

    /**
     * Matches a bracket pair holding one or more non-bracket characters, so "[]" is skipped and in
     * "[a[b]" only "[b]" matches.
     */
    private static final Pattern TAG = Pattern.compile("\\[[^\\[\\]]+\\]");

    /**
     * @param imageGetter 取内置表情以外的标记图片，为空时只换内置表情
     */
    public static SpannableString build(Context context, CharSequence text, EmojiInputWatcher watcher, Html.ImageGetter imageGetter) {
        SpannableString span = new SpannableString(text == null ? "" : text);
        int size = watcher.getEmojiSize();
        Matcher matcher = TAG.matcher(span);
        while (matcher.find()) {
            int res = EmojiManager.getInstance(context).getEmotionRes(matcher.group());
            Drawable drawable = res != 0 ? context.getResources().getDrawable(res)
                    : imageGetter == null ? null : imageGetter.getDrawable(matcher.group());
            if (drawable != null) {
                drawable.setBounds(0, 0, size, size);
                span.setSpan(new CenteredImageSpan(drawable), matcher.start(), matcher.end(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
        return span;
    }
}
