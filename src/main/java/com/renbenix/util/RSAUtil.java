package com.renbenix.util;

import java.io.ByteArrayOutputStream;
import java.security.Key;
import java.security.KeyFactory;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.interfaces.RSAKey;
import java.security.spec.PKCS8EncodedKeySpec;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.Cipher;

/**
 * RSA/ECB/PKCS1Padding over data of any length: encrypt works in blocks of the key size less 11
 * bytes, decrypt in blocks of the key size. Failures return null.
 */
public class RSAUtil {
    private static final String TRANSFORMATION = "RSA/ECB/PKCS1Padding";
    private static final int PKCS1_PADDING_SIZE = 11;

    public static PublicKey getPublicKey(byte[] keyBytes) {
        try {
            return KeyFactory.getInstance("RSA").generatePublic(new X509EncodedKeySpec(keyBytes));
        } catch (Exception e) {
            return null;
        }
    }

    public static PrivateKey getPrivateKey(byte[] keyBytes) {
        try {
            return KeyFactory.getInstance("RSA").generatePrivate(new PKCS8EncodedKeySpec(keyBytes));
        } catch (Exception e) {
            return null;
        }
    }

    public static byte[] encrypt(Key key, byte[] data) {
        return doFinalInBlocks(Cipher.ENCRYPT_MODE, key, data, keySizeBytes(key) - PKCS1_PADDING_SIZE);
    }

    public static byte[] decrypt(Key key, byte[] data) {
        return doFinalInBlocks(Cipher.DECRYPT_MODE, key, data, keySizeBytes(key));
    }

    private static int keySizeBytes(Key key) {
        return ((RSAKey) key).getModulus().bitLength() / 8;
    }

    private static byte[] doFinalInBlocks(int mode, Key key, byte[] data, int blockSize) {
        if (data == null) {
            return null;
        }
        try {
            Cipher cipher = Cipher.getInstance(TRANSFORMATION);
            cipher.init(mode, key);
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            for (int offset = 0; offset < data.length; offset += blockSize) {
                out.write(cipher.doFinal(data, offset, Math.min(blockSize, data.length - offset)));
            }
            return out.toByteArray();
        } catch (Exception e) {
            return null;
        }
    }
}
