/*
 * Static helpers used across the app: click throttling on one shared timestamp, live-room type
 * from room-number length, dp and screen conversions, lenient parsing and emptiness checks, dialog
 * shortcuts, RSA encryption, and images as one-character spans in text. For remote images the span
 * is returned at once around the private ImageHolderDrawable placeholder. Glide fills the
 * placeholder in when the bitmap arrives, and the TextView's text is then set again so it redraws.
 * Calls that take no Context reach resources through AppUtils.
 */
package com.lormedex.feizao.common;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.PixelFormat;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.location.LocationManager;
import android.os.Build;
import android.os.SystemClock;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ImageSpan;
import android.util.Base64;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.gj.basemodule.common.AppConfig;
import com.lormedex.feizao.activities.LoginActivity;
import com.lormedex.feizao.android.util.NavigationUtils;

import java.nio.charset.StandardCharsets;
import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.spec.X509EncodedKeySpec;
import java.util.Collection;
import java.util.Map;

import javax.crypto.Cipher;

import tv.zenlemex.core.util.AppUtils;

/**
 * 应用通用工具
 */
public class Utils {

    /** 两次点击的最短间隔 */
    private static final long MIN_CLICK_INTERVAL = 500;
    /**
     * Elapsed-realtime time of the last accepted click, shared by every caller, so a quick tap on
     * one view also blocks a tap on another within the interval.
     */
    private static long lastClickTime;

    /**
     * 距上次点击不足 500ms 时返回 true，调用方据此丢弃重复点击
     */
    public static boolean isFastDoubleClick() {
        return isFastDoubleClick(MIN_CLICK_INTERVAL);
    }

    /**
     * 距上次点击不足 intervalMillis 时返回 true
     */
    public static boolean isFastDoubleClick(long intervalMillis) {
        long now = SystemClock.elapsedRealtime();
        // Only an accepted click moves lastClickTime, so a burst is measured from its first click:
        // taps at t, t+300 and t+600 ms accept the first and third and drop the second.
        boolean fast = now - lastClickTime < intervalMillis;
        if (!fast) {
            lastClickTime = now;
        }
        return fast;
    }

    /**
     * 多人视频（社交）直播间的房间号为 9 位及以上，普通直播间更短
     */
    public static boolean isSocialLive(String rid) {
        // Decided by character count alone: "123456789" is social, while "12345678" and null are
        // not.
        return rid != null && rid.length() >= 9;
    }

    public static boolean isSocialLive(long rid) {
        // Same check on the decimal text, so 100000000 is the smallest positive social room
        // number.
        return isSocialLive(String.valueOf(rid));
    }

    public static int dpToPx(float dp) {
        // Adding 0.5 before truncating rounds to nearest for non-negative values: 10dp at density
        // 2.75 is 27.5 + 0.5, giving 28px.
        return (int) (dp * AppUtils.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static boolean isStrEmpty(String str) {
        // Unlike isEmpty, whitespace-only text counts as empty here.
        return str == null || str.trim().length() == 0;
    }

    /**
     * null、空字符串、空集合、空Map视为空
     */
    public static boolean isEmpty(Object value) {
        if (value == null) {
            return true;
        }
        if (value instanceof CharSequence) {
            return ((CharSequence) value).length() == 0;
        }
        if (value instanceof Collection) {
            return ((Collection<?>) value).isEmpty();
        }
        if (value instanceof Map) {
            return ((Map<?, ?>) value).isEmpty();
        }
        // Any other type, such as an array or a number, is reported as not empty.
        return false;
    }

    /**
     * "true"（不分大小写）或 "1" 为真
     */
    public static boolean getBooleanFlag(String flag) {
        // Only the exact text "1" counts among digits, so " 1" and "2" are false; null is false
        // because the constant is the receiver.
        return "true".equalsIgnoreCase(flag) || "1".equals(flag);
    }

    /**
     * 已经是布尔值的标志（如 AnchorBean.verified）原样返回
     */
    public static boolean getBooleanFlag(boolean flag) {
        return flag;
    }

    /**
     * 解析整数，失败时返回默认值
     */
    public static int getInteger(String value, int defaultValue) {
        try {
            // The catch also covers null, because trim throws first, and text outside the int
            // range: " 42 " gives 42, while "4.2" gives the default.
            return Integer.parseInt(value.trim());
        } catch (Exception e) {
            return defaultValue;
        }
    }

    /**
     * 当前系统版本是否不低于 sdkVersion
     */
    public static boolean greaterThanNowSDKVersion(int sdkVersion) {
        return Build.VERSION.SDK_INT >= sdkVersion;
    }

    /**
     * @return {屏幕宽, 屏幕高}，单位像素
     */
    public static int[] getScreenWH(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        return new int[]{metrics.widthPixels, metrics.heightPixels};
    }

    /**
     * 设置 TabLayout 每个 tab 左右的间距（dp），指示器随 tab 变窄
     */
    public static void setTabLayoutIndicatorPadding(TabLayout tabLayout, int leftDp, int rightDp) {
        // Takes the TabLayout's first child as the strip holding the tab views; each tab's layout
        // params must be margin params or the cast throws.
        ViewGroup strip = (ViewGroup) tabLayout.getChildAt(0);
        for (int i = 0; i < strip.getChildCount(); i++) {
            View tab = strip.getChildAt(i);
            ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) tab.getLayoutParams();
            params.leftMargin = dpToPx(leftDp);
            params.rightMargin = dpToPx(rightDp);
            tab.setLayoutParams(params);
        }
        tabLayout.requestLayout();
    }

    /**
     * 系统定位服务（GPS 或网络定位）是否打开
     */
    public static boolean isOPenLocation(Context context) {
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        // A missing location service reads as location off rather than throwing.
        return manager != null && (manager.isProviderEnabled(LocationManager.GPS_PROVIDER)
                || manager.isProviderEnabled(LocationManager.NETWORK_PROVIDER));
    }

    /**
     * 首次登录后是否展示推荐关注页，由应用配置决定
     */
    public static boolean isRecommendShow() {
        return AppConfig.getInstance().showRecommend;
    }

    /**
     * 多人直播需要另行下载安装包时（配置中有下载地址）返回 true
     */
    public static boolean shouldDownloadSocialApk() {
        AppConfig.SocialLive socialLive = AppConfig.getInstance().socialLive;
        // A null or empty download URL means no separate package is needed.
        return socialLive != null && !TextUtils.isEmpty(socialLive.dUrl);
    }

    /**
     * 按前缀和编号取 drawable 资源id，如 ("usertype_", "6") -> R.drawable.usertype_6；没有时为 0
     */
    public static int getFiledDrawable(String prefix, String id) {
        Context context = AppUtils.getContext();
        return context.getResources().getIdentifier(prefix + id, "drawable", context.getPackageName());
    }

    /**
     * 显示一个不可取消的加载框
     */
    public static AlertDialog showProgress(Context context) {
        // Not cancelable by the user, so dismissal is up to the caller through the returned
        // dialog.
        AlertDialog dialog = new AlertDialog.Builder(context)
                .setView(new ProgressBar(context))
                .setCancelable(false)
                .create();
        dialog.show();
        return dialog;
    }

    /**
     * 提示需要登录，确认后打开登录页（Activity 中以 requestCode 等待结果）
     */
    public static void requestLoginOrRegister(Context context, String message, int requestCode) {
        new AlertDialog.Builder(context)
                .setMessage(message)
                .setNegativeButton(android.R.string.cancel, null)
                .setPositiveButton(android.R.string.ok, (dialog, which) -> {
                    // Only an Activity can receive the login result, so any other context opens
                    // login without a request code.
                    if (context instanceof Activity) {
                        NavigationUtils.startActivityForResult((Activity) context, LoginActivity.class, requestCode, null, null);
                    } else {
                        NavigationUtils.toLoginActivity(context, false);
                    }
                })
                .show();
    }

    /**
     * 用 RSA 公钥（Base64 编码的 X.509 格式，PKCS#1 填充）加密，结果为 Base64（不换行）
     */
    public static String rsaEncrypt(String publicKey, String data) throws Exception {
        byte[] keyBytes = Base64.decode(publicKey, Base64.DEFAULT);
        PublicKey key = KeyFactory.getInstance("RSA").generatePublic(new X509EncodedKeySpec(keyBytes));
        // PKCS#1 padding limits the data to the key size in bytes minus 11, for example 245 UTF-8
        // bytes with a 2048-bit key; longer input makes doFinal throw.
        Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
        cipher.init(Cipher.ENCRYPT_MODE, key);
        byte[] encrypted = cipher.doFinal(data.getBytes(StandardCharsets.UTF_8));
        // NO_WRAP leaves out the line breaks that DEFAULT would insert every 76 characters.
        return Base64.encodeToString(encrypted, Base64.NO_WRAP);
    }

    /**
     * 网络图片（或资源 uri）作为文字中的图标，宽高相同
     */
    public static SpannableString getImageToSpannableString(TextView textView, String url, int size) {
        return getImageToSpannableString(textView, url, size, size);
    }

    /**
     * 网络图片（或资源 uri）作为文字中的图标；图片加载完成后刷新 textView。
     * width 小于 0 时按图片比例由 height 算出宽度
     */
    public static SpannableString getImageToSpannableString(TextView textView, String url, int width, int height) {
        ImageHolderDrawable holder = new ImageHolderDrawable();
        // Until the image arrives, the span reserves the given height and the given width, or 0
        // when the width is negative.
        holder.setBounds(0, 0, Math.max(width, 0), height);
        // One space carries the ImageSpan; the exclusive flags keep text inserted at either edge
        // out of the span.
        SpannableString span = new SpannableString(" ");
        span.setSpan(new ImageSpan(holder), 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        // Loading through the application context ties the request to the app, not to a screen's
        // lifecycle.
        Glide.with(textView.getContext().getApplicationContext()).asBitmap().load(url).into(new SimpleTarget<Bitmap>() {
            @Override
            public void onResourceReady(@NonNull Bitmap bitmap, @Nullable Transition<? super Bitmap> transition) {
                // A negative width keeps the bitmap's aspect ratio: a 200x100 bitmap at height 40
                // becomes 80 wide. The max guards against a zero bitmap height.
                int w = width >= 0 ? width : bitmap.getWidth() * height / Math.max(bitmap.getHeight(), 1);
                holder.setImage(new BitmapDrawable(textView.getResources(), bitmap), w, height);
                // Setting the same text again makes the TextView measure and draw the span with
                // its new bounds.
                textView.setText(textView.getText());
            }
        });
        return span;
    }

    /**
     * 本地 drawable 作为文字中的图标，原始大小
     */
    public static SpannableString getImageToSpannableString(int drawableId) {
        Drawable drawable = AppUtils.getResources().getDrawable(drawableId);
        drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        return toSpan(drawable);
    }

    /**
     * 本地 drawable 作为文字中的图标，按比例缩放到 height 高
     */
    public static SpannableString getImageToSpannableString(int drawableId, int height) {
        Drawable drawable = AppUtils.getResources().getDrawable(drawableId);
        // Width scales by the height ratio in integer math: a 48x32 drawable at height 16 becomes
        // 24x16.
        int width = drawable.getIntrinsicWidth() * height / Math.max(drawable.getIntrinsicHeight(), 1);
        drawable.setBounds(0, 0, width, height);
        return toSpan(drawable);
    }

    private static SpannableString toSpan(Drawable drawable) {
        SpannableString span = new SpannableString(" ");
        span.setSpan(new ImageSpan(drawable), 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return span;
    }

    /**
     * 图片加载完成前占位，加载后绘制图片
     */
    private static class ImageHolderDrawable extends Drawable {
        /**
         * Null until the bitmap arrives, so draw paints nothing before then.
         */
        private Drawable image;

        void setImage(Drawable image, int width, int height) {
            this.image = image;
            image.setBounds(0, 0, width, height);
            // The holder takes the image's size so the span measures the real width on the next
            // layout.
            setBounds(0, 0, width, height);
        }

        @Override
        public void draw(@NonNull Canvas canvas) {
            if (image != null) {
                image.draw(canvas);
            }
        }

        /**
         * Alpha and color filters are ignored, and the holder reports itself translucent because
         * it draws nothing before loading.
         */
        @Override
        public void setAlpha(int alpha) {
        }

        @Override
        public void setColorFilter(@Nullable ColorFilter colorFilter) {
        }

        @Override
        public int getOpacity() {
            return PixelFormat.TRANSLUCENT;
        }
    }
}
