/*
 * Copies server address settings into the shared ServerAddressStorage singleton. init first seeds
 * the storage from a cloud server URL, if one is given, and then applies field-by-field overrides
 * from the config bean. Because the overrides run second, any value the bean supplies wins over
 * what the URL seeded.
 */
package com.renbenix.obtenix.network.serveraddress;

import android.text.TextUtils;

import com.renbenix.obtenix.config.BaseAppConfigBean;
import com.renbenix.obtenix.config.QmInitializer;
import com.renbenix.obtenix.config.ServerAddressStorage;

public abstract class BaseServerAddressInitializer implements QmInitializer {
    /**
     * An empty or null cloudServerUrl skips seeding, so the overrides are applied on top of
     * whatever the storage already held.
     */
    protected void init(String cloudServerUrl, BaseAppConfigBean baseAppConfigBean) {
        ServerAddressStorage serverAddressStorage = ServerAddressStorage.getInstance();
        if (!TextUtils.isEmpty(cloudServerUrl)) {
            serverAddressStorage.init(cloudServerUrl);
        }

        // 外部覆盖
        assignRomServerAddressConfigToStorage(serverAddressStorage, baseAppConfigBean);
    }

    /**
     * Each field is written only when the bean gives a usable value: strings must be non-null and
     * non-empty, and ports must be greater than zero. A bean that returns 0 for the HTTPS port and
     * "" for the FTP host leaves both stored values untouched rather than clearing them.
     */
    protected void assignRomServerAddressConfigToStorage(ServerAddressStorage serverAddressStorage, BaseAppConfigBean baseAppConfigBean) {
        String serverHostName = baseAppConfigBean.getServerHostName();
        if (!TextUtils.isEmpty(serverHostName)) {
            serverAddressStorage.setServerHostName(serverHostName);
        }
        int serverHttpPort = baseAppConfigBean.getServerHttpPort();
        if (serverHttpPort > 0) {
            serverAddressStorage.setServerHttpPort(serverHttpPort);
        }
        int serverHttpsPort = baseAppConfigBean.getServerHttpsPort();
        if (serverHttpsPort > 0) {
            serverAddressStorage.setServerHttpsPort(serverHttpsPort);
        }
        int serverQm2HttpsPort = baseAppConfigBean.getServerQm2HttpsPort();
        if (serverQm2HttpsPort > 0) {
            serverAddressStorage.setServerQm2HttpsPort(serverQm2HttpsPort);
        }

        String logFtpHost = baseAppConfigBean.getLogFtpHost();
        if (!TextUtils.isEmpty(logFtpHost)) {
            serverAddressStorage.setLogFtpHost(logFtpHost);
        }
        // Unlike the ports above, the FTP port is a string, so it is filtered by emptiness, not by
        // sign, and a value such as "0" would still be stored.
        String logFtpPort = baseAppConfigBean.getLogFtpPort();
        if (!TextUtils.isEmpty(logFtpPort)) {
            serverAddressStorage.setLogFtpPort(logFtpPort);
        }
        String logFtpUser = baseAppConfigBean.getLogFtpUser();
        if (!TextUtils.isEmpty(logFtpUser)) {
            serverAddressStorage.setLogFtpUser(logFtpUser);
        }
        String logFtpPassword = baseAppConfigBean.getLogFtpPassword();
        if (!TextUtils.isEmpty(logFtpPassword)) {
            serverAddressStorage.setLogFtpPassword(logFtpPassword);
        }

        String shopServerUrl = baseAppConfigBean.getShopServerUrl();
        if (!TextUtils.isEmpty(shopServerUrl)) {
            serverAddressStorage.setShopServerUrl(shopServerUrl);
        }
        String shopImgServerUrl = baseAppConfigBean.getShopImgServerUrl();
        if (!TextUtils.isEmpty(shopImgServerUrl)) {
            serverAddressStorage.setShopImgServerUrl(shopImgServerUrl);
        }
        String shopServerEntryUrl= baseAppConfigBean.getShopServerEntryUrl();
        if (!TextUtils.isEmpty(shopServerEntryUrl)) {
            serverAddressStorage.setShopServerEntryUrl(shopServerEntryUrl);
        }

        String reportDataServerUrl= baseAppConfigBean.getReportDataServerUrl();
        if (!TextUtils.isEmpty(reportDataServerUrl)) {
            serverAddressStorage.setReportDataServerUrl(reportDataServerUrl);
        }
    }
}
