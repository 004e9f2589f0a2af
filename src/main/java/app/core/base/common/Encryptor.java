package app.core.base.common;

import android.util.Base64;

import com.telmerel.sixjfkd.App;
import com.telmerel.sixjfkd.R;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * 接口参数加密：AES/CBC/PKCS5Padding，密钥与向量取自 strings.xml 的 api_key / api_iv，结果为 Base64 文本
 */
public class Encryptor {

    public static String encryptWithDefaultKey(String plain) {
        try {
            byte[] data = cipher(Cipher.ENCRYPT_MODE).doFinal(plain.getBytes(StandardCharsets.UTF_8));
            return Base64.encodeToString(data, Base64.NO_WRAP);
        } catch (GeneralSecurityException e) {
            e.printStackTrace();
            return "";
        }
    }

    public static Cipher cipher(int mode) throws GeneralSecurityException {
        App app = App.getInstance();
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        cipher.init(mode, new SecretKeySpec(app.getString(R.string.api_key).getBytes(StandardCharsets.UTF_8), "AES"),
                new IvParameterSpec(app.getString(R.string.api_iv).getBytes(StandardCharsets.UTF_8)));
        return cipher;
    }
}
