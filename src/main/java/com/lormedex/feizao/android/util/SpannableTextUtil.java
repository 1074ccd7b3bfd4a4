/*
 * Builds SpannableString pieces for text views. One kind colors the whole string from a color
 * resource or a parsed color string; the other is a one-character image span from a url loaded
 * through Glide. Color spans cover the full text with SPAN_EXCLUSIVE_EXCLUSIVE, so text inserted
 * at either edge does not take the color.
 */
package com.lormedex.feizao.android.util;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.ImageSpan;

import com.bumptech.glide.Glide;

/**
 * 带颜色的文字片段
 */
public class SpannableTextUtil {

    public static SpannableString coloredText(Context context, int stringRes, int colorRes) {
        return coloredString(context, context.getString(stringRes), colorRes);
    }

    public static SpannableString coloredString(Context context, String text, int colorRes) {
        SpannableString spannable = new SpannableString(text);
        spannable.setSpan(new ForegroundColorSpan(ContextCompat.getColor(context, colorRes)), 0, text.length(),
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spannable;
    }

    /**
     * 文字片段，color 为空时不着色
     */
    public static SpannableString build(String text, String color) {
        // A null or empty color returns the text with no span.
        return TextUtils.isEmpty(color) ? new SpannableString(text) : getColorText(text, color);
    }

    /**
     * 以颜色值（如 "#ffffff"）着色的文字
     */
    public static SpannableString getColorText(String text, String color) {
        SpannableString spannable = new SpannableString(text);
        // Color.parseColor throws IllegalArgumentException for a string it cannot parse, and that
        // exception reaches the caller.
        spannable.setSpan(new ForegroundColorSpan(Color.parseColor(color)), 0, text.length(),
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spannable;
    }

    /**
     * 图片地址的图片片段：同步加载图片，不在主线程调用
     */
    public static SpannableString createText(Context context, String url) throws Exception {
        // submit().get() blocks until Glide has the drawable and throws if loading fails, which is
        // why the method declares Exception.
        Drawable drawable = Glide.with(context).load(url).submit().get();
        drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        // A single space is the placeholder character that the ImageSpan draws over, covering
        // index 0 to 1.
        SpannableString spannable = new SpannableString(" ");
        spannable.setSpan(new ImageSpan(drawable), 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spannable;
    }
}
