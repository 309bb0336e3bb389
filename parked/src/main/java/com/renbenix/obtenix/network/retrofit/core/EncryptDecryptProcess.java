/*
 * Encrypts request values with AES using the key and IV held by App. encryptMap overwrites each
 * value of the given map in place and returns that same map. encryptValue encrypts a Map or String
 * and returns any other value unchanged.
 */
package com.renbenix.obtenix.network.retrofit.core;

import com.renbenix.util.CipherUtil;
import com.renbenix.obtenix.qmsdk.common.util.App;

import java.util.Map;

/**
 * 加密解密过程的封装
 */

public class EncryptDecryptProcess {
    public static Map<String, String> encryptMap(Map<String, String> params) {
        for (Map.Entry<String, String> entry : params.entrySet()) {
            entry.setValue(encryptString(entry.getValue()));
        }

        return params;
    }

    public static String encryptString(String input) {
        return CipherUtil.makeAESBlock(input, App.getInst().getKey(), App.getInst().getIv());
    }

    public static <T> T encryptValue(T value) {
        if (value instanceof Map) {
            return (T) encryptMap((Map<String, String>) value);
        } else if (value instanceof String) {
            return (T) encryptString((String) value);
        }

        return value; // 未加密
    }
}
