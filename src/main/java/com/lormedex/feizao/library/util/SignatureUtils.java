/*
 * Reads this app's package info: the hex MD5 of its first signing certificate, and its
 * versionName. Lookup failures give an empty string.
 */
package com.lormedex.feizao.library.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import tv.zenlemex.core.util.AppUtils;

/**
 * 应用签名与版本信息
 */
public class SignatureUtils {

    /**
     * 应用签名的 md5（十六进制）；取不到签名时返回空串
     */
    public static String getSignMd5(Context context) {
        try {
            PackageInfo info = context.getPackageManager()
                    .getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES);
            Signature[] signatures = info.signatures;
            // No signatures gives an empty string, the same as a failed lookup.
            if (signatures == null || signatures.length == 0) {
                return "";
            }
            // Only the first signature is hashed.
            byte[] digest = MessageDigest.getInstance("MD5").digest(signatures[0].toByteArray());
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                // b & 0xff keeps the byte unsigned, so -16 prints as "f0" instead of a
                // sign-extended value.
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (PackageManager.NameNotFoundException | NoSuchAlgorithmException e) {
            return "";
        }
    }

    /**
     * 应用版本名（manifest 的 versionName）
     */
    public static String getVersionName() {
        Context context = AppUtils.getContext();
        try {
            // Flags 0 requests no extra package data beyond versionName.
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }
}
