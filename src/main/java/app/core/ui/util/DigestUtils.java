/*
 * Hashes strings and renders the bytes as hex. md5 and sha1 go through digest2 and toHex, while
 * signParams builds a canonical string from a sorted map and hashes it with md5LowerHex. digest2
 * encodes with the platform default charset but md5LowerHex uses UTF-8, so for non-ASCII text md5
 * and md5LowerHex may differ in more than letter case.
 */
package app.core.ui.util;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.Map;

/**
 * 哈希摘要算法工具类
 * md5、sha1等
 */
public class DigestUtils {

    // 大写 - 十六进制字符表
    public final static char[] HEX_UPPER = "0123456789ABCDEF".toCharArray();
    // 小写 - 十六进制字符表
    public final static char[] HEX_LOWER = "0123456789abcdef".toCharArray();

    // md5加密
    public static String md5(String input) {
        return digest2("MD5", input, true);
    }

    // 消息摘要算法工具
    public static String digest2(String algorithm, String input, boolean upperCase) {
        // Null input returns null instead of hashing. An unknown algorithm name surfaces as an
        // unchecked RuntimeException.
        if (input == null) {
            return null;
        }

        try {
            MessageDigest md5Digest = MessageDigest.getInstance(algorithm);
            md5Digest.update(input.getBytes());
            return toHex(md5Digest.digest(), upperCase);
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    // 参数签名：按键排序拼接参数，附加secret后取小写MD5
    public static String signParams(String secret, Map<String, String> params) {
        String[] keys = params.keySet().toArray(new String[0]);
        // Sorting fixes the order whatever the map's iteration order. For example, {b=2, a=1} with
        // secret s hashes "a1b2s". Pairs are joined with no separators, and a null value is
        // appended as the text null.
        Arrays.sort(keys);

        StringBuilder sb = new StringBuilder();
        for (String key : keys) {
            sb.append(key).append(params.get(key));
        }
        sb.append(secret);

        return md5LowerHex(sb.toString());
    }

    public static String md5LowerHex(String input) {
        // A null input or any failure is caught, and the method returns an empty string instead of
        // throwing.
        try {
            byte[] resultByte = MessageDigest.getInstance("MD5").digest(input.getBytes(StandardCharsets.UTF_8));
            int len = resultByte.length;
            // Two hex characters per byte, so the 16 MD5 bytes give 32 characters.
            char[] ss = new char[len <<1];
            int k = 0;

            for (byte b : resultByte) {
                // Masking with 0xf0 before the unsigned shift keeps the sign bits of a negative
                // byte out of the index, so it stays in 0..15. For example, byte -1 gives ff.
                ss[k++] = HEX_LOWER[(b & 0xf0) >>> 4];

                ss[k++] = HEX_LOWER[b & 0xf];
            }
            return new String(ss);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    // 二进制转字符串的方法
    public static String toHex(byte[] md5Bytes, boolean upperCase) {
        StringBuilder hexValue = new StringBuilder(md5Bytes.length * 2);

        for (int i = 0; i < md5Bytes.length; i++) {
            // & 0xff undoes sign extension, so byte -16 becomes 240 and renders as f0 or F0.
            int val = ((int) md5Bytes[i]) & 0xff;
            hexValue.append(upperCase ? HEX_UPPER[val >> 4 & 0xf] : HEX_LOWER[val >> 4 & 0xf]);
            hexValue.append(upperCase ? HEX_UPPER[val & 0xf] : HEX_LOWER[val & 0xf]);
        }

        return hexValue.toString();
    }

    /**
     * sha1加密
     *
     * @return sha1加密字符串
     */
    public static String sha1(String key, String data, String expire) {
        String toEncrypt = key + data + expire;
        // MessageDigest resolves the name sha1 case-insensitively. The three parts are joined
        // without separators, and the output is lowercase hex.
        return digest2("sha1", toEncrypt, false);
    }
}
