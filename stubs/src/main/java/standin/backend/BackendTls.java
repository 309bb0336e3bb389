// The backend replacement (a small working stand-in for the app's own server): the TLS side of
// its "qm2https" listener. Its certificate names 127.0.0.1 and localhost and is signed by the CA
// shipped as the app's asset certification/ca2022_2048_sha256.crt (QmSslSocketFactoryManager
// trusts the four CA assets); no client certificate is asked for.
package standin.backend;

import java.io.ByteArrayInputStream;
import java.security.KeyFactory;
import java.security.KeyStore;
import java.security.PrivateKey;
import java.security.cert.Certificate;
import java.security.cert.CertificateFactory;
import java.security.spec.PKCS8EncodedKeySpec;
import java.util.Base64;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

final class BackendTls {
    /** PKCS#8, base64. */
    private static final String SERVER_KEY =
            "MIIEvgIBADANBgkqhkiG9w0BAQEFAASCBKgwggSkAgEAAoIBAQDQXH+TrRWu1ZkI+SLwOP1sOVblJymLDZeGOaaz" +
            "i++0TBSISg7vxn7Rl8E/Oy4ndqhRyU62ToFJTVir+JQ1G4Q78fQP50z9ly9p6XziYeTUmRtE/0U028779Dj6ucEP" +
            "ihQwglsbUxT/PDKg92KDmL2WFsG75iLhllGUKxpzRSzuY3M9pqXx1N5dSQfE9o565SzN9z1rvnsBfixmdCvDVn0F" +
            "umBUgdq1033WrXZ7wdEh3vLnv/Yc30l6pZZONRqu6w7XDH3OnlXIcXh1ce+/pq4wN2jMcj/ipq0WCpvhZOn+38+k" +
            "hHL2AWOX5bWY2W55PwSM/GXYIlBh4m9BYqU5/KPnAgMBAAECggEAZslavjUify8r4XtVuv/CNMNMlJrvKYO4/iQu" +
            "kmA0DdOCRYGTQMHBChA86r59FEa63i3awKCVst2PIrbsFg7O+utvJPFLz8XnQ+5FB0CXrDEjfLQZJexRfYWLHlTI" +
            "YqwRLaUA4MfpkcfWigW/+X89926ef90V1AddkyR4VekIM0jDnPYb47dNCNrxUytm2dh6okArZRZ+CqTF4j/XpW+z" +
            "mzmDuj9UhKrX3LIAmTRewK7Hx+S4n6GLcMvTKenQCeLr3HsOQk08IOmNoAbYErFlrEEEeVQ3PcTcZzkELU8sZfpo" +
            "Y9Te4EGVbhoCky7OD6L1o28hYdah5jYxmKlqQIqNMQKBgQD5za0KxKNAO16s58Jtys3KzbVlMEssE65OBL3+quOA" +
            "y95LcCfrYFNw0rvS5XuZKHpAR9/qjGLI1Eh8ZKgADMZdDa5QdG9YcL91cI6uTOJfHFRoyPxJqQDYTwXj8h1/f8uv" +
            "w3V5cgY3i9Be8Q4WSsJAr/82VexmY5xHIAFseIQ+PQKBgQDVh6cvcOLfLCl2c2CMpwm+XuACKGZYT6UCq9hmagdy" +
            "J4sqGWVUzLU9+GJasnCpSw0NynzbHgBp48zMNCp5Om/npuJYIdtB9jUOXIpAsRqt5QlNoFlveJDs5WHHlCjqt4eu" +
            "kNXw8GEtuncsE7XcLUaT5AvL31SHRsocCkw3C7TQ8wKBgBNFitQJ145dBjDQsG9H9hhvRk9IKoR8ADaEpyO+i06k" +
            "a8HmJS5DgCx0FYlvqtlmBghvgxbVPcnAltcB7PQUCDmllI0gbnakPCETTe6kf9JWnSx4VP5Zy3bkoc+0HhJ4CX7F" +
            "1YpJAbHHV4v7jNqradETwtyuRE6h4KycC4ASzCEBAoGBAJ0rl2y9C9E3YWGVtVhyTyK4FOyhrguMvCnGMafYnZhx" +
            "8OZRARw0/acan9Kgi3qhCn+/Lr3eTHGkwocAUs8eq2X4mZxDd28K+ayTgxPxCHE9J+big1IgjZRBlwJfVOrHonBk" +
            "nYUWeoE9QiDIdVEWZl/POLucrExSV8vh7I2L6VDvAoGBAPGbo5kHIHW5NRosXYNWU54JN5v5087ySBqE5p3rwOP4" +
            "0Q2TROrREcNYLZw8y+p7rv1Pan9MGdrUaT+sneUz0NPIqnH6wIBlmNtdUS7FqRZkukgqvGz0yqNRVlgM0TBfY58a" +
            "bf6U+J6hetUg0nqO6ofMAgBIMNAOlkrkLKDhBBFa";

    /** X.509, base64. */
    private static final String SERVER_CERT =
            "MIIDYTCCAkmgAwIBAgIUHKBuQSOgF8Xwy1Wz5xPKsztkYwowDQYJKoZIhvcNAQELBQAwLTErMCkGA1UEAwwiU3Rh" +
            "bmRpbiBiYWNrZW5kIGNhMjAyMl8yMDQ4X3NoYTI1NjAgFw0yNjEyMTcwNTMwMzNaGA8yMTI2MTEyMzA1MzAzM1ow" +
            "FDESMBAGA1UEAwwJMTI3LjAuMC4xMIIBIjANBgkqhkiG9w0BAQEFAAOCAQ8AMIIBCgKCAQEA0Fx/k60VrtWZCPki" +
            "8Dj9bDlW5Scpiw2Xhjmms4vvtEwUiEoO78Z+0ZfBPzsuJ3aoUclOtk6BSU1Yq/iUNRuEO/H0D+dM/Zcvael84mHk" +
            "1JkbRP9FNNvO+/Q4+rnBD4oUMIJbG1MU/zwyoPdig5i9lhbBu+Yi4ZZRlCsac0Us7mNzPaal8dTeXUkHxPaOeuUs" +
            "zfc9a757AX4sZnQrw1Z9BbpgVIHatdN91q12e8HRId7y57/2HN9JeqWWTjUarusO1wx9zp5VyHF4dXHvv6auMDdo" +
            "zHI/4qatFgqb4WTp/t/PpIRy9gFjl+W1mNlueT8EjPxl2CJQYeJvQWKlOfyj5wIDAQABo4GPMIGMMBoGA1UdEQQT" +
            "MBGHBH8AAAGCCWxvY2FsaG9zdDAJBgNVHRMEAjAAMA4GA1UdDwEB/wQEAwIFoDATBgNVHSUEDDAKBggrBgEFBQcD" +
            "ATAdBgNVHQ4EFgQUAGG7LvROROwOKdNE6vJMcBWO77QwHwYDVR0jBBgwFoAUF/JU+lkV2KhDZLY0qc7adJLCwuQw" +
            "DQYJKoZIhvcNAQELBQADggEBAK33+x4xkNKOZOXmihG2BeZHo0QKuFM8yFJZ4dNqND4ZY4esMzvEUtr4PoNBuZKB" +
            "MjcmlnkTlLqTYicOdDk4yfKYMH+rbtAsyHhZ9z3NCvDB3D2v64BxgWYZRe5sQTXtE6CV2rEVvUVvOdI7Mfio0gc/" +
            "CMhQZquOPiDJ2KDUWiZ9/dPTHsJMnFoP5b8S8DoxxRy7B/UcwB/Xq8DaSd8edns8gM9qPf2ADwhiv2ynUbREXhN8" +
            "PBcS/pHqUKVmp8roDBXSOXvIrabcvcFQodDnloGpri+8Es6Noac29M/4hW5xhvaLj9BDfrSf6RyryGFx21qNMDOV" +
            "BFJYYdyb5+EVFSs=";

    private BackendTls() {
    }

    static SSLContext serverContext() throws Exception {
        PrivateKey key = KeyFactory.getInstance("RSA")
                .generatePrivate(new PKCS8EncodedKeySpec(Base64.getDecoder().decode(SERVER_KEY)));
        Certificate cert = CertificateFactory.getInstance("X.509")
                .generateCertificate(new ByteArrayInputStream(Base64.getDecoder().decode(SERVER_CERT)));
        char[] pass = "standin".toCharArray();
        KeyStore store = KeyStore.getInstance("PKCS12");
        store.load(null, null);
        store.setKeyEntry("server", key, pass, new Certificate[] {cert});
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(store, pass);
        SSLContext context = SSLContext.getInstance("TLS");
        context.init(kmf.getKeyManagers(), null, null);
        return context;
    }
}
