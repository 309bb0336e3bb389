/*
 * Singleton that empties log directories on external storage at most once every 12 hours.
 * clearLocalFilesIfNeeded checks the time since the last run and only then calls clearLocalFiles.
 * That method empties "mtklog" under the storage root, then each directory listed in the "dirs"
 * array of the extra-clear-paths JSON from AppConfigFactory's bean. Both public entry points are
 * synchronized on the instance, so two threads cannot start a clear at the same time.
 */
package com.renbenix.obtenix.datastorage.clear;

import android.os.Environment;

import com.renbenix.obtenix.config.AppConfigFactory;
import com.renbenix.obtenix.config.subjson.IExtraClearPathsJsonFields;
import com.obtenix.qmsdk.io.FileOperation;
import com.renbenix.obtenix.kmp.client.common.config.BaseAppConfigBean;
import com.renbenix.obtenix.log.Logger;

import java.io.File;

import org.apache.commons.lang3.StringUtils;
import org.json.JSONArray;
import org.json.JSONObject;

public class LocalFilesClearManager {
    private static final LocalFilesClearManager ourInstance = new LocalFilesClearManager();

    /**
     * 12 * 60 * 60 * 1000 = 43,200,000 ms, which fits in an int.
     */
    private static final int CLEAR_TIME_THRESH = 12 * 60 * 60 * 1000;

    /**
     * Starts at 0 and lives only in memory, so the first call after process start always clears,
     * and a restart resets the timer.
     */
    private long lastClearTimestamp;

    public static LocalFilesClearManager getInstance() {
        return ourInstance;
    }

    private LocalFilesClearManager() {
    }

    /**
     * @param log whether to log
     * @return true if cleared
     */
    public synchronized boolean clearLocalFilesIfNeeded(boolean log) {
        if (log) {
            Logger.info("clearLocalFilesIfNeeded");
        }

        // Example: last clear at 1,000,000 and now 44,200,001 gives a gap of 43,200,001, which
        // exceeds the threshold, so the clear runs; one millisecond earlier it is skipped.
        if (System.currentTimeMillis() - lastClearTimestamp > CLEAR_TIME_THRESH) {
            // The timestamp is set before clearing, so a clear that fails still counts as done,
            // and the next attempt waits another 12 hours.
            lastClearTimestamp = System.currentTimeMillis();
            clearLocalFiles();
            return true;
        }

        if (log) {
            Logger.info("no need to clear local files, skip");
        }
        return false;
    }

    /**
     * The no-argument form clears without logging.
     */
    public synchronized boolean clearLocalFilesIfNeeded() {
        return clearLocalFilesIfNeeded(false);
    }

    private void clearLocalFiles() {
        Logger.info("clearLocalFiles");
        try {
            File mtkLogDir = getMtkLogDir();
            if (mtkLogDir.exists()) {
                // listFiles returns null when the path is not a directory or cannot be read; an
                // empty directory is left untouched.
                File[] childs = mtkLogDir.listFiles();
                if (null != childs && childs.length > 0) {
                    Logger.info("empty mtklog:" + childs.length);
                    new FileOperation().emptyDir(mtkLogDir);
                }
            }

            // Null until AppConfigFactory.init has run, in which case only mtklog is handled.
            BaseAppConfigBean baseAppConfigBean = AppConfigFactory.getAppConfigBean();
            if (null != baseAppConfigBean) {
                String extraClearPathsJsonStr = baseAppConfigBean.getExtraClearPathsJsonStr();
                if (StringUtils.isNotBlank(extraClearPathsJsonStr)) {
                    // Expects an object such as {"dirs":["/sdcard/a","/sdcard/b"]}. A string that
                    // is not valid JSON throws here and is caught below, after mtklog has already
                    // been emptied.
                    JSONObject jsonObject = new JSONObject(extraClearPathsJsonStr);
                    // optJSONArray gives null if the key is missing or is not an array, so nothing
                    // extra is cleared.
                    JSONArray dirsJsonArr = jsonObject.optJSONArray(IExtraClearPathsJsonFields.KEY_DIRS);
                    if (null != dirsJsonArr && dirsJsonArr.length() > 0) {
                        Logger.info("clear extra dirs:" + dirsJsonArr.length());
                        for (int i = 0; i < dirsJsonArr.length(); i++) {
                            // Each directory has its own try, so one bad entry does not stop the
                            // rest of the list.
                            try {
                                File dir = new File(dirsJsonArr.get(i).toString());
                                new FileOperation().emptyDir(dir);
                            } catch (Exception ex) {
                                Logger.error("ex:" + ex.getMessage());
                                ex.printStackTrace();
                            }
                        }
                    }
                }
            }

        } catch (Exception ex) {
            Logger.error("ex:" + ex.getMessage());
            ex.printStackTrace();
        }

    }

    private File getMtkLogDir() {
        File sdcardDirFile = Environment.getExternalStorageDirectory();
        return new File(sdcardDirFile, "mtklog");

    }

}
