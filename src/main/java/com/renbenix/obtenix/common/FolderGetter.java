/*
 * Picks a plugin directory that has more free bytes than requested. It tries, in order, the path
 * saved under "plugin_folder", a plugin folder on external storage, and one under the app's
 * internal files. A chosen external or internal path is saved, so later calls try it first. It
 * returns null when the application isn't set yet and "" when no candidate has room.
 */
package com.renbenix.obtenix.common;

import android.os.Environment;
import android.os.StatFs;

import com.renbenix.changjingmao.phone.R;
import com.renbenix.obtenix.MyApplication;
import com.renbenix.obtenix.log.Logger;
import com.renbenix.obtenix.qmsdk.util.PreferenceUtil;

import java.io.File;

public class FolderGetter {
    /**
     * The size test is strict: free space exactly equal to requiredSize fails.
     */
    public static String getPluginFolder(int requiredSize) {
        if (MyApplication.application == null) {
            return null;
        }

        String savedPluginDir = PreferenceUtil.getInstance().getString("plugin_folder", "");
        if (!savedPluginDir.isEmpty()) {
            File f = new File(savedPluginDir);
            if (!f.exists()) {
                // The result of mkdirs isn't checked; a directory that can't be made shows up
                // later as zero or low free space.
                f.mkdirs();
            }
            long size = getAvailableMemorySize(savedPluginDir);
            // The saved path is only reused, not saved again; if it lacks room, the search goes on
            // and may replace it.
            if (size > requiredSize) {
                return savedPluginDir;
            }
        }

        String sdFolderPrefix = null;
        try {
            sdFolderPrefix = MyApplication.application.getString(R.string.FolderName);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Falls back to "renbenix" when the resource is missing or empty.
        if (sdFolderPrefix == null || sdFolderPrefix.equals("")) {
            sdFolderPrefix = "renbenix";
        }

        String externalPluginDir = null;
        // External storage is only considered when it reports mounted.
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            // With the fallback prefix, this gives <external storage>/renbenix/plugin.
            File f = new File(Environment.getExternalStorageDirectory(), "/" + sdFolderPrefix + "/plugin");
            if (!f.exists()) {
                f.mkdirs();
            }
            externalPluginDir = f.getAbsolutePath();
        }

        if (externalPluginDir != null) {
            long size = getAvailableMemorySize(externalPluginDir);
            if (size > requiredSize) {
                PreferenceUtil.getInstance().setString("plugin_folder", externalPluginDir);
                return externalPluginDir;
            }
        }

        String internalPluginDir = MyApplication.application.getFilesDir().getAbsolutePath() + "/plugin";
        File f = new File(internalPluginDir);
        if (!f.exists()) {
            f.mkdirs();
        }
        long inner_size = getAvailableMemorySize(internalPluginDir);
        if (inner_size > requiredSize) {
            PreferenceUtil.getInstance().setString("plugin_folder", internalPluginDir);
            return internalPluginDir;
        }
        // An empty string, unlike the null returned earlier, means every candidate was too small.
        return "";
    }

    @SuppressWarnings("deprecation")
    public static long getAvailableMemorySize(String memoryPath) {
        long length;
        try {
            StatFs sf = new StatFs(memoryPath);
            // Both factors are cast to long before multiplying; 4096-byte blocks times 1,000,000
            // available gives 4,096,000,000, which would overflow an int.
            length = ((long) sf.getBlockSize()) * ((long) sf.getAvailableBlocks());
        } catch (Exception e) {
            Logger.error("getAvailableMemorySize:" + (e == null ? "null" : e.getMessage()));
            // Returning 0 on failure makes an unreadable path fail any non-negative size
            // requirement.
            return 0;
        }
        return length;
    }
}
