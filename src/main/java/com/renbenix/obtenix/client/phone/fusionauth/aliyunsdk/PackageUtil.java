/*
 * Computes an MD5 fingerprint, as lowercase hex, of the first signing certificate of the running
 * app. The result is cached in a static field, so the package manager is queried only until one
 * lookup succeeds.
 */
package com.renbenix.obtenix.client.phone.fusionauth.aliyunsdk;

import android.content.Context;
import android.content.pm.PackageManager;

import java.security.MessageDigest;

public class PackageUtil {

    private static final char[] HEX_DIGITS = {'0', '1', '2', '3', '4', '5',
            '6', '7', '8', '9', 'a', 'b', 'c', 'd', 'e', 'f'};

    /**
     * Stays null until a lookup succeeds, and after that it is returned unchanged.
     */
    private static String APP_SIGNATURE;

    public static String getSign(Context context) {
        try {
            // Only the first entry in signatures is hashed.
            if (APP_SIGNATURE == null) {
                PackageManager packageManager = context.getPackageManager();
                String PackageName = context.getPackageName();
                APP_SIGNATURE = hexdigest(packageManager
                        .getPackageInfo(PackageName,
                                PackageManager.GET_SIGNATURES).signatures[0]
                        .toByteArray());
            }
            return APP_SIGNATURE;
        } catch (Exception e) {
            e.printStackTrace();
        }
        // A failed lookup returns "" and leaves the cache null, so the next call tries again.
        return "";
    }

    // MD5 digest of the bytes as a lowercase hex string
    public static String hexdigest(byte[] bytes) {
        try {
            MessageDigest messageDigest = MessageDigest
                    .getInstance("MD5");
            messageDigest.update(bytes);
            byte[] digest = messageDigest.digest();
            // The 16 MD5 bytes become two hex characters each, giving 32 characters.
            char[] hexChars = new char[32];
            int i = 0;
            int charIndex = 0;
            while (true) {
                if (i >= 16)
                    return new String(hexChars);
                int digestByte = digest[i];
                int lowIndex = charIndex + 1;
                // The shift binds tighter than the mask, so this takes the high nibble. For byte
                // 0xAB, sign-extended to an int, the shift followed by & 0xF gives 0xA, which is
                // 'a', and the line below gives 0xB, which is 'b'.
                hexChars[charIndex] = HEX_DIGITS[(0xF & digestByte >>> 4)];
                charIndex = lowIndex + 1;
                hexChars[lowIndex] = HEX_DIGITS[(digestByte & 0xF)];
                i++;
            }
        } catch (Exception e) {
            // Returns null if the MD5 algorithm cannot be obtained.
            return null;
        }
    }

}
