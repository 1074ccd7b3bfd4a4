// Stand-in for the app's back end: the request protocol's server side. It makes an RSA key pair at
// start and hands out the public key (Base64 of its X.509 encoding); the app encrypts fields with
// it as common.Utils.rsaEncrypt does (RSA/ECB/PKCS1Padding, the UTF-8 text cut into blocks of the
// key size less 11 bytes, the cipher blocks joined, Base64), and this reads them back. Also the
// other encodings the app applies: BytesCodec (lowercase hex) and AesUtils (AES/ECB/PKCS5Padding).
package stubserver;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.MessageDigest;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

final class Crypto {

    private static final int KEY_BITS = 2048;

    private final KeyPair keys;

    Crypto() {
        try {
            KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
            generator.initialize(KEY_BITS);
            keys = generator.generateKeyPair();
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The public key as the app reads it: Base64 (no line breaks) of its X.509 encoding. */
    String publicKey() {
        return Base64.getEncoder().encodeToString(keys.getPublic().getEncoded());
    }

    /** Reads back a text that the app encrypted with the public key. */
    String rsaDecrypt(String base64) throws StubServer.ApiError {
        try {
            byte[] data = Base64.getMimeDecoder().decode(base64);
            Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
            cipher.init(Cipher.DECRYPT_MODE, keys.getPrivate());
            int block = KEY_BITS / 8;
            ByteArrayOutputStream plain = new ByteArrayOutputStream();
            for (int i = 0; i < data.length; i += block) {
                plain.writeBytes(cipher.doFinal(data, i, Math.min(block, data.length - i)));
            }
            return plain.toString(StandardCharsets.UTF_8);
        } catch (GeneralSecurityException | IllegalArgumentException e) {
            throw new StubServer.ApiError(StubServer.ApiError.DECRYPT, "数据无法解密");
        }
    }

    /** AES/ECB/PKCS5Padding, as AesUtils.decrypt. */
    static byte[] aesDecrypt(byte[] data, byte[] key) throws StubServer.ApiError {
        try {
            Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
            cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(key, "AES"));
            return cipher.doFinal(data);
        } catch (GeneralSecurityException e) {
            throw new StubServer.ApiError(StubServer.ApiError.DECRYPT, "数据无法解密");
        }
    }

    /** AES/ECB/PKCS5Padding, as AesUtils.decrypt reads it back. */
    static byte[] aesEncrypt(byte[] data, byte[] key) throws GeneralSecurityException {
        Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
        cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key, "AES"));
        return cipher.doFinal(data);
    }

    /** BytesCodec.encode read back: lowercase hex to bytes. */
    static byte[] hexDecode(String hex) throws StubServer.ApiError {
        if (hex.length() % 2 != 0) {
            throw new StubServer.ApiError(StubServer.ApiError.DECRYPT, "数据无法解密");
        }
        byte[] bytes = new byte[hex.length() / 2];
        for (int i = 0; i < bytes.length; i++) {
            int high = Character.digit(hex.charAt(2 * i), 16);
            int low = Character.digit(hex.charAt(2 * i + 1), 16);
            if (high < 0 || low < 0) {
                throw new StubServer.ApiError(StubServer.ApiError.DECRYPT, "数据无法解密");
            }
            bytes[i] = (byte) (high << 4 | low);
        }
        return bytes;
    }

    static String sha256(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("SHA-256").digest(text.getBytes(StandardCharsets.UTF_8));
            StringBuilder hex = new StringBuilder();
            for (byte b : digest) {
                hex.append(String.format("%02x", b & 0xff));
            }
            return hex.toString();
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }
}
