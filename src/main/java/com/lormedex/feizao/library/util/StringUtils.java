/*
 * Static text helpers: null-tolerant emptiness checks, comma joining, whitespace folding and
 * character rules. It also offers Base64 encode and decode and an AES decrypt whose key comes from
 * the current session cookie.
 */
package com.lormedex.feizao.library.util;

import android.content.Context;
import android.util.Base64;

import com.lormedex.feizao.common.AesUtils;
import com.lormedex.feizao.common.ApiConfig;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.List;

import okhttp3.HttpUrl;
import tv.zenlemex.core.network.cookie.CookieStore;
import tv.zenlemex.core.util.AppUtils;

/**
 * 字符串工具。
 * <p>
 * encode/decode：与服务器之间传递的文本（配置里的密钥、崩溃信息）用 UTF-8 字节的 Base64（不换行）表示。
 * decrypt：服务器加密的内容（推流地址）为 AES/ECB/PKCS5Padding 密文的 Base64，密钥是当前会话
 * PHPSESSID（网络请求的 cookie 存储里）的 MD5（16 字节）。
 */
public class StringUtils {

    public static boolean isEmpty(CharSequence text) {
        return text == null || text.length() == 0;
    }

    public static boolean isBlank(String text) {
        // trim strips every character up to the space character, so a string of spaces and line
        // breaks counts as blank.
        return text == null || text.trim().length() == 0;
    }

    /**
     * 用英文逗号连接
     */
    public static String join(List<String> list) {
        StringBuilder sb = new StringBuilder();
        for (String item : list) {
            // A comma goes only between items, so an empty list gives "" and [a, b] gives "a,b".
            if (sb.length() > 0) {
                sb.append(',');
            }
            sb.append(item);
        }
        return sb.toString();
    }

    public static String encode(String text) {
        return Base64.encodeToString(text.getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP);
    }

    public static String decode(String text) {
        return new String(Base64.decode(text, Base64.NO_WRAP), StandardCharsets.UTF_8);
    }

    public static String decrypt(String text) throws Exception {
        String session = new CookieStore(AppUtils.getContext()).getCookie(HttpUrl.parse(ApiConfig.BASE_URL), "PHPSESSID").value();
        // The MD5 digest is 16 bytes, the size of an AES-128 key.
        byte[] key = MessageDigest.getInstance("MD5").digest(session.getBytes(StandardCharsets.UTF_8));
        return new String(AesUtils.decrypt(Base64.decode(text, Base64.NO_WRAP), key), StandardCharsets.UTF_8);
    }

    /**
     * 单行显示：空白（含换行）合并为一个空格，去掉首尾空白；null 为空串
     */
    public static CharSequence formatText(Context context, String text) {
        // For example, " hi  there " becomes "hi there".
        return text == null ? "" : text.replaceAll("\\s+", " ").trim();
    }

    /**
     * 含有文字和数字以外的字符
     */
    public static boolean hasSpecialChars(String text) {
        for (int i = 0; i < text.length(); i++) {
            // Chinese characters count as letters, so "主播1" has no special characters while "a_b"
            // does.
            if (!Character.isLetterOrDigit(text.charAt(i))) {
                return true;
            }
        }
        return false;
    }

    /**
     * 长度不超过 6（汉字等非 ASCII 字符计 2），即最多 3 个汉字或 6 个字母数字
     */
    public static boolean isValidLength(String text) {
        int length = 0;
        for (int i = 0; i < text.length(); i++) {
            // "abc中" counts 3 + 2 = 5 and passes, while "中文中文" counts 8 and fails. A character
            // outside the BMP is two chars, so it counts 4.
            length += text.charAt(i) < 128 ? 1 : 2;
        }
        return length <= 6;
    }
}
