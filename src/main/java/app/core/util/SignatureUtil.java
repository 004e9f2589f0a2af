/*
 * Signs a string with HMAC-SHA256, using the UTF-8 bytes of a string resource as the key, and
 * returns the MAC as lowercase hex. The key is read on every call, and any failure prints its
 * stack trace and returns an empty string.
 */
package app.core.util;

import com.telmerel.sixjfkd.App;
import com.telmerel.sixjfkd.R;

import java.nio.charset.StandardCharsets;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

/**
 * 鉴权接口返回数据签名：HmacSHA256(data)，密钥取自 strings.xml 的 api_sign_key，小写十六进制
 */
public class SignatureUtil {

    public static String sign(String data) {
        try {
            Mac mac = Mac.getInstance("HmacSHA256");
            mac.init(new SecretKeySpec(App.getInstance().getString(R.string.api_sign_key).getBytes(StandardCharsets.UTF_8), "HmacSHA256"));
            StringBuilder sb = new StringBuilder();
            for (byte b : mac.doFinal(data.getBytes(StandardCharsets.UTF_8))) {
                // %02x keeps leading zeros and prints negative bytes unsigned, so 10 gives "0a"
                // and -1 gives "ff".
                sb.append(String.format("%02x", b));
            }
            return sb.toString();
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }
}
