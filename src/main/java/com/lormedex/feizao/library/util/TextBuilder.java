/*
 * Parses server HTML text into a CharSequence, with a null text treated as an empty string; image
 * tags go to imageGetter and unknown tags go to tagHandler.
 */
package com.lormedex.feizao.library.util;

import android.content.Context;
import android.text.Html;

/**
 * 服务端下发的 HTML 文字（颜色、图片标签）转成可显示的文字
 */
public class TextBuilder {

    public static CharSequence build(Context context, String text, Html.ImageGetter imageGetter,
                                     Html.TagHandler tagHandler) {
        return Html.fromHtml(text == null ? "" : text, imageGetter, tagHandler);
    }
}
