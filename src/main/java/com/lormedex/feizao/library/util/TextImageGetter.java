/*
 * Supplies drawables for image tags in HTML text. Each tag first gets an empty size-by-size
 * placeholder, and ImageLoader fills it in later. When the image arrives it is scaled to height
 * size with its aspect ratio kept, and the TextView's text is set again so the line is laid out
 * once more.
 */
package com.lormedex.feizao.library.util;

import android.graphics.drawable.Drawable;
import android.graphics.drawable.LevelListDrawable;
import android.text.Html;
import android.widget.TextView;

import com.gj.basemodule.image.ImageLoader;

/**
 * 文字里的图片标签：按 size 的高度显示，图片加载完后刷新 TextView
 */
public class TextImageGetter implements Html.ImageGetter {

    /**
     * Both the context used for loading and the view refreshed once each image arrives.
     */
    private final TextView textView;
    /**
     * Height in pixels of every image, and also the width of the placeholder.
     */
    private final int size;

    public TextImageGetter(TextView textView, int size) {
        this.textView = textView;
        this.size = size;
    }

    @Override
    public Drawable getDrawable(String source) {
        // The holder is returned at once at level 0 with no drawable, so it draws nothing but
        // already takes up its bounds in the line.
        final LevelListDrawable holder = new LevelListDrawable();
        holder.setBounds(0, 0, size, size);
        ImageLoader.getInstance().load(textView.getContext(), source, drawable -> {
            // Scales the width to keep the aspect ratio, with truncating integer division. A 60x30
            // image at size 40 gives 60*40/30 = 80. A drawable with no intrinsic height falls back
            // to a square.
            int width = drawable.getIntrinsicHeight() > 0
                    ? drawable.getIntrinsicWidth() * size / drawable.getIntrinsicHeight() : size;
            holder.addLevel(1, 1, drawable);
            holder.setBounds(0, 0, width, size);
            drawable.setBounds(0, 0, width, size);
            // Switching to level 1 makes the holder draw the loaded image, added to level range
            // 1..1 just above.
            holder.setLevel(1);
            // Setting the same text again makes the TextView measure it anew, so the wider bounds
            // take effect.
            textView.setText(textView.getText());
        });
        return holder;
    }
}
