/*
 * Wraps a UTF-8 string into a hex block that holds an encrypted MD5 digest followed by the
 * ciphertext, and unwraps such blocks. It has two variants. The RSA variant encrypts the data with
 * a public key and encrypts the digest with a private key. The AES variant encrypts both parts
 * with one key and IV. The getDataFrom methods split the block at a fixed offset, decrypt the
 * header, and compare it with the MD5 of the remaining ciphertext. They decrypt the body only on a
 * match. Any mismatch or conversion failure returns null.
 */
package com.renbenix.obtenix.common.util;

import com.renbenix.obtenix.platform.converter.HexUtil;
import com.renbenix.obtenix.common.util.MD5Util;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;

public class CipherUtil {
    //android客户端RSA私钥
    public final static String client_private_key = "CLIENT_PRIVATE_KEY_PLACEHOLDER";
    //服务器RSA公钥
    public final static String server_public_key=
            "MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQDGs2OVIm7LtroV4f9r19YxQuXe\n"+
            "EtVSN8K0G78dj2aQYB7wAtifu8MMP+q3lVZuhLdOPsgttjwsobIOMeJaeRS4elZK\n"+
            "Ytg/TiR89LnBYT1Mspm7mKodKcPaQt+R5KhKt9dS3MpVgfg+fCHiRQxZuF28AFqR\n"+
            "ScyUdpldg6YsqKihvwIDAQAB\n";

    /**
     * 使用RSA加密数据，并使用RSA对摘要签名
     * 使用Hex转换表
     * @param data
     * @return
     */
    public static String makeRSABlock(String data,String public_key_str,String private_key_str){
        byte[] trans_bytes=null;
        try {
            trans_bytes = data.getBytes("UTF-8");
        } catch (UnsupportedEncodingException e) {
            return null;
        }
        byte[] en_bytes = RSAUtil.encrypt(RSAUtil.getPublicKey(public_key_str),trans_bytes);
        byte[] md5_bytes = MD5Util.MD5(en_bytes);
        byte[] sign_md5_bytes = RSAUtil.encrypt(RSAUtil.getPrivateKey(private_key_str),md5_bytes);
        // If either RSA step gave no output, no block can be built, so null is returned.
        if(sign_md5_bytes==null||en_bytes==null){
            return null;
        }
        // The signed digest comes first and the ciphertext follows it; getDataFromRSA reads
        // exactly the first 128 bytes as the signature, so the layout only round-trips when the
        // signature is 128 bytes long.
        byte[] final_bytes = new byte[sign_md5_bytes.length+en_bytes.length];
        System.arraycopy(sign_md5_bytes,0,final_bytes,0,sign_md5_bytes.length);
        System.arraycopy(en_bytes,0,final_bytes,sign_md5_bytes.length,en_bytes.length);
        return HexUtil.parseByte2HexStr(final_bytes);
    }

    //通信中将验签和解签合二为一
    public static String getDataFromRSA(String rsa_str,String public_key_str,String private_key_str){
        byte[] rsa_bytes = HexUtil.parseHexStr2Byte(rsa_str);
        // A block shorter than 128 bytes cannot hold the signature header, so it is rejected
        // before any copying.
        if(rsa_bytes==null||rsa_bytes.length<128){
            return null;
        }
        byte[] sign_md5_bytes = new byte[128];
        System.arraycopy(rsa_bytes,0,sign_md5_bytes,0,128);
        // Decrypting the header with the public key recovers the digest that makeRSABlock
        // encrypted with the private key.
        byte[] de_md5_bytes =RSAUtil.decrypt(RSAUtil.getPublicKey(public_key_str),sign_md5_bytes);
        byte[] data_bytes = new byte[rsa_bytes.length-128];
        System.arraycopy(rsa_bytes,128,data_bytes,0,rsa_bytes.length-128);
        byte[] md5_bytes = MD5Util.MD5(data_bytes);
        // MessageDigest.isEqual checks every byte rather than stopping at the first difference.
        if(de_md5_bytes!=null&&md5_bytes!=null&&MessageDigest.isEqual(de_md5_bytes,md5_bytes)){
            // The body is decrypted with the private key only after the digest over the ciphertext
            // matches.
            byte[] original_bytes = RSAUtil.decrypt(RSAUtil.getPrivateKey(private_key_str),data_bytes);
            try {
                String original_str = new String(original_bytes,"UTF-8");
                return original_str;
            } catch (UnsupportedEncodingException e) {
                return null;
            }
        }else{
            return null;
        }
    }

    /**
     * 使用AES加密后，使用AES再对摘要加密
     * 使用Hex转换表
     * @param data
     * @return
     */
    public static String makeAESBlock(String data,String aes_key,String aesiv){
        //AES加密
        byte[] trans_bytes=null;
        try {
            trans_bytes = data.getBytes("UTF-8");
        } catch (UnsupportedEncodingException e) {
            return null;
        }
        byte[] aes_key_bytes= HexUtil.parseHexStr2Byte(aes_key);
        byte[] ivbytes=HexUtil.parseHexStr2Byte(aesiv);
        byte[] en_bytes = AESUtil.encrypt(trans_bytes,aes_key_bytes,ivbytes);
        // The 16-byte MD5 digest pads to a 32-byte header under AES with PKCS5 padding, which is
        // the fixed header size that getDataFromAES splits on.
        byte[] de_header_bytes = AESUtil.encrypt(MD5Util.MD5(en_bytes),aes_key_bytes,ivbytes);
        if(de_header_bytes==null||en_bytes==null){
            return null;
        }
        // Example: "hi" is 2 UTF-8 bytes, which encrypt to 16 bytes; adding the 32-byte header
        // gives 48 bytes, or 96 hex characters.
        byte[] body_bytes = new byte[de_header_bytes.length+en_bytes.length];
        System.arraycopy(de_header_bytes,0,body_bytes,0,de_header_bytes.length);
        System.arraycopy(en_bytes,0,body_bytes,de_header_bytes.length,en_bytes.length);
        return HexUtil.parseByte2HexStr(body_bytes);
    }

    //通信中将解签和解密合二为一
    public static String getDataFromAES(String aes_str,String aes_key,String aesiv){
        // Each of the three inputs is checked so that a null returns null before any hex decoding.
        if(aes_str==null){
            return null;
        }
        if(aes_key==null){
            return null;
        }
        if(aesiv==null){
            return null;
        }
        byte[] body_bytes = HexUtil.parseHexStr2Byte(aes_str);
        byte[] aes_key_bytes= HexUtil.parseHexStr2Byte(aes_key);
        byte[] ivbytes=HexUtil.parseHexStr2Byte(aesiv);
        // Anything under 32 bytes cannot hold the encrypted digest header.
        if(body_bytes==null||body_bytes.length<32){
            return null;
        }
        byte[] de_header_bytes = new byte[32];
        System.arraycopy(body_bytes,0,de_header_bytes,0,32);
        byte[] md5_header_bytes_com = AESUtil.decrypt(de_header_bytes,aes_key_bytes,ivbytes);
        byte[] data_bytes = new byte[body_bytes.length-32];
        System.arraycopy(body_bytes,32,data_bytes,0,body_bytes.length-32);
        byte[] md5_real_header_bytes = MD5Util.MD5(data_bytes);
        // The body is decrypted with the same key and IV only when the decrypted header equals the
        // MD5 of the ciphertext that follows it.
        if(md5_header_bytes_com!=null&&md5_real_header_bytes!=null&&MessageDigest.isEqual(md5_header_bytes_com,md5_real_header_bytes)){
            byte[] original_bytes = AESUtil.decrypt(data_bytes,aes_key_bytes,ivbytes);
            try {
                String original_str = new String(original_bytes,"UTF-8");
                return original_str;
            } catch (UnsupportedEncodingException e) {
                return null;
            }
        }else{
            return null;
        }
    }
}
