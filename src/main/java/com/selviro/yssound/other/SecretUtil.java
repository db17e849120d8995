/*
 * Computes an HMAC-SHA1 of a string with a string key and returns it as a lowercase string, or an
 * empty string when the algorithm or key is rejected.
 */
package com.selviro.yssound.other;

import com.selviro.ai.util.ByteUtil;

import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.util.Objects;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

public class SecretUtil {

    /*  哈希消息验证码 (Hash Message Authentication Code，HMAC) 算法
        HMAC 算法可以与多种哈希算法结合，这里使用 HMAC-SHA1。
        它结合密钥对数据进行哈希处理，可以发现消息是否被更改。
    */

    private static final String HMAC_SHA1_ALGORITHM = "HmacSHA1";

    /**
     * Both data and key are turned into bytes with the platform default charset, so non-ASCII
     * input depends on the device encoding; the 20-byte digest is passed to ByteUtil and
     * lowercased.
     */
    public static String genHmacSha1(String data, String key) {
        String result = null;
        try {
            // 构造密钥
            SecretKeySpec signingKey = new SecretKeySpec(key.getBytes(), HMAC_SHA1_ALGORITHM);
            // 生成一个实现HMAC-SHA1算法的Mac对象
            Mac mac = Mac.getInstance(HMAC_SHA1_ALGORITHM);
            // 用给定密钥初始化Mac对象
            mac.init(signingKey);
            // 使用Mac对象计算得到HMAC值
            byte[] rawHmac = mac.doFinal(data.getBytes());
            // 将二进制转换为十六进制字符串
            result = ByteUtil.bytesToClearHexString(rawHmac).toLowerCase();
        } catch (NoSuchAlgorithmException | InvalidKeyException e) {
            // The error is only printed, so result stays null.
            e.printStackTrace();
        }

        // Callers never get null; a failed computation gives an empty string.
        return Objects.requireNonNullElse(result, "");
    }
}
