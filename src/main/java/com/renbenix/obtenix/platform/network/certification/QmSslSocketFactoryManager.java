/*
 * Holds one process-wide TLS setup for mutual authentication. The trust managers combine the
 * platform roots with bundled CA certificate assets, and the key managers come from a bundled
 * PKCS12 client certificate. The SSLContext and socket factory are made from both. Public
 * accessors are synchronized on the single instance, and the socket factory is built lazily or
 * when a refresh is requested. Building key managers also records the client key store and its
 * alias as a side effect.
 */
package com.renbenix.obtenix.platform.network.certification;

import android.content.Context;

import com.renbenix.obtenix.kmp.client.common.log.ILogger;
import com.renbenix.obtenix.platform.log.LoggerFactory;

import java.io.IOException;
import java.io.InputStream;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.cert.CertificateException;
import java.util.Enumeration;

import javax.net.ssl.KeyManager;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;

public class QmSslSocketFactoryManager {
    /**
     * Created eagerly when the class loads, and the constructor does nothing, so all state starts
     * as null.
     */
    private static final QmSslSocketFactoryManager ourInstance = new QmSslSocketFactoryManager();

    public static QmSslSocketFactoryManager getInstance() {
        return ourInstance;
    }

    /**
     * Set only by initSslSocketFactory, so getSslContext returns null until a socket factory has
     * been built.
     */
    protected SSLContext sslContext;
    protected SSLSocketFactory sslSocketFactory;
    protected TrustManager[] trustManagers;
    protected KeyStore clientKeyStore;
    protected KeyManager[] keyManagers;
    protected String clientKeyAlias;

    private QmSslSocketFactoryManager() {
    }

    public synchronized SSLSocketFactory getSslSocketFactory(Context context) throws Exception {
        return getSslSocketFactory(context, false);
    }

    public synchronized SSLSocketFactory getSslSocketFactory(Context context, boolean isRefresh) throws Exception {
        getLogger().info("getSslSocketFactory");
        // Passing isRefresh true rebuilds everything, replacing the cached trust managers, key
        // managers and context as well as the factory.
        if (null == sslSocketFactory || isRefresh) {
            sslSocketFactory = initSslSocketFactory(context);
        }
        return sslSocketFactory;
    }

    public synchronized SSLContext getSslContext() {
        return sslContext;
    }

    public synchronized TrustManager[] getTrustManagers(Context context) {
        getLogger().info("getTrustManagers");
        // Null and empty arrays both mean the managers are not built yet, and the internal
        // builders return null on failure, so a failed build is retried on the next call.
        if (null == trustManagers || 0 == trustManagers.length) {
            trustManagers = getTrustManagersInternal(context);
        }
        return trustManagers;
    }

    public synchronized KeyManager[] getKeyManagers(Context context) {
        getLogger().info("getKeyManagers");
        if (null == keyManagers || 0 == keyManagers.length) {
            keyManagers = getKeyManagersInternal(context);
        }
        return keyManagers;
    }

    public synchronized String getClientKeyAlias() {
        return clientKeyAlias;
    }

    public synchronized KeyStore getClientKeyStore() {
        return clientKeyStore;
    }

    /**
     * Always builds fresh managers instead of reusing cached ones, and overwrites the cached
     * arrays, so the standalone getters then return these same managers.
     */
    private SSLSocketFactory initSslSocketFactory(Context context) throws Exception {
        trustManagers = getTrustManagersInternal(context);
        keyManagers = getKeyManagersInternal(context);
        sslContext = CertificationUtils.convertTrustManagersToSSLContext(keyManagers, trustManagers);
        return sslContext.getSocketFactory();
    }

    private KeyManager[] getKeyManagersInternal(Context context) {
        try {
            String certFile = "certification/qm2https.p12";
            InputStream certStream = context.getAssets().open(certFile);
            String certPassword = "<P12_PASSWORD_PLACEHOLDER>";
            // Also stores the key store, so getClientKeyStore and getClientKeyAlias reflect the
            // most recent key manager build.
            clientKeyStore = CertificationUtils.convertPKCS12CertStreamToKeyStore(certStream, certPassword);
            clientKeyAlias = getKeyStoreDefaultAlias(clientKeyStore);

            KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
            kmf.init(clientKeyStore, certPassword.toCharArray());

            return kmf.getKeyManagers();
        } catch (Exception ex) {
            getLogger().error("ex:" + ex.getMessage());
            ex.printStackTrace();
        }
        return null;
    }

    private TrustManager[] getTrustManagersInternal(Context context) {
        try {
            // Starts with the platform default manager, then adds one manager for each bundled CA
            // file in the order below.
            CompositeX509TrustManager compositeX509TrustManager = new CompositeX509TrustManager();
            String caFile = "certification/ca.crt";
            appendAssetsCaFileToTrustManager(context, caFile, compositeX509TrustManager);
            caFile = "certification/ca2022_2048_sha256.crt";
            appendAssetsCaFileToTrustManager(context, caFile, compositeX509TrustManager);
            caFile = "certification/ca2022_3072_sha256.crt";
            appendAssetsCaFileToTrustManager(context, caFile, compositeX509TrustManager);
            caFile = "certification/ca2022_4096_sha512.crt";
            appendAssetsCaFileToTrustManager(context, caFile, compositeX509TrustManager);
            return compositeX509TrustManager.getAsTrustManagers();
        } catch (Exception ex) {
            getLogger().error("ex:" + ex.getMessage());
            ex.printStackTrace();
        }
        return null;
    }

    private void appendAssetsCaFileToTrustManager(Context context, String caFile,
                                                  CompositeX509TrustManager compositeX509TrustManager)
            throws IOException, CertificateException, KeyStoreException, NoSuchAlgorithmException {
        InputStream certStream = context.getAssets().open(caFile);
        // Each file becomes its own one-entry key store and its own manager inside the composite.
        compositeX509TrustManager.appendTrustManager(CertificationUtils.convertX509CertStreamToKeyStore(certStream));
    }

    private String getKeyStoreDefaultAlias(KeyStore keyStore) {
        try {
            Enumeration<String> aliases = keyStore.aliases();
            // Takes the first alias enumerated; an empty store throws NoSuchElementException,
            // which is caught and gives null.
            return aliases.nextElement();
        } catch (Exception ex) {
            getLogger().error("ex:" + ex.getMessage());
            ex.printStackTrace();
        }
        return null;
    }

    private ILogger getLogger() {
        return LoggerFactory.getLogger();
    }
}
