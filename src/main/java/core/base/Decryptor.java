/*
 * Base64-decodes the input (no line wraps), decrypts it with the decrypt-mode cipher from
 * Encryptor and reads the bytes as UTF-8. On any exception it prints the stack trace and returns
 * "", so a failure looks the same as an empty plaintext.
 */
package core.base;

import android.util.Base64;

import app.core.base.common.Encryptor;

import java.nio.charset.StandardCharsets;

import javax.crypto.Cipher;

/**
 * 接口返回数据解密，与 Encryptor 相反；失败时返回空串
 */
public class Decryptor {

    public static String decrypt(String data) {
        try {
            byte[] plain = Encryptor.cipher(Cipher.DECRYPT_MODE).doFinal(Base64.decode(data, Base64.NO_WRAP));
            return new String(plain, StandardCharsets.UTF_8);
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }
}
