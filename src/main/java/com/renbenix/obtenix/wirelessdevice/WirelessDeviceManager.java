/*
 * Keeps the wireless device list as JSON in a private SharedPreferences file and syncs it with the
 * server. Every save goes through setAllWirelessDeviceListLocalOnly, which appends the phone's own
 * entry from FakeXjbAsWirelessDeviceHelper when it is missing. The upload path then rereads
 * storage, asks WirelessDeviceListLastUploadContainer whether the list changed, and sends it; the
 * snapshot is updated only after the server reply decodes. A list fetched from the server is
 * stored locally but not uploaded back.
 */
package com.renbenix.obtenix.wirelessdevice;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.renbenix.obtenix.entity.WirelessDeviceInfo;
import com.renbenix.obtenix.log.Logger;
import com.renbenix.obtenix.kmp.client.common.network.model.WebResult;
import com.renbenix.obtenix.network.qmrequest.callback.impl.XjbAppEncryptedResultDataCallbackImpl;
import com.renbenix.obtenix.network.qmrequest.requestservice.wirelessdevice.WirelessDeviceRequestService;
import com.renbenix.obtenix.platform.eventhelper.ContinuousTriggerChecker;
import com.renbenix.obtenix.qmsdk.plugin.SdkInterfaceManager;
import com.renbenix.obtenix.robotdevice.communication.QmConnectStateManager;
import com.renbenix.obtenix.robotdevice.xjbbasedevice.XjbBaseDeviceManager;
import com.renbenix.obtenix.wirelessdevice.bean.EmergencyToolBean;

import java.util.ArrayList;
import java.util.List;

public class WirelessDeviceManager {
    public static final String TYPE_WIRELESS = "1";
    public static final String TYPE_INFRARED = "2";

    private static final String WIRELESS_LIST = "etlist";
    /**
     * Shared by all upload attempts; built with a count of 2 and a window of 1000*60*30 ms, i.e.
     * 30 minutes.
     */
    private static ContinuousTriggerChecker wirelessDeviceUploadContinuousTriggerChecker = new ContinuousTriggerChecker(2, 1000L * 60 * 30);

    /**
     * True when any one source reports support: the firmware check, a non-null "usbDeviceTypeFlag"
     * entry in the host global map, or connection state 7 or 8.
     */
    public static boolean is433MWirelessDeviceSupport() {
        Object usbDeviceTypeFlagObject = SdkInterfaceManager.getHostApplicationItf().getGlobalMap().get("usbDeviceTypeFlag");
        return XjbBaseDeviceManager.getInstance().isFirmwareVersionSupport433M()
                || usbDeviceTypeFlagObject != null
                || (QmConnectStateManager.getInstance().getState() == 7
                || QmConnectStateManager.getInstance().getState() == 8);
    }

    public static List<EmergencyToolBean> getAllWirelessDeviceList() {
        SharedPreferences prefs = SdkInterfaceManager.getHostApplicationItf().getApplication()
                .getSharedPreferences("emergencytools", Context.MODE_PRIVATE);
        Gson gson = new Gson();

        // With nothing saved the JSON is an empty string, for which Gson returns null; the check
        // below turns that into an empty list, so callers never get null.
        String json = prefs.getString(WIRELESS_LIST, "");
        List<EmergencyToolBean> emergencyToolList = gson.fromJson(json, new TypeToken<List<EmergencyToolBean>>() {
        }.getType());
        if (emergencyToolList == null)
            return new ArrayList<>();
        return emergencyToolList;
    }

    // 保存后尝试上传（列表未变化且短时间内重复触发时跳过）
    public static void setAllWirelessDeviceListAndUpload(List<EmergencyToolBean> emergencyToolBeanList) {
        // Storage is written first because the upload path rereads storage instead of using the
        // argument, so the sent list includes any own entry added here.
        setAllWirelessDeviceListLocalOnly(emergencyToolBeanList);

        uploadWirelessDeviceListWrapper();
    }

    /**
     * Passing the stored list back through the save path re-adds the own entry if it went missing,
     * then attempts an upload.
     */
    public static void uploadLocalSavedWirelessDeviceList() {
        List<EmergencyToolBean> emergencyToolBeanList = getAllWirelessDeviceList();

        setAllWirelessDeviceListAndUpload(emergencyToolBeanList);
    }

    // 一定没有上传
    public static void setAllWirelessDeviceListLocalOnly(List<EmergencyToolBean> emergencyToolBeanList) {
        // A null argument becomes an empty list; otherwise the caller's list itself receives the
        // added entry.
        if (emergencyToolBeanList == null) {
            emergencyToolBeanList = new ArrayList<>();
        }

        FakeXjbAsWirelessDeviceHelper helper = new FakeXjbAsWirelessDeviceHelper();
        boolean isDeviceExistInList = helper.isXjbFakeDeviceExistInList(emergencyToolBeanList);
        Logger.info("xjb fake device exist:"+isDeviceExistInList);
        // The own entry is added only when it is missing and a user is logged in.
        if (!isDeviceExistInList) {
            EmergencyToolBean emergencyToolBean = helper.createXjbFakeDevice();
            if (emergencyToolBean != null) {
                emergencyToolBeanList.add(emergencyToolBean);
            }
        }

        setAllWirelessDeviceListToLocalStorage(emergencyToolBeanList);

    }

    private static void setAllWirelessDeviceListToLocalStorage(List<EmergencyToolBean> emergencyToolBeanList) {
        SharedPreferences prefs = SdkInterfaceManager.getHostApplicationItf().getApplication()
                .getSharedPreferences("emergencytools", Context.MODE_PRIVATE);
        // apply() updates the in-memory preferences at once and writes to disk later, so the
        // immediate reread in uploadWirelessDeviceListWrapper sees this list.
        prefs.edit().putString(WIRELESS_LIST, new Gson().toJson(emergencyToolBeanList)).apply();
    }

    private static void uploadWirelessDeviceListWrapper() {
        try{
            List<EmergencyToolBean> emergencyToolBeanList = getAllWirelessDeviceList();
            boolean isDeviceListSameAsLastUpload = WirelessDeviceListLastUploadContainer.getInstance().isDeviceListSameAsLastUpload(emergencyToolBeanList);
            // A skip needs both an unchanged list and the checker reporting a repeated trigger;
            // because of short-circuiting, the checker is consulted only for unchanged lists, and
            // a changed list always uploads.
            if (isDeviceListSameAsLastUpload && wirelessDeviceUploadContinuousTriggerChecker.checkWhetherContinuousTriggerForThisTrigger()) {
                Logger.info("wd list not changed, skip upload");
                return;
            }

            Logger.info("device list same:"+isDeviceListSameAsLastUpload);
            uploadWirelessDeviceList(emergencyToolBeanList);
        } catch (Exception e){
            // Exceptions are only printed, so a failure here just means no upload this time.
            e.printStackTrace();
        }
    }

    private static void uploadWirelessDeviceList(List<EmergencyToolBean> emergencyToolBeanList) {
        WirelessDeviceInfo report = new WirelessDeviceInfo();
        report.setWirelessdeviceinfo(emergencyToolBeanList);

        XjbAppEncryptedResultDataCallbackImpl<String> callbackOfDeviceListUpload =
                new XjbAppEncryptedResultDataCallbackImpl<String>(String.class){
                    @Override
                    public void onDataDecodeSuccess(String decryptResultData) {
                        super.onDataDecodeSuccess(decryptResultData);
                        // The snapshot is set only on a decoded success, to the list actually
                        // sent, so after a failure the next attempt sees a change and uploads
                        // again.
                        WirelessDeviceListLastUploadContainer.getInstance().updateLastUploadList(emergencyToolBeanList);
                    }

                    @Override
                    public void onNotDataDecodeSuccess(WebResult<String> mayBeErrorResult, Throwable e) {
                        super.onNotDataDecodeSuccess(mayBeErrorResult, e);

                        // A failure only logs here; nothing retries until the next save or
                        // explicit upload.
                        Logger.error("wd list upload failed");
                    }
                };

        WirelessDeviceRequestService wirelessDeviceRequestService = new WirelessDeviceRequestService();
        wirelessDeviceRequestService.requestWirelessDeviceListUpload(report, callbackOfDeviceListUpload);
    }

    public static void getWirelessDeviceListFromServer(WirelessDeviceCallback callback) {
        try {

            final WirelessDeviceInfo wirelessDeviceInfo = new WirelessDeviceInfo();
            // Only success is overridden, so the callback is never told about a failure.
            XjbAppEncryptedResultDataCallbackImpl<String> dataCallback = new XjbAppEncryptedResultDataCallbackImpl<String>(String.class) {
                @Override
                public void onDataDecodeSuccess(String decryptResultData) {
                    // The outer empty instance serves only as the request body; this local holds
                    // the parsed reply.
                    WirelessDeviceInfo wirelessDeviceInfo = new Gson().fromJson(decryptResultData,
                            new TypeToken<WirelessDeviceInfo>() {
                            }.getType());
                    // The reply is stored locally without uploading, still passing through the
                    // own-entry check.
                    setAllWirelessDeviceListLocalOnly(wirelessDeviceInfo.getWirelessdeviceinfo());
                    if (callback != null) {
                        callback.onSuccess(wirelessDeviceInfo.getWirelessdeviceinfo());
                    }
                }
            };

            WirelessDeviceRequestService wirelessDeviceRequestService = new WirelessDeviceRequestService();
            wirelessDeviceRequestService.requestWirelessDeviceListGet(wirelessDeviceInfo, dataCallback);
        } catch (JsonSyntaxException e) {
            e.printStackTrace();
        }
    }

    /**
     * Clears the entire "emergencytools" file, not just the list key; the in-memory upload
     * snapshot is left as it was.
     */
    public static void clearWirelessDevice() {
        SdkInterfaceManager.getHostApplicationItf().getApplication()
                .getSharedPreferences("emergencytools", Context.MODE_PRIVATE)
                .edit().clear().apply();
    }

    /**
     * Called only on a successful decode, with the list parsed from the server reply.
     */
    public interface WirelessDeviceCallback {
        void onSuccess(List<EmergencyToolBean> emergencyToolList);
    }
}
