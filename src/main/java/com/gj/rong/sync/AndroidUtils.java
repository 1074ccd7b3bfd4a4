/*
 * Static helpers for chat UI: one-character spannables that show a remote or resource image
 * through CenteredImageSpan, an SDK-level check, clipboard copying and a filter for rapid repeated
 * clicks. The remote-image path returns its span at once with an empty placeholder. The loader
 * callback later fills in the image, resizes the shared LevelListDrawable and re-sets the
 * TextView's text so the line is measured again. isDoubleClick keeps one static timestamp that all
 * callers share.
 */
package com.gj.rong.sync;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LevelListDrawable;
import android.os.Build;
import android.os.SystemClock;
import android.text.Spannable;
import android.text.SpannableString;
import android.widget.TextView;

import com.gj.basemodule.image.ImageCallback;
import com.gj.basemodule.image.ImageLoader;

import tv.zenlemex.core.util.AppUtils;

public class AndroidUtils {

    /**
     * Square span: size is used for both width and height.
     */
    public static SpannableString createImageSpan(TextView textView, String url, int size) {
        return createUrlImageSpan(textView, url, size, size);
    }

    /**
     * The returned span holds a LevelListDrawable whose level 0 is empty but has the requested
     * bounds, so the text reserves width by height space until the image arrives.
     */
    public static SpannableString createUrlImageSpan(final TextView textView, String url, final int width, final int height) {
        final LevelListDrawable levelDrawable = new LevelListDrawable();
        levelDrawable.addLevel(0, 0, null);
        levelDrawable.setBounds(0, 0, width, height);
        ImageLoader.getInstance().load(
                AppUtils.getContext(),
                url,
                Integer.MIN_VALUE,
                Integer.MIN_VALUE,
                new ImageCallback() {
                    @Override
                    public void onLoaded(Drawable drawable) {
                        levelDrawable.addLevel(1, 1, drawable);
                        int drawableW = drawable.getIntrinsicWidth();
                        int drawableH = drawable.getIntrinsicHeight();
                        // With height 0 the image keeps its intrinsic size. Otherwise it is scaled
                        // to the given height with its aspect ratio kept, so the requested width
                        // applies only to the placeholder. Example: a 100x50 image with height 20
                        // gives s 2.5 and bounds of 40x20.
                        if (height == 0) {
                            levelDrawable.setBounds(0, 0, drawableW, drawableH);
                        } else {
                            float s = ((float) drawableH) / height;
                            levelDrawable.setBounds(0, 0, (int) (drawableW / s), height);
                        }
                        // Switching to level 1 shows the loaded drawable in place of the empty
                        // placeholder.
                        levelDrawable.setLevel(1);
                        // re-set the text so the view picks up the new drawable bounds
                        if (textView != null) {
                            CharSequence t = textView.getText();
                            textView.setText(t);
                        }
                    }
                });
        // The single character "a" is the text the image span covers, so on screen it is replaced
        // by the image.
        SpannableString spannable = new SpannableString("a");
        spannable.setSpan(new CenteredImageSpan(levelDrawable), 0, 1,
                Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        return spannable;
    }

    /**
     * Uses the same scaling rule as the loaded-image callback but applies it at once. Any
     * exception, such as a missing resource, yields an empty spannable instead of throwing.
     */
    public static SpannableString createResourceImageSpan(int resource, int height) {
        SpannableString spannable;
        try {
            Drawable drawable = AppUtils.getResources().getDrawable(resource);
            if (height == 0) {
                drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
            } else {
                float s = ((float) drawable.getIntrinsicHeight()) / height;
                drawable.setBounds(0, 0, (int) (drawable.getIntrinsicWidth() / s), height);
            }
            spannable = new SpannableString("a");
            spannable.setSpan(new CenteredImageSpan(drawable), 0, 1,
                    Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        } catch (Exception e) {
            spannable = new SpannableString("");
        }
        return spannable;
    }

    public static boolean isSdkAtLeast(int sdkVersion) {
        return Build.VERSION.SDK_INT >= sdkVersion;
    }

    /**
     * Returns false only when the clipboard service is unavailable; the clip is given no label.
     */
    public static boolean copyToClipboard(Context context, CharSequence text) {
        boolean result;

        ClipboardManager clipboardManager = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        if (null != clipboardManager) {
            clipboardManager.setPrimaryClip(ClipData.newPlainText(null, text));
            result = true;
        } else {
            result = false;
        }

        return result;
    }

    /**
     * Shared by all callers, so a click in one place can mark a click somewhere else as a double
     * click.
     */
    private static long lastClickTime = 0;

    // optional argument is the interval in milliseconds, 400 by default
    public static boolean isDoubleClick(long... rates) {
        long clickTime = SystemClock.elapsedRealtime();
        long duration = rates.length >= 1 ? rates[0] : 400;
        // The very first call (stamp 0) is never a double click. Every call updates the stamp, so
        // with the 400 ms default, three clicks 300 ms apart make both later clicks count as
        // double clicks.
        if (lastClickTime != 0 && (clickTime - lastClickTime < duration)) {
            lastClickTime = clickTime;
            return true;
        }
        lastClickTime = clickTime;
        return false;
    }
}
