/*
 * Computes MD5 digests, either of a byte array as the raw 16-byte result or of a file read in
 * chunks and turned into hex through HexUtil. Both methods catch every exception and return null
 * instead.
 */
package com.renbenix.obtenix.common.util;

import com.renbenix.obtenix.platform.converter.HexUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.security.MessageDigest;

public class MD5Util {
    /**
     * Returns null if any exception occurs during hashing.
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

    /**
     * The file's MD5 as upper-case hex, or null when it can't be read.
     */
    public static String getFileMD5(File file) {
        // try-with-resources closes the file on both the success and the exception path.
        try (InputStream in = new FileInputStream(file)) {
            MessageDigest messageDigest = MessageDigest.getInstance("MD5");
            // Reading in 8 KB chunks keeps large files out of memory.
            byte[] buffer = new byte[8192];
            int read;
            while ((read = in.read(buffer)) != -1) {
                messageDigest.update(buffer, 0, read);
            }
            return HexUtil.parseByte2HexStr(messageDigest.digest());
        } catch (Exception e) {
            return null;
        }
    }
}
