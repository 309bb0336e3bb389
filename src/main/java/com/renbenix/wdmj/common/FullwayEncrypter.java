package com.renbenix.wdmj.common;

import android.util.Base64;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * 健康平台页面里的数据：页面的 meta "fullway:keywords" 放 AES/CBC 加密后 Base64 的 JSON，
 * "fullway:token" 放本次的随机令牌；令牌的 SHA-256 前 16 字节是密钥，后 16 字节是向量。
 */
public class FullwayEncrypter {

    /** 用令牌解开内容，返回 JSON 文本；内容或令牌不对时返回 null */
    public String decode(String content, String token) {
        if (content == null || token == null) {
            return null;
        }
        try {
            byte[] digest = MessageDigest.getInstance("SHA-256").digest(token.getBytes(StandardCharsets.UTF_8));
            byte[] key = new byte[16];
            byte[] iv = new byte[16];
            System.arraycopy(digest, 0, key, 0, 16);
            System.arraycopy(digest, 16, iv, 0, 16);
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(key, "AES"), new IvParameterSpec(iv));
            byte[] clear = cipher.doFinal(Base64.decode(content, Base64.NO_WRAP));
            return new String(clear, StandardCharsets.UTF_8);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
