/*
 * Lazily created singleton that keeps the application context. getEmotionTag wraps a name in
 * brackets, getEmotionRes scans EmojiData for the name whose tag matches, and getEmotionSpan turns
 * a tag into text whose whole length is drawn as the emoji image.
 */
package com.gj.rong.emoji;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.SpannableString;

import com.gj.rong.sync.CenteredImageSpan;

/**
 * 表情名称与文字标记 [名称] 之间的转换，以及标记对应的图片
 */
public class EmojiManager {

    private static EmojiManager instance;

    private final Context context;

    private EmojiManager(Context context) {
        // Keeps the application context, so the singleton does not hold on to an activity.
        this.context = context.getApplicationContext();
    }

    public static synchronized EmojiManager getInstance(Context context) {
        if (instance == null) {
            instance = new EmojiManager(context);
        }
        return instance;
    }

    public String getEmotionTag(String name) {
        return "[" + name + "]";
    }

    /**
     * 标记对应的表情图片资源，不是表情时为0
     */
    public int getEmotionRes(String tag) {
        // Linear scan: for the tag of names[1] it returns codes[1], and for any unknown tag it
        // returns 0.
        for (int i = 0; i < EmojiData.names.length; i++) {
            if (getEmotionTag(EmojiData.names[i]).equals(tag)) {
                return EmojiData.codes[i];
            }
        }
        return 0;
    }

    /**
     * 以表情图片显示的标记文字
     */
    public SpannableString getEmotionSpan(Context context, int imageRes, String tag) {
        SpannableString span = new SpannableString(tag);
        Drawable drawable = context.getResources().getDrawable(imageRes);
        // The drawable is 20 dp square, so at density 3 it is 60 x 60 px.
        int size = (int) (context.getResources().getDisplayMetrics().density * 20);
        drawable.setBounds(0, 0, size, size);
        span.setSpan(new CenteredImageSpan(drawable), 0, tag.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return span;
    }
}
