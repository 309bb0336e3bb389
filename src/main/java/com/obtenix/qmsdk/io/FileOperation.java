package com.obtenix.qmsdk.io;

import java.io.File;

public class FileOperation {

    /**
     * Renames to a timestamp-suffixed name, then deletes. If the rename fails, it deletes in
     * place.
     */
    public static boolean deleteFileAfterRename(File file) {
        File renamedFile = new File(file.getAbsolutePath() + System.currentTimeMillis());
        if (file.renameTo(renamedFile)) {
            return renamedFile.delete();
        }

        //重命名失败，直接删除
        return file.delete();
    }

}
