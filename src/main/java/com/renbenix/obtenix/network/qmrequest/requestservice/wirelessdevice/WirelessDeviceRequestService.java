package com.renbenix.obtenix.network.qmrequest.requestservice.wirelessdevice;

import com.renbenix.obtenix.entity.WirelessDeviceInfo;
import com.renbenix.obtenix.kmp.server.c2s.C2SApi;
import com.renbenix.obtenix.network.qmrequest.XjbAppEncryptRequestUtil;
import com.renbenix.obtenix.network.qmrequest.callback.impl.XjbAppEncryptedResultDataCallbackImpl;
import com.renbenix.obtenix.network.qmrequest.requestservice.BaseRequestService;

/**
 * 无线设备（433M/红外，"emergencytools"）列表的上传与获取，WirelessDeviceManager 使用。
 */
public class WirelessDeviceRequestService extends BaseRequestService {

    /** 上传无线设备列表 */
    public static final String UPLOAD_WIRELESS_DEVICE_LIST_URL = "/app/user/uploadwirelessdevice";
    /** 获取无线设备列表 */
    public static final String GET_WIRELESS_DEVICE_LIST_URL = "/app/user/getwirelessdevice";

    /**
     * Uploads the whole list (report.wirelessdeviceinfo), app-encrypted under "encodeInfo"; the
     * server keeps it as this user's list.
     */
    public void requestWirelessDeviceListUpload(WirelessDeviceInfo report, XjbAppEncryptedResultDataCallbackImpl<String> callback) {
        XjbAppEncryptRequestUtil.doPostWithAppEncryptLegacy(UPLOAD_WIRELESS_DEVICE_LIST_URL,
                C2SApi.COMMON_ENCODE_URL_PARAMETER, report, callback);
    }

    /**
     * Asks for the list the server keeps; the decrypted data is a WirelessDeviceInfo JSON.
     */
    public void requestWirelessDeviceListGet(WirelessDeviceInfo param, XjbAppEncryptedResultDataCallbackImpl<String> callback) {
        XjbAppEncryptRequestUtil.doPostWithAppEncryptLegacy(GET_WIRELESS_DEVICE_LIST_URL,
                C2SApi.COMMON_ENCODE_URL_PARAMETER, param, callback);
    }
}
