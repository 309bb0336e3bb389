/*
 * Keeps a device shared context as a JSON object cached in a static field. It holds the user id,
 * device serial, phone, service provider flag and VIP info, and is persisted as one string in the
 * key-value SQLite store. The static initializer loads it once. Each save method puts its fields
 * into the cached object through getDeviceSharedContext, then rewrites the whole stored string.
 * Separately, it reads a movie-mode flag file on external storage to decide screen-on and
 * screen-saver behaviour. It also has deprecated writers for plain text files there.
 */
package com.renbenix.obtenix.launcher;

import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;

import com.google.gson.Gson;
import com.renbenix.obtenix.api.bean.VipInfoResultExtend;
import com.renbenix.obtenix.datastorage.files.FileStorageContext;
import com.renbenix.obtenix.datastorage.sqlite.KeyValueSqliteDbOperationManager;
import com.renbenix.obtenix.log.Logger;
import com.renbenix.obtenix.ui.toast.ToastManager;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

public class LauncherShareInfoHelper {

    private static final String KEY_DEVICE_SHARED_CONTEXT = "device.sharedcontext";

    private static final String DEVICE_SHARED_CONTEXT_FIELD_USER_ID = "userId";

    private static final String DEVICE_SHARED_CONTEXT_FIELD_DEVICE_SN = "deviceSn";

    private static final String DEVICE_SHARED_CONTEXT_FIELD_USER_TEL = "userTel";

    private static final String DEVICE_SHARED_CONTEXT_FIELD_SERVICE_PROVIDER_FLAG = "serviceProviderFlag";

    private static final String DEVICE_SHARED_CONTEXT_FIELD_VIP_INFO_OBJECT_JSON_STR = "vipInfoJsonStr";

    /**
     * This field stays null until valid stored JSON is loaded or the first save creates an empty
     * object. It is shared by every static method.
     */
    private static JSONObject deviceSharedContext;

    static {
        String deviceSharedJsonStr = KeyValueSqliteDbOperationManager.INSTANCE.queryValue(KEY_DEVICE_SHARED_CONTEXT);
        Logger.info("deviceSharedContext content:" + deviceSharedJsonStr);
        // An empty or absent stored value leaves the cache null, and so does malformed JSON, which
        // is logged. The next save then starts from an empty object and overwrites the stored
        // string, so fields that were not re-saved are lost.
        if (!TextUtils.isEmpty(deviceSharedJsonStr)) {
            try {
                deviceSharedContext = new JSONObject(deviceSharedJsonStr);
            } catch (JSONException e) {
                Logger.error("ex:" + e.getMessage());
                e.printStackTrace();
            }
        }
    }

    /**
     * Both public checks return the same movie-mode test, so keeping the screen on and blocking
     * the screen saver always go together.
     */
    public static boolean isLauncherNeedKeepScreenOn() {
        return isCurrrentInMovieMode();
    }

    public static boolean isLauncherNotAllowScreenSaver() {
        return isCurrrentInMovieMode();
    }

    private static boolean isCurrrentInMovieMode() {
        try {
            // The file is read at external storage root, then the parent folder, then
            // ui/ismovie.txt. Only content that parses to exactly 1 means movie mode. Any
            // exception, such as a NumberFormatException thrown out of readFromSD, yields false.
            int isMovie = readFromSD(Environment.getExternalStorageDirectory().getCanonicalPath() + "/" + FileStorageContext.getParentFileName()
                    + "/ui/" + "ismovie.txt");
            if (isMovie == 1) {
                return true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Returns 0 only when the file is missing or an IOException occurs. Otherwise the whole file
     * is read in 1024-byte chunks, decoded with the default charset and parsed as an int.
     */
    private static int readFromSD(String path) {
        int input = 0;
        try {
            StringBuilder sb = new StringBuilder("");
            String sdStatus = Environment.getExternalStorageState();
            if (sdStatus.equals(Environment.MEDIA_MOUNTED)) {
                File file = new File(path);
                if (!file.exists()) {
                    return input;
                }
                FileInputStream inStream = new FileInputStream(file);
                byte[] buffer = new byte[1024];
                int length;
                while ((length = inStream.read(buffer)) > 0) {
                    sb.append(new String(buffer, 0, length));
                }
                inStream.close();
            }
            Log.d("sub", "ismovie=" + sb.toString());
            // Integer.valueOf does not trim, so "1" gives 1 but "1\n" throws. Unmounted storage
            // leaves an empty string, which also throws. These NumberFormatExceptions are not
            // caught here and propagate to the caller.
            return Integer.valueOf(sb.toString());
        } catch (IOException e) {
            e.printStackTrace();
        }
        return input;
    }

    public static void saveDeviceVipInfo(VipInfoResultExtend vipInfo) {
        JSONObject deviceSharedContext = getDeviceSharedContext();
        try {
            // The VIP info is serialized by Gson and stored as a JSON string nested inside the
            // context, not as a nested object.
            deviceSharedContext.put(DEVICE_SHARED_CONTEXT_FIELD_VIP_INFO_OBJECT_JSON_STR, new Gson().toJson(vipInfo).toString());
            saveDeviceSharedContext(deviceSharedContext);
        } catch (Exception e) {
            Logger.error("ex:" + e.getMessage());
            e.printStackTrace();
        }

    }

    public static void saveDeviceSn(String deviceSn) {
        JSONObject deviceSharedContext = getDeviceSharedContext();
        try {
            // With org.json, putting a null value removes the key, so a null serial deletes the
            // stored deviceSn.
            deviceSharedContext.put(DEVICE_SHARED_CONTEXT_FIELD_DEVICE_SN, deviceSn);
            saveDeviceSharedContext(deviceSharedContext);
        } catch (Exception e) {
            Logger.error("ex:" + e.getMessage());
            e.printStackTrace();
        }

    }

    public static void saveDeviceUserId(long userId) {

        JSONObject deviceSharedContext = getDeviceSharedContext();
        try {
            deviceSharedContext.put(DEVICE_SHARED_CONTEXT_FIELD_USER_ID, userId);
            saveDeviceSharedContext(deviceSharedContext);
        } catch (Exception e) {
            Logger.error("ex:" + e.getMessage());
            e.printStackTrace();
        }

    }

    /**
     * Updates four fields in one write and leaves any stored VIP info untouched.
     */
    public static void saveDeviceSharedContext(long userId, String deviceSn, String userTel, int serviceProviderFlag) {

        Logger.info("saveDeviceSharedContext:" + userId + "," + deviceSn);

        JSONObject deviceSharedContext = getDeviceSharedContext();

        try {
            deviceSharedContext.put(DEVICE_SHARED_CONTEXT_FIELD_USER_ID, userId);
            deviceSharedContext.put(DEVICE_SHARED_CONTEXT_FIELD_DEVICE_SN, deviceSn);
            deviceSharedContext.put(DEVICE_SHARED_CONTEXT_FIELD_USER_TEL, userTel);
            deviceSharedContext.put(DEVICE_SHARED_CONTEXT_FIELD_SERVICE_PROVIDER_FLAG, serviceProviderFlag);

            saveDeviceSharedContext(deviceSharedContext);
        } catch (Exception e) {
            Logger.error("ex:" + e.getMessage());
            e.printStackTrace();
        }

    }

    /**
     * Every caller passes the object from getDeviceSharedContext, which is never null, so the
     * empty-string branch is not reached from this class. replaceValue overwrites the whole stored
     * value under the one key.
     */
    private static void saveDeviceSharedContext(JSONObject deviceSharedContext) throws Exception {

        Logger.info("saveDeviceSharedContext");

        String deviceSharedJsonStr = "";
        if (deviceSharedContext != null) {
            deviceSharedJsonStr = deviceSharedContext.toString();
        }

        KeyValueSqliteDbOperationManager.INSTANCE.replaceValue(KEY_DEVICE_SHARED_CONTEXT, deviceSharedJsonStr);
    }

    /**
     * Returns the live cached object, not a copy. A put that succeeds therefore stays in memory
     * even if the following database write throws.
     */
    private static JSONObject getDeviceSharedContext() {
        JSONObject deviceSharedContext = LauncherShareInfoHelper.deviceSharedContext;
        if (deviceSharedContext == null) {
            deviceSharedContext = new JSONObject();
            // keep the new context cached so later saves add to it instead of replacing it
            LauncherShareInfoHelper.deviceSharedContext = deviceSharedContext;
        }
        return deviceSharedContext;
    }

    /**
     * Writes the user id as the entire content of appinfo.txt under the parent folder's ui
     * directory, replacing any earlier content. If external storage is not mounted, it shows a
     * toast and returns.
     */
    @Deprecated
    public static void savaUseIDFileToSD(String userId) throws Exception {

        String savePathRelative = FileStorageContext.getParentFileName() + "/ui";

        String sdStatus = Environment.getExternalStorageState();
        if (!sdStatus.equals(Environment.MEDIA_MOUNTED)) {
            Logger.error("SD卡不存在或者不可读写");
            ToastManager.showUiToast("SD卡不存在或者不可读写");
            return;
        }
        String saveDir = Environment.getExternalStorageDirectory().getCanonicalPath() + "/" + savePathRelative;
        File dir = new File(saveDir);
        if (!dir.exists()) {
            // mkdir creates only the last directory level. If the parent folder is missing,
            // opening the file throws and the exception reaches the caller.
            dir.mkdir();
        }

        FileOutputStream fos = new FileOutputStream(saveDir + "/appinfo.txt");
        fos.write(userId.getBytes());
        fos.close();
    }

    @Deprecated
    public static void savaServiceProviderFlagFileToSD(String serviceProviderFlag) throws Exception {
        String savePathRelative = FileStorageContext.getParentFileName() + "/ui";

        String sdStatus = Environment.getExternalStorageState();
        if (!sdStatus.equals(Environment.MEDIA_MOUNTED)) {
            Logger.error("SD卡不存在或者不可读写");
            ToastManager.showUiToast("SD卡不存在或者不可读写");
            return;
        }
        String saveDir = Environment.getExternalStorageDirectory().getCanonicalPath() + "/" + savePathRelative;
        File dir = new File(saveDir);
        if (!dir.exists()) {
            dir.mkdir();
        }

        FileOutputStream fos = new FileOutputStream(saveDir + "/serviceProviderFlag.txt");
        fos.write(serviceProviderFlag.getBytes());
        fos.close();
    }
}
