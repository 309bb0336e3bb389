// Stand-in for Alicom's number verification service (not served), which both the fusion sign-in SDK
// (stand-in: com.alicom.fusion.auth) and the app's server (standin.backend) talk to. The service
// signs what it gives out: the auth token that the app's server asks for, for the SDK of one scheme
// code, and the credential of a phone that passed the SDK's SMS-code check. So the SDK stand-in can
// check a token and the backend replacement a credential, each made by the other.
package standin.alicom;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.Base64;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

public final class FusionAuthService {
    /** The service's signing key: a setting of the two stand-ins that play its two ends. */
    private static final byte[] KEY = "standin.alicom.FusionAuthService".getBytes(StandardCharsets.UTF_8);
    private static final SecureRandom RANDOM = new SecureRandom();

    private FusionAuthService() {
    }

    /** An auth token for the SDK of this scheme code, valid for the given seconds. */
    public static String issueToken(String schemeCode, long seconds) {
        return sign("token|" + schemeCode + "|" + (System.currentTimeMillis() + seconds * 1000) + "|" + nonce());
    }

    /** Whether the service issued this token for this scheme code, and it has not expired. */
    public static boolean tokenValid(String token, String schemeCode) {
        String[] f = fields(token);
        return f != null && f[0].equals("token") && f[1].equals(schemeCode) && Long.parseLong(f[2]) > System.currentTimeMillis();
    }

    /** The credential of a phone that passed the SMS-code check in a scene started with this token. */
    public static String credential(String token, String phone) {
        String[] f = fields(token);
        return sign("phone|" + phone + "|" + (f == null ? "" : f[3]) + "|" + nonce());
    }

    /** The phone that this credential proves, or null if the service did not sign it. */
    public static String phoneOf(String credential) {
        String[] f = fields(credential);
        return f != null && f[0].equals("phone") ? f[1] : null;
    }

    private static String sign(String body) {
        Base64.Encoder b64 = Base64.getUrlEncoder().withoutPadding();
        return b64.encodeToString(body.getBytes(StandardCharsets.UTF_8)) + "." + b64.encodeToString(mac(body));
    }

    /** The four fields of a signed text, or null when it is not the service's. */
    private static String[] fields(String signed) {
        int dot = signed == null ? -1 : signed.indexOf('.');
        if (dot < 0) {
            return null;
        }
        try {
            Base64.Decoder b64 = Base64.getUrlDecoder();
            String body = new String(b64.decode(signed.substring(0, dot)), StandardCharsets.UTF_8);
            String[] f = body.split("\\|", -1);
            return f.length == 4 && MessageDigest.isEqual(mac(body), b64.decode(signed.substring(dot + 1))) ? f : null;
        } catch (IllegalArgumentException e) {
            return null;
        }
    }

    private static byte[] mac(String body) {
        try {
            Mac mac = Mac.getInstance("HmacSHA256");
            mac.init(new SecretKeySpec(KEY, "HmacSHA256"));
            return mac.doFinal(body.getBytes(StandardCharsets.UTF_8));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static String nonce() {
        return Long.toHexString(RANDOM.nextLong());
    }
}
