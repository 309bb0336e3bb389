package com.renbenix.obtenix.platform.security;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.util.Log;

import com.renbenix.util.CipherUtil;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * The app's key (licence) check. The key is the application meta-data QMKEY: an RSA block
 * (CipherUtil.makeRSABlock) holding "packageName,yyyy/MM/dd", where the package may end in ".*".
 * It is read with AndroidQmKeyAuthKeyPairs; a missing or unreadable key, another package or a
 * passed expiry date refuses.
 */
public class QmKeyAuthManager {
    private static final String TAG = "QmKeyAuthManager";
    public static final String QMKEY_META_DATA_NAME = "QMKEY";
    private static final String EXPIRY_DATE_FORMAT = "yyyy/MM/dd";

    private static final QmKeyAuthManager instance = new QmKeyAuthManager();

    public static QmKeyAuthManager getInstance() {
        return instance;
    }

    public boolean judgeQmKey(Context context) {
        String qmKey = readQmKey(context);
        if (qmKey == null || qmKey.isEmpty()) {
            Log.e(TAG, "qmkey not found");
            return false;
        }
        String keyContent;
        try {
            keyContent = CipherUtil.getDataFromRSA(qmKey.trim(),
                    AndroidQmKeyAuthKeyPairs.android_decode_public_key,
                    AndroidQmKeyAuthKeyPairs.android_decode_private_key);
        } catch (Exception e) {
            keyContent = null;
        }
        if (keyContent == null) {
            Log.e(TAG, "qmkey can not be read");
            return false;
        }
        return isKeyContentValid(keyContent, context.getPackageName(), new Date());
    }

    private String readQmKey(Context context) {
        try {
            ApplicationInfo info = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            Bundle metaData = info.metaData;
            return metaData == null ? null : metaData.getString(QMKEY_META_DATA_NAME);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    static boolean isKeyContentValid(String keyContent, String packageName, Date now) {
        String[] parts = keyContent.split(",");
        if (parts.length != 2) {
            return false;
        }
        String keyPackage = parts[0].trim();
        boolean isPackageMatched = keyPackage.endsWith(".*")
                ? packageName.startsWith(keyPackage.substring(0, keyPackage.length() - 1))
                : keyPackage.equals(packageName);
        if (!isPackageMatched) {
            Log.e(TAG, "qmkey package not matched");
            return false;
        }
        try {
            SimpleDateFormat format = new SimpleDateFormat(EXPIRY_DATE_FORMAT, Locale.US);
            format.setLenient(false);
            Date expiry = format.parse(parts[1].trim());
            // The key is valid through its expiry day.
            if (now.getTime() >= expiry.getTime() + 24L * 3600 * 1000) {
                Log.e(TAG, "qmkey expired");
                return false;
            }
            return true;
        } catch (ParseException e) {
            return false;
        }
    }
}
