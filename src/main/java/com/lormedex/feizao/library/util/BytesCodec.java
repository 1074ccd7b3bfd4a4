/*
 * Empty input gives an empty string, and the output is always twice the input length.
 */
package com.lormedex.feizao.library.util;

/**
 * 字节编码：把字节写成小写十六进制文本（每字节两位），服务器按同样的规则还原。
 */
public class BytesCodec {

    private static final char[] HEX = "0123456789abcdef".toCharArray();

    public static String encode(byte[] bytes) {
        char[] chars = new char[bytes.length * 2];
        for (int i = 0; i < bytes.length; i++) {
            // The mask is applied after the signed shift, so byte 0xF3 (-13) gives 15, which is
            // 'f', and the next line gives '3'.
            chars[2 * i] = HEX[(bytes[i] >> 4) & 0x0f];
            chars[2 * i + 1] = HEX[bytes[i] & 0x0f];
        }
        return new String(chars);
    }
}
