/*
 * Fetches the list of MQTT servers for MqttUtil and stores it in MqttServerStorage, using either
 * the legacy API or the newer one as AppConfig chooses. Each retrieveMqttServer call raises a
 * shared request id, tags a fresh callback with it and sets the in-progress flag. The shared
 * common procedure acts only on a reply whose tag matches the latest id: it clears the flag, then
 * reports success or error to MqttUtil. Replies to superseded requests are dropped, so only the
 * newest request can end the retrieving state. All of this state is static and shared by both
 * callback types.
 */
package com.renbenix.obtenix.rtc.mqtt;

import com.renbenix.common.c2s.MqttServerRetrieveResult;
import com.renbenix.common.c2s.MqttServerRetrieveResultLegacy;
import com.renbenix.obtenix.kmp.client.common.config.AppConfig;
import com.renbenix.obtenix.log.Logger;
import com.renbenix.obtenix.kmp.client.common.network.model.WebResult;
import com.renbenix.obtenix.network.qmrequest.callback.impl.XjbAppEncryptedResultDataCallbackImpl;
import com.renbenix.obtenix.network.qmrequest.callback.impl.XjbRetCodeCallbackImpl;
import com.renbenix.obtenix.network.qmrequest.requestservice.config.MqttConfigRequestService;
import com.renbenix.obtenix.network.qmsdk.handler.UrlBean;
import com.renbenix.obtenix.qmsdk.common.util.App;
import com.obtenix.qmsdk.mqtt.IMqttServerRetriever;
import com.obtenix.qmsdk.mqtt.MqttContextManager;
import com.obtenix.qmsdk.mqtt.MqttServerStorage;
import com.obtenix.qmsdk.mqtt.MqttUtil;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Response;

import org.apache.commons.lang3.StringUtils;

public class MqttServerRetriever implements IMqttServerRetriever {
    /**
     * Set when a retrieve starts, and cleared only when the reply carrying the current request id
     * arrives, whether it succeeds or fails.
     */
    private static boolean isRetrieveMqtt = false;
    static MqttServerRetrieveCallbackLegacy mqttServerRetrieveCallbackLegacy = new MqttServerRetrieveCallbackLegacy();
    static MqttServerRetrieveCallback mqttServerRetrieveCallbackQm2Https = new MqttServerRetrieveCallback();
    /**
     * Counts retrieve calls; each callback carries the count from when its request was made, so an
     * older reply can be recognised.
     */
    static int mqttRequestId = 0;

    private static final MqttServerRetriever instance = new MqttServerRetriever();

    private static void updateMqttServerStorageByLegacyData(MqttServerRetrieveResultLegacy legacyConfig){
        updateMqttServerStorageByLegacyData(legacyConfig.getIp(), legacyConfig.getPort(), legacyConfig.getUser(), legacyConfig.getPasswd());
    }

    /**
     * Stores one server built from a legacy ip and port with the given credentials. A port of 0 or
     * less, or a blank ip, leaves the storage untouched.
     */
    public static void updateMqttServerStorageByLegacyData(String ip, int port, String user, String pass){
        if(port>0 && StringUtils.isNotBlank(ip)){
            List<MqttServerStorage.MqttServer> mqttServerUri=new ArrayList<>();
            String releasedUri = MqttContextManager.getInstance().convertLegacyIpPortToFullUri(ip, port, false);
            mqttServerUri.add(new MqttServerStorage.MqttServer(releasedUri,user,pass));
            MqttServerStorage.getInstance().setMqttServerUriList(mqttServerUri);
        }
    }

    private MqttServerRetriever() {
    }

    public static MqttServerRetriever getInstance() {
        return instance;
    }

    @Override
    public void retrieveMqttServer() {
        String wayOfRetrievingMqttConfig = AppConfig.getInstance().getMqttConfigApiWay();
        Logger.info("retrieve, api way:" + wayOfRetrievingMqttConfig);
        // The count is raised before the request so the callback gets the new id. For example, the
        // third call tags its callback with 3, and a reply still tagged 2 is then ignored.
        mqttRequestId++;
        isRetrieveMqtt = true;

        // Any value other than exactly "legacy", including null, takes the newer API.
        if("legacy".equals(wayOfRetrievingMqttConfig)) {
            // Each request gets a new callback that replaces the static one, so every request in
            // flight keeps its own request context and tag.
            mqttServerRetrieveCallbackLegacy = new MqttServerRetrieveCallbackLegacy();
            mqttServerRetrieveCallbackLegacy.getRequestContext().setExtraInfo(mqttRequestId);
            MqttConfigRequestService mqttServerConfigService = new MqttConfigRequestService();
            mqttServerConfigService.requestMqttServerLegacy(mqttServerRetrieveCallbackLegacy);
        }else {
            mqttServerRetrieveCallbackQm2Https = new MqttServerRetrieveCallback();
            mqttServerRetrieveCallbackQm2Https.getRequestContext().setExtraInfo(mqttRequestId);
            MqttConfigRequestService mqttServerConfigService = new MqttConfigRequestService();
            mqttServerConfigService.requestMqttConfigRetrieve(mqttServerRetrieveCallbackQm2Https);
        }
    }

    @Override
    public boolean isMqttServerRetriving() {
        return isRetrieveMqtt;
    }

    /**
     * Both deprecated getters read the values that the legacy success path writes onto the current
     * user.
     */
    @Override
    @Deprecated
    public String getMqttRsaServerIp() {
        return App.getInst().getUserMe().getMqtt_rsa_server_ip();
    }

    @Override
    @Deprecated
    public int getMqttRsaPort() {
        return App.getInst().getUserMe().getMqtt_rsa_port();
    }

    /**
     * Handler for the newer API. Success and failure both go to its common procedure, which reads
     * the tag from this callback's request context.
     */
    static class MqttServerRetrieveCallback extends XjbRetCodeCallbackImpl<MqttServerRetrieveResult> {
        private final MqttServerRetrieveCallbackCommonProcedure mqttServerRetrieveCallbackCommonProcedure
                = new MqttServerRetrieveCallbackCommonProcedure();

        MqttServerRetrieveCallback() {
            super(MqttServerRetrieveResult.class);
        }

        @Override
        public void onRetCodeSuccess(MqttServerRetrieveResult mqttServerRetrieveResult) {
            mqttServerRetrieveCallbackCommonProcedure.onApiSuccess(getRequestContext(), mqttServerRetrieveResult);
        }

        @Override
        public void onNotRetCodeSuccess(WebResult<MqttServerRetrieveResult> result, Throwable throwable) {
            mqttServerRetrieveCallbackCommonProcedure.onApiNotSuccess(getRequestContext(), result, throwable);
        }
    }

    /**
     * Handler for the legacy API. Its result is decoded into MqttServerRetrieveResultLegacy before
     * onDataDecodeSuccess is called.
     */
    static class MqttServerRetrieveCallbackLegacy
            extends XjbAppEncryptedResultDataCallbackImpl<MqttServerRetrieveResultLegacy> {
        private final MqttServerRetrieveCallbackCommonProcedure mqttServerRetrieveCallbackCommonProcedure
                = new MqttServerRetrieveCallbackCommonProcedure();

        MqttServerRetrieveCallbackLegacy() {
            super(MqttServerRetrieveResultLegacy.class);
        }

        @Override
        public void onDataDecodeSuccess(MqttServerRetrieveResultLegacy legacyConfig) {
            mqttServerRetrieveCallbackCommonProcedure.onApiSuccess(getRequestContext(), legacyConfig);
        }

        @Override
        public void onNotDataDecodeSuccess(WebResult<String> result, Throwable throwable) {
            // The base class's failure handling runs first, then the shared procedure clears the
            // flag and reports the error.
            super.onNotDataDecodeSuccess(result,throwable);
            mqttServerRetrieveCallbackCommonProcedure.onApiNotSuccess(getRequestContext(), result, throwable);
        }
    }

    /**
     * Has no state of its own; it works only on the outer class's static request id and flag.
     */
    static class MqttServerRetrieveCallbackCommonProcedure {

        public void onApiSuccess(UrlBean urlBean, Object retrievedData) {
            Response okResponse = urlBean.getOkhttpResponse();
            // Logs whether OkHttp served the reply from its cache, or "null" when the request
            // context holds no response.
            Logger.info("mqtt retrieve OK, cached?" + (okResponse != null ? (okResponse.cacheResponse() != null) : "null"));

            // The extra info holds the boxed id set in retrieveMqttServer. A mismatch means a
            // newer request is in flight, so this reply changes nothing and the flag stays set.
            int currentId = (int) urlBean.getExtraInfo();
            if (currentId != mqttRequestId) {
                Logger.info("saveid!=handlerId");
                return;
            }
            isRetrieveMqtt = false;
            try {
                if (retrievedData instanceof MqttServerRetrieveResultLegacy) {
                    Logger.info("legacy mqtt result");
                    MqttServerRetrieveResultLegacy mqttServerRetrieveResult = (MqttServerRetrieveResultLegacy) retrievedData;
                    // The legacy values are also kept on the current user, where the deprecated
                    // getters read them.
                    App.getInst().getUserMe().setMqtt_rsa_server_ip(mqttServerRetrieveResult.getIp());
                    App.getInst().getUserMe().setMqtt_rsa_port(mqttServerRetrieveResult.getPort());

                    App.getInst().getUserMe().setMqttUser(mqttServerRetrieveResult.getUser());
                    App.getInst().getUserMe().setMqttPassword(mqttServerRetrieveResult.getPasswd());

                    updateMqttServerStorageByLegacyData(mqttServerRetrieveResult);
                } else if (retrievedData instanceof MqttServerRetrieveResult){
                    List<MqttServerRetrieveResult.MqttServer> mqttServerList
                            = ((MqttServerRetrieveResult) retrievedData).getMqttServerList();
                    Logger.info("new mqtt result:" + (mqttServerList!=null? mqttServerList.size() : "null"));

                    // A null or empty server list still ends with an empty list being passed to
                    // storage.
                    List<MqttServerStorage.MqttServer> mqttServerUri=new ArrayList<>();
                    if(mqttServerList!= null && mqttServerList.size()>0) {
                        for (MqttServerRetrieveResult.MqttServer mqttServer : mqttServerList) {
                            mqttServerUri.add(new MqttServerStorage.MqttServer(
                                    mqttServer.getUri(), mqttServer.getUser(), mqttServer.getPwd()));
                        }
                    }
                    MqttServerStorage.getInstance().setMqttServerUriList(mqttServerUri);
                }else{
                    Logger.error("unknown mqtt server result object type:" + retrievedData);
                }
                // Reached after any branch that does not throw, the unknown-type branch included.
                // A failure such as a null current user in the legacy branch takes the error path
                // instead.
                MqttUtil.getInstance().onMqttServerRetrieveSuccess();
            } catch (Exception e) {
                e.printStackTrace();
                Logger.error("mqtt get! data=" + retrievedData);
                MqttUtil.getInstance().onMqttServerRetrieveError();
            }
        }

        /**
         * Failure path shared by both callbacks. Only the current request clears the flag and
         * reports the error; a stale failure is only logged.
         */
        public void onApiNotSuccess(UrlBean urlBean, WebResult<?> result, Throwable throwable) {
            Logger.error("mqtt get error!");
            int currentId = (int) urlBean.getExtraInfo();
            if (currentId != mqttRequestId) {
                Logger.info("saveid!=handlerId");
                return;
            }
            isRetrieveMqtt = false;
            MqttUtil.getInstance().onMqttServerRetrieveError();
        }
    }
}
