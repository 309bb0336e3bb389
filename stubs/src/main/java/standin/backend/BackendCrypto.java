// The backend replacement (a small working stand-in for the app's own server): the session
// protocol's crypto, mirrored from the app's CipherUtil. The server holds the other half of the
// key pairs in the app's qmkey.txt asset: the server's private key and the client's public key.
// An RSA block is RSA(client private key, md5(body))[128] + RSA(server public key, data); an AES
// block is AES(md5(body))[32] + AES(data); AES-128/CBC/PKCS5 with the session's hex key and iv.
package standin.backend;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.security.Key;
import java.security.KeyFactory;
import java.security.MessageDigest;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.interfaces.RSAKey;
import java.security.spec.PKCS8EncodedKeySpec;
import java.security.spec.X509EncodedKeySpec;
import java.util.Arrays;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

final class BackendCrypto {
    /** PKCS#8, base64: the half of server_public_key in the app's qmkey.txt. */
    private static final String SERVER_PRIVATE_KEY =
            "MIICdwIBADANBgkqhkiG9w0BAQEFAASCAmEwggJdAgEAAoGBAK5ZbZPSZ2CQXPYLHspvDP+bHBM3aSacxdnjcL5Q" +
            "DsCjQJBR36LwJMtKaj6zy1UfXNBRTfqDyeSQAz68dBKKAzdGdTEfbv7y9UzNnWroy87YCXOhk2MlVaXUn9LMPwXO" +
            "PCvNbqUyAYY956Ndq52jJHS/v8x63QKBc5GPjKD5FQ3DAgMBAAECgYBvzBhfuYNggDGb8/WCiUMkhCm0iMt8Xvrf" +
            "hOA+qMdM72HvKRDmQmbVlJocKt4vbzTsv7Xo9aj4TwBFskIbwTPdpnDpvdhku85q1311HUNXddqWhfw5btU/zYaW" +
            "ZKE2GCDxYyQ0cJWJnDHOjMpnnVhneSJ6y9uMkKNYmdxoBWszQQJBAODSaJUO1Uly31BkP8UXaqi7OySV3Deb/rm9" +
            "d5qfvebLyvmfB36SpIKNchdxJaMXhoB7+g7+ff0hjLNB20XjcZ0CQQDGhyZo7lpe4OHtdL4B4WSRP59cwqjtJf8z" +
            "BHI5tuZ5/Pd8+0jG6ipiPuJ62vjOSv0Ni1bwfBKAnfzimNUvsI7fAkEAomXavbFVSBT+UqfXmJrtpKx6cFcAF/tK" +
            "6Qh/mOXC2zBikiXZ2Ag9ZUCfJWfJ9CFOOwlS+/nBMFRHukTcC4Pb0QJBALvBg90HV2aV7nYhy7WBkhgggLo8y4CF" +
            "SAba9KCKzwyd5v5HtPuS6QTDjnQ8dcS8fPj7R/zmiqUjRdCUVELnCycCQCyS/Hd2JdTVURqVC6TZstLbFt90Sobe" +
            "tO7lTLJdBlGNmKSVav5iJM5B/R5AuIKmQg4bhmZNlH+xS5vMOiA0eq8=";

    /** X.509, base64: the half of client_private_key in the app's qmkey.txt. */
    private static final String CLIENT_PUBLIC_KEY =
            "MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQDAZjIXYZolrJLNTToTs5Y9zq1p6D4COjig2jaQwPtojlI/2iFk" +
            "d3te2zNGz4cBk6L+ecdVTLJb6psrgfS3ZeXatu03XT8Z3y2AoZB+D8nTqul1iipEDXVYZvFjmPHgmqBAqwcjXWCu" +
            "Iz8PpDbvc9yPlw8OdejgO8GOx3W5GdaowwIDAQAB";

    private static final int RSA_HEADER = 128;
    private static final int AES_HEADER = 32;

    private static PrivateKey serverPrivateKey;
    private static PublicKey clientPublicKey;

    private BackendCrypto() {
    }

    private static synchronized void loadKeys() throws Exception {
        if (serverPrivateKey == null) {
            KeyFactory factory = KeyFactory.getInstance("RSA");
            serverPrivateKey = factory.generatePrivate(new PKCS8EncodedKeySpec(Base64.getDecoder().decode(SERVER_PRIVATE_KEY)));
            clientPublicKey = factory.generatePublic(new X509EncodedKeySpec(Base64.getDecoder().decode(CLIENT_PUBLIC_KEY)));
        }
    }

    /** Opens an RSA block the app made with its qmkey.txt keys; null when it is not one. */
    static String openRsaBlock(String hex) {
        try {
            loadKeys();
            byte[] block = fromHex(hex);
            if (block == null || block.length <= RSA_HEADER) return null;
            byte[] body = Arrays.copyOfRange(block, RSA_HEADER, block.length);
            byte[] md5 = rsa(Cipher.DECRYPT_MODE, clientPublicKey, Arrays.copyOf(block, RSA_HEADER));
            if (!Arrays.equals(md5, md5(body))) return null;
            return new String(rsa(Cipher.DECRYPT_MODE, serverPrivateKey, body), StandardCharsets.UTF_8);
        } catch (Exception e) {
            return null;
        }
    }

    /** Makes an RSA block that the app opens with its qmkey.txt keys. */
    static String makeRsaBlock(String text) {
        try {
            loadKeys();
            byte[] body = rsa(Cipher.ENCRYPT_MODE, clientPublicKey, text.getBytes(StandardCharsets.UTF_8));
            byte[] head = rsa(Cipher.ENCRYPT_MODE, serverPrivateKey, md5(body));
            return toHex(concat(head, body));
        } catch (Exception e) {
            return null;
        }
    }

    static String makeAesBlock(String text, byte[] key, byte[] iv) {
        try {
            byte[] body = aes(Cipher.ENCRYPT_MODE, key, iv, text.getBytes(StandardCharsets.UTF_8));
            return toHex(concat(aes(Cipher.ENCRYPT_MODE, key, iv, md5(body)), body));
        } catch (Exception e) {
            return null;
        }
    }

    /** Opens an AES block; null when the key, the iv or the check does not fit. */
    static String openAesBlock(String hex, byte[] key, byte[] iv) {
        try {
            byte[] block = fromHex(hex);
            if (block == null || block.length <= AES_HEADER) return null;
            byte[] body = Arrays.copyOfRange(block, AES_HEADER, block.length);
            byte[] md5 = aes(Cipher.DECRYPT_MODE, key, iv, Arrays.copyOf(block, AES_HEADER));
            if (!Arrays.equals(md5, md5(body))) return null;
            return new String(aes(Cipher.DECRYPT_MODE, key, iv, body), StandardCharsets.UTF_8);
        } catch (Exception e) {
            return null;
        }
    }

    static String sha256Hex(String text) {
        try {
            return toHex(MessageDigest.getInstance("SHA-256").digest(text.getBytes(StandardCharsets.UTF_8))).toLowerCase();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    static byte[] md5(byte[] data) throws Exception {
        return MessageDigest.getInstance("MD5").digest(data);
    }

    private static byte[] rsa(int mode, Key key, byte[] data) throws Exception {
        int size = ((RSAKey) key).getModulus().bitLength() / 8;
        int step = mode == Cipher.ENCRYPT_MODE ? size - 11 : size;
        Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
        cipher.init(mode, key);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        for (int offset = 0; offset < data.length; offset += step) {
            out.write(cipher.doFinal(data, offset, Math.min(step, data.length - offset)));
        }
        return out.toByteArray();
    }

    private static byte[] aes(int mode, byte[] key, byte[] iv, byte[] data) throws Exception {
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        cipher.init(mode, new SecretKeySpec(key, "AES"), new IvParameterSpec(iv));
        return cipher.doFinal(data);
    }

    private static byte[] concat(byte[] a, byte[] b) {
        byte[] out = Arrays.copyOf(a, a.length + b.length);
        System.arraycopy(b, 0, out, a.length, b.length);
        return out;
    }

    static String toHex(byte[] bytes) {
        StringBuilder out = new StringBuilder(bytes.length * 2);
        for (byte b : bytes) out.append(String.format("%02X", b & 0xff));
        return out.toString();
    }

    static byte[] fromHex(String hex) {
        if (hex == null || hex.length() % 2 != 0) return null;
        byte[] out = new byte[hex.length() / 2];
        for (int i = 0; i < out.length; i++) {
            int hi = Character.digit(hex.charAt(2 * i), 16);
            int lo = Character.digit(hex.charAt(2 * i + 1), 16);
            if (hi < 0 || lo < 0) return null;
            out[i] = (byte) (hi * 16 + lo);
        }
        return out;
    }
}
