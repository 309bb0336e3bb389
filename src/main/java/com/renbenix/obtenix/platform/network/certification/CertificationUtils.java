/*
 * Builds TLS objects from certificate streams. An X.509 certificate becomes a one-entry trust
 * store, a PKCS12 file becomes a key store, and trust and key managers become a TLS SSLContext.
 * The stream-based helpers chain these steps and wrap the trust store in a
 * CompositeX509TrustManager, so platform-trusted roots are still accepted alongside the supplied
 * certificate.
 */
package com.renbenix.obtenix.platform.network.certification;

import java.io.IOException;
import java.io.InputStream;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;

import javax.net.ssl.KeyManager;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;

/**
 * 某些场景下网络通讯需要进行双向鉴权，客户端需提交clientKey-store文件，
 * 服务端需要检查客户端key是否为合法客户端key
 */
public class CertificationUtils {
    /**
     * 生成Android HttpsUrlConnection需要的SslSocketFactory
     * @param inputStream 根证书crt文件
     * @return SSLSocketFactory用于Android https
     * @throws Exception 证书创建失败异常
     */
    public static SSLSocketFactory getSSLSocketFactory(InputStream inputStream) throws Exception {
        SSLContext sslContext = getSSLContext(inputStream);
        // The factory comes from a TLS context that trusts the platform roots plus the single
        // certificate in the stream.
        return sslContext.getSocketFactory();
    }

    /**
     * 生成Android OkHttpClient需要的SslContext
     * @param inputStream 根证书crt文件
     * @return SSLContext用于Android OkHttpClient https
     * @throws Exception 证书创建失败异常
     */
    @Deprecated
    public static SSLContext getSSLContext(InputStream inputStream) throws Exception {
        KeyStore trustStore = CertificationUtils.convertX509CertStreamToKeyStore(inputStream);
        TrustManager[] trustManagers = new CompositeX509TrustManager(trustStore).getAsTrustManagers();
        // Key managers are null, so the provider's default key managers are used and only trust is
        // customised here.
        return convertTrustManagersToSSLContext(null, trustManagers);
    }


    /**
     * 从KeyManagers和TrustManagers中创建SSLContext
     * @param keyManagers 客户端证书
     * @param trustManagers 提供信任certification
     * @return SSLContext用于Android OkHttpClient https
     * @throws Exception 证书创建失败异常
     */
    public static SSLContext convertTrustManagersToSSLContext(KeyManager[] keyManagers, TrustManager[] trustManagers) throws Exception {
        SSLContext sslContext = SSLContext.getInstance("TLS");
        // Null arguments fall back to the installed providers' defaults, and a null SecureRandom
        // selects the default random source.
        sslContext.init(keyManagers, trustManagers, null);
        return sslContext;
    }

    /**
     * X.509证书字节流中生成CertificationKeyStore
     * @param certStream X.509证书流
     * @return 从流中提取生成的keyStore对象
     */
    public static KeyStore convertX509CertStreamToKeyStore(InputStream certStream) throws CertificateException, KeyStoreException, IOException, NoSuchAlgorithmException {
        //初始化证书工厂，包含X.509类型证书
        CertificateFactory certificateFactory = CertificateFactory.getInstance("X.509");
        //初始化证书管理器，使用默认类型
        KeyStore certificateKeyStore = KeyStore.getInstance(KeyStore.getDefaultType());
        //证书管理器初始化，使用null为默认值
        certificateKeyStore.load(null);
        //以别名"0"存储证书
        certificateKeyStore.setCertificateEntry("0", certificateFactory.generateCertificate(certStream));
        // Only one certificate is read from the stream, and the stream is not closed here, so the
        // caller keeps ownership of it.
        return certificateKeyStore;
    }

    /**
     * 从PKCS12格式证书文件流中生成证书key-store
     * @param certStream PKCS12格式证书流
     * @param certPassword 证书密码
     * @return PKCS12格式证书流对应的证书库
     */
    public static KeyStore convertPKCS12CertStreamToKeyStore(InputStream certStream, String certPassword) throws CertificateException, KeyStoreException, IOException, NoSuchAlgorithmException {
        KeyStore keyStore = KeyStore.getInstance("PKCS12");
        // A null password is passed through as a null char array rather than an empty one, and the
        // store type is always PKCS12 whatever the platform default is.
        keyStore.load(certStream, certPassword == null ? null : certPassword.toCharArray());
        return keyStore;
    }
}
