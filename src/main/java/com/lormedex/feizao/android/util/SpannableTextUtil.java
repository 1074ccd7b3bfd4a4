package com.lormedex.feizao.android.util;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;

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
}
