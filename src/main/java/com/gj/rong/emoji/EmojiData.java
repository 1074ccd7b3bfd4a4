/*
 * Two parallel arrays: codes[i] is the drawable for names[i], so both must keep the same length
 * and order when an emoji is added.
 */
package com.gj.rong.emoji;

import com.gj.rong.R;

/**
 * 私信表情：图片资源与名称一一对应，名称写进文字时为 [名称]
 */
public class EmojiData {

    public static final int[] codes = {
            R.drawable.rc_emoji_smile,
            R.drawable.rc_emoji_laugh,
            R.drawable.rc_emoji_cry
    };

    public static final String[] names = {
            "微笑",
            "大笑",
            "哭"
    };
}
