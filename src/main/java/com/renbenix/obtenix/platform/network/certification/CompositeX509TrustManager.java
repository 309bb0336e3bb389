/*
 * Combines several X509TrustManagers into one. The platform's default manager always comes first,
 * followed by managers built from supplied key stores in the order they are added. A certificate
 * chain is accepted as soon as any one manager accepts it, and the list of accepted issuers is the
 * union of all the managers.
 */
package com.renbenix.obtenix.platform.network.certification;

import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

public class CompositeX509TrustManager implements X509TrustManager {
    /**
     * Consulted in list order, and the default manager sits at index 0 from construction onward.
     */
    private final List<X509TrustManager> mTrustManagers = new ArrayList<>();
    /**
     * Filled on the first call to getAcceptedIssuers and never cleared, so managers appended after
     * that call are not included.
     */
    private X509Certificate[] mX509Certificates;

    public CompositeX509TrustManager() {
        this(null);
    }

    public CompositeX509TrustManager(KeyStore trustStore) {

        mTrustManagers.add(getDefaultTrustManager());

        if (null != trustStore) {
            // A null store adds nothing beyond the platform default, and the no-argument
            // constructor relies on this.
            mTrustManagers.add(getTrustManager(trustStore));
        }
    }

    public void appendTrustManager(KeyStore trustStore) {
        mTrustManagers.add(getTrustManager(trustStore));
    }

    public TrustManager[] getAsTrustManagers() {
        // Wraps this object in an array so it can be handed to SSLContext.init.
        return new TrustManager[]{this};
    }

    @Deprecated
    public static TrustManager[] getTrustManagers(KeyStore trustStore) {
        return new TrustManager[] { new CompositeX509TrustManager(trustStore) };
    }

    private X509TrustManager getDefaultTrustManager() {
        // Initialising a TrustManagerFactory with a null store loads the platform's default
        // trusted roots.
        return getTrustManager(null);
    }

    private X509TrustManager getTrustManager(KeyStore trustStore) {
        return getTrustManager(TrustManagerFactory.getDefaultAlgorithm(), trustStore);
    }

    private X509TrustManager getTrustManager(String algorithm, KeyStore trustStore) {
        try {
            TrustManagerFactory trustManagerFactory = TrustManagerFactory.getInstance(algorithm);
            trustManagerFactory.init(trustStore);
            List<TrustManager> trustManagers = Arrays.asList(trustManagerFactory.getTrustManagers());

            for (int i = trustManagers.size() - 1; i >= 0; i--) {
                TrustManager trustManager = trustManagers.get(i);
                if (!(trustManager instanceof X509TrustManager)) {
                    trustManagers.remove(trustManager);
                }
            }

            return (X509TrustManager) trustManagers.get(0);
        } catch (NoSuchAlgorithmException | KeyStoreException e) {
            e.printStackTrace();
        }

        return null;
    }

    @Override
    public void checkClientTrusted(X509Certificate[] chain, String authType) throws CertificateException {
        for (X509TrustManager trustManager : mTrustManagers) {
            try {
                trustManager.checkClientTrusted(chain, authType);
                // The first manager that accepts the chain ends the check; each rejection is
                // printed and the next manager is tried.
                return;
            } catch (CertificateException e) {
                e.printStackTrace();
            }
        }

        // Reached only after every manager has rejected the chain.
        throw new CertificateException("None of the TrustManagers trust this certificate chain");
    }

    @Override
    public void checkServerTrusted(X509Certificate[] chain, String authType) throws CertificateException {
        for (X509TrustManager trustManager : mTrustManagers) {
            try {
                trustManager.checkServerTrusted(chain, authType);
                return;
            } catch (CertificateException e) {
                e.printStackTrace();
            }
        }

        // Example: a server chain signed by a bundled CA is rejected by the default manager at
        // index 0 and then passes at the manager built from that CA's store.
        throw new CertificateException("None of the TrustManagers trust this certificate chain");
    }

    @Override
    public X509Certificate[] getAcceptedIssuers() {
        if (mX509Certificates == null) {
            List<X509Certificate> certificates = new ArrayList<>();
            for (X509TrustManager trustManager : mTrustManagers) {
                certificates.addAll(Arrays.asList(trustManager.getAcceptedIssuers()));
            }

            // Issuers are concatenated in manager order, so duplicates stay when two stores trust
            // the same issuer.
            mX509Certificates = certificates.toArray(new X509Certificate[0]);
        }

        return mX509Certificates;
    }
}
