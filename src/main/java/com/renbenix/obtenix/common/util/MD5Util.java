package com.renbenix.obtenix.common.util;

import java.security.MessageDigest;

public class MD5Util {
    /**
     * Returns the 16-byte digest, or null on any exception; callers must check for null.
     */
    public static byte[] MD5(byte[] data) {
        byte[] md5Data = null;
        try {
            MessageDigest messageDigest = MessageDigest.getInstance("MD5");
            messageDigest.update(data);
            md5Data = messageDigest.digest();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return md5Data;
    }
}
