/*
 * Holds two public static string constants, a private and a public key for the Android side; no
 * code here parses or uses them.
 */
package com.renbenix.obtenix.platform.security;

public class AndroidQmKeyAuthKeyPairs {
    /**
     * Android 私钥key
     */
    public static final String android_decode_private_key = "YOUR_PRIVATE_KEY";

    /**
     * Android 公钥key
     */
    public static final String android_decode_public_key = "MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQDZbLiPTK7DroLWtjjvz68JsIrxm94gRKAzb0B6+apNtqMgft+kPZFlUohIqBmuBAlNoxRyU9wxCzCPZuugG7L2ec6IUqb0cR5dVek5uCSwL3Cmw24hD6Wqw4A5hdkME2RjI4GzmFBB7PL/BDteLLfnhPJyQaY63kbhlwcGutvqMQIDAQAB";

}
