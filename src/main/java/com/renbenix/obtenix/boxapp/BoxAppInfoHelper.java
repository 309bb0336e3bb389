/*
 * Loads the app whitelist as a list of AppWhiteRecord. It prefers the JSON file supplied by
 * RomCustomFileHelper and falls back to the bundled asset box/boxapp.json when that file is null
 * or absent. Both loaders parse into AppWhiteModel and return its result list, or null when
 * parsing yields nothing or fails. getRemoteAppPackageName walks that list to pick the package of
 * an installed remote-control app, with the AirDroid package as the last fallback.
 */
package com.renbenix.obtenix.boxapp;

import android.content.Context;
import android.content.res.AssetManager;

import com.renbenix.obtenix.boxapp.model.AppWhiteModel;
import com.renbenix.obtenix.boxapp.model.AppWhiteRecord;
import com.renbenix.obtenix.config.rom.RomCustomFileHelper;
import com.renbenix.obtenix.io.JsonFileHelper;
import com.renbenix.obtenix.os.pkg.AppApkHelper;
import com.renbenix.obtenix.remotecontrol.remoteappcontrol.airdroid.AirdroidApk;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.List;

public class BoxAppInfoHelper {

    /**
     * 获取内置的APP白名单，如果用户自定义的白名单存在则以其为准，否则为assets目录里的内置白名单
     *
     * @param context
     */
    public List<AppWhiteRecord> getLocalEmbeddedWhiteAppList(Context context) {
        File boxAppFile = new RomCustomFileHelper().getBoxAppJsonFile();
        // A null file and a missing file both fall back to the assets, but an existing file that
        // fails to parse returns null and does not fall back.
        if (boxAppFile == null || !boxAppFile.exists()) {
            return getLocalWhiteAppListFromAssets(context);
        } else {
            //获取用户自定义的白名单
            return getLocalWhiteAppListFromFile(boxAppFile);
        }
    }

    /**
     * 获取本地内置远控APP的包名
     *
     * @param context
     * @return
     */
    public String getRemoteAppPackageName(Context context) {
        // May be null when the chosen source could not be read or parsed, hence the guard below.
        List<AppWhiteRecord> appWhiteRecords = BoxAppInfoHelper.this.getLocalEmbeddedWhiteAppList(context);
        if (appWhiteRecords == null) {
            return "";
        }
        for (AppWhiteRecord appWhiteRecord : appWhiteRecords) {
            // Records are checked in list order and the first installed one flagged 2 wins; e.g.
            // [A installed with flag 1, B not installed with flag 2, C installed with flag 2]
            // gives C.
            if (AppApkHelper.isApplicationInstalled(context, appWhiteRecord.getPackageName(), false)) {
                if (appWhiteRecord.getBuiltInRemoteControlApp() == 2) {
                    return appWhiteRecord.getPackageName();
                }
            }
        }
        // Reached when no record qualifies, including when the list is empty.
        if (AppApkHelper.isApplicationInstalled(context, AirdroidApk.AIRDROID_PKG_NAME)) {
            return AirdroidApk.AIRDROID_PKG_NAME;
        }
        // Empty string, not null, signals that no remote-control app was found.
        return "";
    }

    private List<AppWhiteRecord> getLocalWhiteAppListFromFile(File boxAppFile) {
        try {
            //获取用户自定义的白名单
            AppWhiteModel appWhiteModel = new JsonFileHelper().jsonFileToObject(boxAppFile, AppWhiteModel.class);
            if (appWhiteModel != null) {
                return appWhiteModel.getResult();
            }
        } catch (Exception e) {
            // Any exception, including a parse failure, is printed and turned into a null result.
            e.printStackTrace();
        }
        return null;
    }

    private List<AppWhiteRecord> getLocalWhiteAppListFromAssets(Context context) {
        AssetManager assetManager = context.getAssets();
        InputStream stream = null;
        try {
            stream = assetManager.open("box/boxapp.json");
            AppWhiteModel appWhiteModel = new JsonFileHelper().jsonStreamToObject(stream, AppWhiteModel.class);
            if (appWhiteModel != null) {
                return appWhiteModel.getResult();
            }
        } catch (IOException e) {
            // Only IOException is caught here, so other exceptions from parsing the stream
            // propagate to the caller, unlike in the file loader.
            e.printStackTrace();
        } finally {
            // Closed in finally so the asset stream is released on success, on a null model and on
            // an IOException; a failure to close is only printed.
            if (stream != null) {
                try {
                    stream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return null;
    }
}
