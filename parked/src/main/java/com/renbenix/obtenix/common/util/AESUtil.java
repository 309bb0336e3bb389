/*
 * Makes random 16-byte AES keys and IVs as hex strings, and runs AES in CBC mode with PKCS5
 * padding over raw byte arrays. Callers hex-decode the key and IV before passing them in, as
 * CipherUtil does. Any failure in cipher setup or processing is printed and comes back as null, so
 * every caller must check for null.
 */
package com.renbenix.obtenix.common.util;

import com.renbenix.obtenix.platform.converter.HexUtil;

import java.security.SecureRandom;
import java.util.Random;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class AESUtil {
    
    /**
     * AES密钥的生成
     */
    public static String generateKey() {
        
        // Sixteen bytes make a 128-bit value, which the hex conversion turns into 32 characters.
        byte[] input = new byte[16];
        
        Random random = new SecureRandom();
        
        for (int i = 0; i < 16; i++) {
            // nextInt(256) gives 0 to 255, and the byte cast wraps 128 to 255 into negative bytes,
            // so every byte value can occur.
            input[i] = (byte) random.nextInt(256);
        }
        
        return HexUtil.parseByte2HexStr(input);
    }
    
    /**
     * AES向量IV的生成
     */
    public static String generateIV() {
        
        byte[] input = new byte[16];
        
        Random random = new SecureRandom();
        
        for (int i = 0; i < 16; i++) {
            input[i] = (byte) random.nextInt(256);
        }
        
        return HexUtil.parseByte2HexStr(input);
    }
    
    /**
     * AES加密操作
     */
    public static byte[] encrypt(byte[] input, byte[] key, byte[] iv) {
        
        try {
            // PKCS5 padding rounds the output up to the next multiple of 16, so a 16-byte input
            // becomes 32 bytes.
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            SecretKeySpec secretKeySpec = new SecretKeySpec(key, "AES");
            // The IV must be 16 bytes for AES in CBC mode; any other length makes init throw, and
            // the method then returns null.
            IvParameterSpec ivParameterSpec = new IvParameterSpec(iv);
            cipher.init(Cipher.ENCRYPT_MODE, secretKeySpec, ivParameterSpec);
            return cipher.doFinal(input);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }
    
    /**
     * AES解密操作
     */
    public static byte[] decrypt(byte[] CipherText, byte[] key, byte[] iv) {
        try {
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            SecretKeySpec secretKeySpec = new SecretKeySpec(key, "AES");
            IvParameterSpec ivParameterSpec = new IvParameterSpec(iv);
            cipher.init(Cipher.DECRYPT_MODE, secretKeySpec, ivParameterSpec);
            // A wrong key, a wrong IV or altered ciphertext usually fails the padding check here,
            // which yields null.
            return cipher.doFinal(CipherText);
        } catch (Exception e) {
            e.printStackTrace();
        }
        
        return null;
    }
}
