/*
 * Static AES helpers: generate a random 128-bit key, wrap raw bytes as a key, and encrypt or
 * decrypt a whole byte array in one doFinal call with PKCS5 padding. Each call builds its own
 * Cipher, so calls share no state.
 */
package com.lormedex.feizao.common;

import java.security.Key;

import javax.crypto.Cipher;
import javax.crypto.KeyGenerator;
import javax.crypto.SecretKey;
import javax.crypto.spec.SecretKeySpec;

public class AesUtils {
    public static final String ALGORITHM = "AES";
    public static final String TRANSFORMATION = "AES/ECB/PKCS5Padding";

    /**
     * 生成128位密钥
     */
    public static byte[] generateKey() throws Exception {
        KeyGenerator kgen = KeyGenerator.getInstance(ALGORITHM);
        kgen.init(128);
        SecretKey skey = kgen.generateKey();
        // 返回密钥的二进制编码
        byte[] raw = skey.getEncoded();
        return raw;
    }

    /**
     * 转换密钥
     */
    public static Key toSecretKey(byte[] key) {
        // The spec accepts any non-empty byte array; a length other than 16, 24 or 32 bytes fails
        // only later, when a Cipher is initialised with it.
        SecretKey secretKey = new SecretKeySpec(key, ALGORITHM);
        return secretKey;
    }

    /**
     * 加密
     */
    public static byte[] encrypt(byte[] data, byte[] key) throws Exception {
        Key k = toSecretKey(key);
        Cipher cipher = Cipher.getInstance(TRANSFORMATION);
        cipher.init(Cipher.ENCRYPT_MODE, k);
        // Padding rounds the output up to a multiple of 16 bytes: 20 bytes in gives 32 out, and
        // exactly 16 in also gives 32.
        return cipher.doFinal(data);
    }

    /**
     * 解密
     */
    public static byte[] decrypt(byte[] data, byte[] key) throws Exception {
        Key k = toSecretKey(key);
        Cipher cipher = Cipher.getInstance(TRANSFORMATION);
        cipher.init(Cipher.DECRYPT_MODE, k);
        return cipher.doFinal(data);
    }

}
