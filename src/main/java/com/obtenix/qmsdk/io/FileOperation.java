/*
 * File deletion helpers. A single file is renamed to a unique name and then deleted. A directory
 * is emptied depth first, so each subdirectory is already empty when its own delete runs.
 */
package com.obtenix.qmsdk.io;

import java.io.File;

public class FileOperation {

    public static boolean deleteFileAfterRename(File file) {
        // Appending the millisecond count gives a fresh sibling path, so the original path is
        // freed as soon as the rename succeeds, even if the delete that follows fails.
        File renamedFile = new File(file.getAbsolutePath() + System.currentTimeMillis());
        if (file.renameTo(renamedFile)) {
            return renamedFile.delete();
        }

        //重命名失败，直接删除
        return file.delete();
    }

    /**
     * Deletes everything inside dir, subdirectories included; dir itself stays.
     */
    public void emptyDir(File dir) {
        File[] childs = dir.listFiles();
        // listFiles returns null when dir is not a directory or cannot be read, so nothing is
        // deleted in that case.
        if (childs == null) {
            return;
        }
        for (File child : childs) {
            // Recursing first empties the subdirectory, because File.delete cannot remove a
            // non-empty directory.
            if (child.isDirectory()) {
                emptyDir(child);
            }
            deleteFileAfterRename(child);
        }
    }

}
