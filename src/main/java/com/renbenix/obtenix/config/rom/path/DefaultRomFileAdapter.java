/*
 * Finds a named configuration file by probing a fixed list of directories in order and returning
 * the file from the first directory that holds it. The list starts with the custom directories
 * from two helper classes, then the parent of the Android system directory, the system directory
 * itself, and external storage when it is mounted. A null return means no directory in the list
 * held the file.
 */
package com.renbenix.obtenix.config.rom.path;

import android.os.Environment;

import com.renbenix.obtenix.config.rom.jlinksz.JlinkszRomHelper;
import com.renbenix.obtenix.config.rom.yk.YkRomHelper;
import com.renbenix.obtenix.log.Logger;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class DefaultRomFileAdapter {
    public File getQromCustomFile(String configFileName) {
        JlinkszRomHelper jlinkszRomHelper = new JlinkszRomHelper();
        // Order sets priority: an earlier directory shadows a later one that has a file with the
        // same name.
        List<File> searchDirList = new ArrayList<>(Arrays.asList(
                jlinkszRomHelper.getCustomDir(),
                new YkRomHelper().getCustomDir(),
                getRootPathDir(),
                getSystemPathDir(), getSdcard0PathDir()));

        for (File searchDir : searchDirList) {
            if (isQromCustomConfigFileExistInDir(searchDir, configFileName)) {
                File customFile = new File(searchDir, configFileName);
                Logger.info("found:" + customFile.getAbsolutePath());
                return customFile;
            }
        }
        return null;
    }

    private boolean isQromCustomConfigFileExistInDir(File searchDir, String configFileName) {
        // Null entries, such as unmounted external storage, and directories that do not exist are
        // skipped with a log line instead of failing the search.
        if (searchDir != null && searchDir.exists()) {
            return new File(searchDir, configFileName).exists();
        } else {
            Logger.info("not exist:" + searchDir + "," + configFileName);
            return false;
        }
    }


    private File getRootPathDir() {
        return Environment.getRootDirectory().getParentFile();
    }

    private File getSystemPathDir() {
        return Environment.getRootDirectory();
    }

    private File getSdcard0PathDir() {
        return Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED) ?
                Environment.getExternalStorageDirectory() : null;
    }


}
