/*
 * Signs report content as the MD5 of content followed by timestamp, encoded as 32 lowercase hex
 * characters.
 */
package com.lormedex.feizao.common;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * 上报签名
 */
public class SignUtil {

    /**
     * 内容与时间戳（秒）连在一起的 MD5，小写十六进制
     */
    public static String sign(String content, String timestamp) throws NoSuchAlgorithmException {
        byte[] digest = MessageDigest.getInstance("MD5").digest((content + timestamp).getBytes(StandardCharsets.UTF_8));
        StringBuilder sb = new StringBuilder();
        for (byte b : digest) {
            // The mask turns negative bytes into 0-255 and %02x keeps leading zeros, so byte -1
            // gives "ff" and byte 10 gives "0a".
            sb.append(String.format("%02x", b & 0xff));
        }
        return sb.toString();
    }
}
